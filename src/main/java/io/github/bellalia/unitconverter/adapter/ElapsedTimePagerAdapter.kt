/*
 * Supplies a pager with exactly two ElapsedTimeFragment pages, creating each one with its page
 * index so that index 0 is the "Dates" page and index 1 is the "Times" page.
 */
package io.github.bellalia.unitconverter.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import io.github.bellalia.unitconverter.ui.time.ElapsedTimeFragment

class ElapsedTimePagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    override fun getPageTitle(position: Int): CharSequence? {
        // Any position other than 0 is titled "Times". getCount keeps positions at 0 and 1.
        return if (position == 0) "Dates" else "Times"
    }

    override fun getItem(position: Int): Fragment {
        return ElapsedTimeFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return 2
    }
}
