/*
 * Supplies six ViewPager2 pages, each a ContentFragment created with its own position as the
 * index; for example, page 2 gets newInstance(2).
 */
package com.ixnenor.countries.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixnenor.countries.fragments.ContentFragment

class PagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {

        // Positions past 5 get an empty Fragment, so the branches must match the count of 6 in
        // getItemCount.
        when(position) {
            0 -> { return ContentFragment.newInstance(0) }
            1 -> { return ContentFragment.newInstance(1) }
            2 -> { return ContentFragment.newInstance(2) }
            3 -> { return ContentFragment.newInstance(3) }
            4 -> { return ContentFragment.newInstance(4) }
            5 -> { return ContentFragment.newInstance(5) }
            else -> return Fragment()
        }

    }

    override fun getItemCount(): Int {
        return 6
    }

}
