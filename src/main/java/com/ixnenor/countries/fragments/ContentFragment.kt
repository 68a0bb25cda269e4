/*
 * Shows the countries of one type from ContentViewModel in a grid, and passes a tapped item to the
 * bottom sheet of the hosting ContentActivity. The type travels in the fragment arguments set by
 * newInstance. The view model is taken from requireActivity(), so the fragment shares it with its
 * activity.
 */
package com.ixnenor.countries.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnenor.countries.R
import com.ixnenor.countries.activities.ContentActivity
import com.ixnenor.countries.adapters.ContentAdapter
import com.ixnenor.countries.databinding.FragmentContentBinding
import com.ixnenor.countries.viewmodels.ContentViewModel

class ContentFragment : Fragment() {
    private val model: ContentViewModel by lazy { ViewModelProvider(requireActivity())[ContentViewModel::class.java] }

    companion object {
        fun newInstance(type: Int) = ContentFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentContentBinding.inflate(layoutInflater)
        // Tablets get three columns and other devices two, chosen by the isTablet boolean
        // resource.
        val manager = if (resources.getBoolean(R.bool.isTablet)) GridLayoutManager(requireContext(), 3)
        else GridLayoutManager(requireContext(), 2)
        binding.contentRecycler.layoutManager = manager
        // Without arguments the type falls back to -1, which is passed unchanged to getCountries.
        val type = arguments?.getInt("type") ?: -1
        val list = model.world.getCountries(type)
        // The click handler casts the host to ContentActivity, so a tap throws ClassCastException
        // under any other activity.
        val adapter = ContentAdapter(list) {
            (requireActivity() as ContentActivity).showBottomSheet(it)
        }
        binding.contentRecycler.adapter = adapter
        return binding.root
    }
}
