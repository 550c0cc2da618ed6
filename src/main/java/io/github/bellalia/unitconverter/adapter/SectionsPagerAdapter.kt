/*
 * Builds one EntityListingFragment tab per entry in ListingData.tabs and passes the tab index to
 * it. The same index picks the tab's title, so titles and pages stay in step.
 */
package io.github.bellalia.unitconverter.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import io.github.bellalia.unitconverter.data.ListingData
import io.github.bellalia.unitconverter.ui.common.EntityListingFragment

class SectionsPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    override fun getPageTitle(position: Int): CharSequence? {
        return ListingData.tabs[position]
    }

    override fun getItem(position: Int): Fragment {
        return EntityListingFragment.newInstance(position)
    }

    override fun getCount(): Int {
        // Tying the count to tabs keeps every position passed to getPageTitle within the array's
        // bounds.
        return ListingData.tabs.size
    }
}
