/*
 * Shows one shoe size table as five spinners (US, UK, euro, inches, centimeters), filled from
 * ShoeSize.getSizes for the option type passed in through the arguments. The factory stores that
 * type in the arguments bundle, and onViewCreated reads it back. It then builds one adapter per
 * list and attaches the single shared listener to every spinner. Choosing a row in any spinner
 * makes the listener select the same index in all five, so the five lists act as parallel columns
 * of one table.
 */
package io.github.bellalia.unitconverter.ui.unit_converter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView
import io.github.bellalia.unitconverter.data.ShoeSize

class ShoeSizeConverterFragment : Fragment() {

    /**
     * Read from the arguments on each access; if newInstance was skipped or the key is missing,
     * the !! turns the null into a NullPointerException.
     */
    val optionType: String get() = arguments!!.getString("optionType")!!

    companion object {
        /**
         * optionType is kept in the arguments, so it survives the system recreating the fragment.
         */
        fun newInstance(option: String): Fragment {
            val fragment = ShoeSizeConverterFragment()
            // The key must match the one the optionType getter reads.
            fragment.arguments = Bundle().apply { putString("optionType", option) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shoe_size_converter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Row n of usList, ukList, euroList, inches and centimeters is expected to describe the
        // same size, since the listener lines the spinners up by index alone.
        val shoeSizes = ShoeSize.getSizes(optionType)
        val usAdapter = ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, shoeSizes.usList)
        requireView().findViewById<Spinner>(R.id.us_spinner).adapter = usAdapter
        // The listener property is initialized when the fragment is constructed, so it is already
        // non-null here even though it is declared further down.
        requireView().findViewById<Spinner>(R.id.us_spinner).onItemSelectedListener = onItemSelectedListener
        val ukAdapter = ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, shoeSizes.ukList)
        requireView().findViewById<Spinner>(R.id.uk_spinner).adapter = ukAdapter
        requireView().findViewById<Spinner>(R.id.uk_spinner).onItemSelectedListener = onItemSelectedListener
        val euroAdapter = ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, shoeSizes.euroList)
        requireView().findViewById<Spinner>(R.id.euro_spinner).adapter = euroAdapter
        requireView().findViewById<Spinner>(R.id.euro_spinner).onItemSelectedListener = onItemSelectedListener
        val inchesAdapter = ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, shoeSizes.inches)
        requireView().findViewById<Spinner>(R.id.inches_spinner).adapter = inchesAdapter
        requireView().findViewById<Spinner>(R.id.inches_spinner).onItemSelectedListener = onItemSelectedListener
        val cmAdapter = ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, shoeSizes.centimeters)
        requireView().findViewById<Spinner>(R.id.cm_spinner).adapter = cmAdapter
        requireView().findViewById<Spinner>(R.id.cm_spinner).onItemSelectedListener = onItemSelectedListener
    }

    // Keeps all size spinners on the same row
    val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        // For example, choosing index 4 in the cm spinner calls setSelection(4) on all five
        // spinners, including the one that fired.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            requireView().findViewById<Spinner>(R.id.us_spinner).setSelection(position)
            requireView().findViewById<Spinner>(R.id.uk_spinner).setSelection(position)
            requireView().findViewById<Spinner>(R.id.euro_spinner).setSelection(position)
            requireView().findViewById<Spinner>(R.id.inches_spinner).setSelection(position)
            requireView().findViewById<Spinner>(R.id.cm_spinner).setSelection(position)
        }

    }
}
