/*
 * Shows a swipe hint with an auto-sizing label and a frame animation that plays only while the
 * fragment is resumed. On each resume it clears guess and choose in the activity-scoped
 * ChooseViewModel, runs the callback given to the constructor, and then restarts the animation.
 * onPause stops the animation.
 */
package com.ixnenor.countries.fragments

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.FragmentSwipeBinding
import com.ixnenor.countries.viewmodels.ChooseViewModel

/**
 * The callback is a constructor parameter and is not stored in the arguments. When the fragment is
 * recreated through the no-argument constructor, the default empty callback applies.
 */
class SwipeFragment(private val callback: () -> Unit = {}) : Fragment() {
    private lateinit var imageView: ImageView
    private val model: ChooseViewModel by lazy { ViewModelProvider(requireActivity())[ChooseViewModel::class.java] }

    companion object {

        @JvmStatic
        fun newInstance(callback: () -> Unit) = SwipeFragment(callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSwipeBinding.inflate(layoutInflater)
        // The label text scales between 16sp and 30sp in 2sp steps to fit its bounds.
        val minTextSize = 16
        val maxTextSize = 30
        val stepGranularity = 2
        val unit = TypedValue.COMPLEX_UNIT_SP
        // From Android 8 the TextView has this method itself; older versions go through
        // TextViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.swipeLabel.setAutoSizeTextTypeUniformWithConfiguration(
                minTextSize, maxTextSize, stepGranularity, unit
            )
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.swipeLabel, minTextSize, maxTextSize, stepGranularity, unit
            )
        }
        // Kept so the pause and resume handlers can reach the animation, which means onCreateView
        // must have run before either of them.
        imageView = binding.swipeImageView
        return binding.root
    }

    private fun startAnimation() {
        imageView.apply {
            // The drawable is set again on each start, so playback begins from the first frame.
            // The cast requires swipe_animation to be an AnimationDrawable.
            setImageResource(R.drawable.swipe_animation)
            (drawable as AnimationDrawable).start()
        }
    }

    private fun stopAnimation() {
        imageView.apply {
            (drawable as AnimationDrawable).stop()
        }
    }

    override fun onPause() {
        super.onPause()
        stopAnimation()
    }

    override fun onResume() {
        super.onResume()
        model.apply {
            // The previous guess and choice are cleared before the callback runs, so the callback
            // sees an empty state.
            guess = null
            choose = null
        }
        callback.invoke()
        startAnimation()
    }
}
