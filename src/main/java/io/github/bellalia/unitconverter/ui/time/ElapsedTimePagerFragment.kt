/*
 * Hosts the elapsed-time tabs in a pager backed by ElapsedTimePagerAdapter and titles the toolbar.
 * The back arrow hands navigation to the activity.
 */
package io.github.bellalia.unitconverter.ui.time

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView
import io.github.bellalia.unitconverter.adapter.ElapsedTimePagerAdapter

class ElapsedTimePagerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_elapsed_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        requireView().findViewById<ViewPager>(R.id.pager).adapter =
            ElapsedTimePagerAdapter(
                childFragmentManager
            )
        // Linking the tabs to the pager creates one tab per adapter page and keeps the selected
        // tab and the current page in step both ways.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))

        requireView().findViewById<Toolbar>(R.id.toolbar).title = "Elapsed Time"
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
            ContextCompat.getColor(
                context!!,
                android.R.color.white
            )
        )

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // The safe call skips the back action when the fragment is no longer attached to an
            // activity.
            activity?.onBackPressed()
        }
    }


}
