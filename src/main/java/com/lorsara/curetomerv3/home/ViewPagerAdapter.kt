package com.lorsara.curetomerv3.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager adapter over the fragments added with addFragment, in the order added; the pages show no title.
 */
class ViewPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Only the page in view reaches RESUMED; the others stop at STARTED.
     */
    private val fragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * title is dropped. Nothing is notified, so fragments must be added before the adapter is set.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
    }
}
