/*
 * Supplies the four pages of a home pager, with each fragment created once when the adapter is
 * built and returned by its index. `getItem` also gives that fragment a fresh Bundle holding its
 * own index under "extra_param_page_position". With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the page on screen is resumed and the others stay at most started.
 */
package com.android.echelon.presentation.home.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.fragment.ClusterFragment
import com.android.echelon.presentation.home.fragment.HomeFragment
import com.android.echelon.presentation.home.fragment.MyJourneyFragment
import com.android.echelon.presentation.sixlc.fragments.LeaderboardFragment

class HomeFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var fragmentList: ArrayList<BaseFragment> = ArrayList()

    /**
     * The order of these adds fixes the page indexes: 0 home, 1 journey, 2 leaderboard, 3 cluster.
     */
    init {
        fragmentList.add(HomeFragment())
        fragmentList.add(MyJourneyFragment())
        fragmentList.add(LeaderboardFragment())
        fragmentList.add(ClusterFragment())
    }

    override fun getItem(position: Int): Fragment {
        // Returns the same instance on every call for a position, and any position outside 0..3
        // throws.
        val fragment = fragmentList[position]
        val bundle = Bundle()
        bundle.putInt("extra_param_page_position", position)
        // This replaces any arguments the fragment already had, so the index is the only argument
        // it carries.
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
