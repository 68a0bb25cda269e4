/*
 * Supplies the eleven pages of a ViewPager2. Page 0 is a SwipeFragment, and pages 1 to 10 are
 * GameTypeFragments numbered like their position, all given the same callback.
 */
package com.ixnenor.countries.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixnenor.countries.fragments.GameTypeFragment
import com.ixnenor.countries.fragments.SwipeFragment

class ChoosePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val callback: () -> Unit
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> SwipeFragment.newInstance(callback)
            // Each GameTypeFragment gets its position as the number, e.g. position 3 creates
            // newInstance(3, callback).
            1 -> GameTypeFragment.newInstance(1, callback)
            2 -> GameTypeFragment.newInstance(2, callback)
            3 -> GameTypeFragment.newInstance(3, callback)
            4 -> GameTypeFragment.newInstance(4, callback)
            5 -> GameTypeFragment.newInstance(5, callback)
            6 -> GameTypeFragment.newInstance(6, callback)
            7 -> GameTypeFragment.newInstance(7, callback)
            8 -> GameTypeFragment.newInstance(8, callback)
            9 -> GameTypeFragment.newInstance(9, callback)
            10 -> GameTypeFragment.newInstance(10, callback)
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int {
        return 11
    }
}
