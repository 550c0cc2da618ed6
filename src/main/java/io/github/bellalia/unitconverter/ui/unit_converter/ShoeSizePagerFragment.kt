/*
 * Hosts the shoe size tabs: a ViewPager fed by ShoeSizePagerAdapter, a TabLayout tied to it, and a
 * toolbar whose back arrow goes back. Everything is wired in onViewCreated, with initMenu called
 * last.
 */
package io.github.bellalia.unitconverter.ui.unit_converter

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView
import io.github.bellalia.unitconverter.adapter.ShoeSizePagerAdapter

class ShoeSizePagerFragment : Fragment() {

    private var shoeSizePagerAdapter: ShoeSizePagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shoe_size_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager makes the page fragments children of this one; a new adapter is
        // made each time the view is created.
        shoeSizePagerAdapter = ShoeSizePagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.container).adapter = shoeSizePagerAdapter
        val container = requireView().findViewById<ViewPager>(R.id.container)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabs)
        // Swipes move the tab indicator; setupWithViewPager on the next line also builds the tabs
        // from the adapter's page titles and switches pages on tab taps.
        container.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById(R.id.container))
        initMenu()
    }

    fun initMenu(){
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.shoe_size)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            // activity is null once the fragment is detached, so a tap then does nothing.
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })
    }
}
