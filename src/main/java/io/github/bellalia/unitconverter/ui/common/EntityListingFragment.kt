/*
 * Lists entities for one section in a vertical RecyclerView. newInstance stores the section number
 * in the arguments bundle. onViewCreated reads that number back and passes it to
 * EntityListingAdapter together with the hosting activity.
 */
package io.github.bellalia.unitconverter.ui.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView
import io.github.bellalia.unitconverter.adapter.EntityListingAdapter

class EntityListingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_entity_listing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses !! on the section argument, so the fragment fails here unless it was created
        // through newInstance.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = EntityListingAdapter(arguments?.getInt(ARG_SECTION_INTEGER)!!, activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
    }

    companion object {
        /**
         * This key is shared by newInstance, which writes the bundle, and onViewCreated, which
         * reads it.
         */
        private val ARG_SECTION_INTEGER = "section_integer"

        fun newInstance(section: Int): EntityListingFragment {
            val fragment = EntityListingFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_INTEGER, section)
            fragment.arguments = args
            return fragment
        }
    }
}
