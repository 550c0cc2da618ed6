/*
 * Lists entries in a RecyclerView and narrows them as the user types, passing the whole query text
 * to the adapter's updateData on each change. A clear button is visible only while the query holds
 * text. Pressing it empties the field, and that sends an empty query back through the same
 * watcher. onViewCreated sets up the toolbar, then builds the adapter, then wires the search
 * field, so the adapter exists before the watcher can fire. Finally the query field takes focus
 * and the soft keyboard is asked to open.
 */
package io.github.bellalia.unitconverter.ui.search

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.adapter.EntityListingAdapter
import io.github.bellalia.unitconverter.data.ListingData
import io.github.bellalia.unitconverter.ui.common.MainActivity
import kotlinx.android.synthetic.main.fragment_search.view.*

class SearchFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initViews()
        initSearch()
    }

    fun initToolbar() {
        // The cast requires the host activity to be a MainActivity.
        view!!.toolbar.setNavigationOnClickListener {
            (this@SearchFragment.activity as MainActivity).onBackPressed()
        }
        view!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
    }

    // Assigned in initViews; reading it before then throws.
    lateinit var adapter: EntityListingAdapter

    fun initViews() {
        adapter = EntityListingAdapter(ListingData.getDataList(-1), activity)
        view!!.recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.recycler_view.adapter = adapter
    }

    fun initSearch() {

        view!!.query.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Null text and empty text both count as no query.
                if(s == null || s.length == 0) view!!.clear.visibility = View.GONE
                else view!!.clear.visibility = View.VISIBLE

                adapter.updateData(s.toString())
            }

        })

        view!!.clear.setOnClickListener {
            // Emptying the text runs onTextChanged, which refilters the list with an empty query.
            view!!.query.setText("")
            view!!.clear.visibility = View.GONE
        }

        // Focus comes first, so the keyboard opened next is tied to the query field.
        view!!.query.requestFocus()
        openSoftKeyboard()

    }

    fun openSoftKeyboard() {
        try  {
            // With no activity attached, the cast of null fails, and the catch below only prints
            // the stack trace.
            val inputMethodManager =
                    activity?.getSystemService(
                            Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the keyboard's current state, so it opens here only if it was
            // hidden.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } catch (e : Exception) { e.printStackTrace() }
    }
}
