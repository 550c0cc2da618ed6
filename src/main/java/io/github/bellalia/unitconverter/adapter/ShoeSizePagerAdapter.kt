/*
 * Pages shoe-size converters for men, women and children. Each ShoeSizeConverterFragment receives
 * its page's label as its argument.
 */
package io.github.bellalia.unitconverter.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import io.github.bellalia.unitconverter.ui.unit_converter.ShoeSizeConverterFragment

class ShoeSizePagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    /**
     * The array order sets the page order. The label strings are what each fragment receives, so
     * renaming one changes that fragment's input.
     */
    val optionItems = arrayOf("Men", "Women", "Children")

    override fun getPageTitle(position: Int): CharSequence? {
        return optionItems[position]
    }

    override fun getItem(position: Int): Fragment {
        return ShoeSizeConverterFragment.newInstance(optionItems[position])
    }

    override fun getCount(): Int {
        return optionItems.size
    }
}
