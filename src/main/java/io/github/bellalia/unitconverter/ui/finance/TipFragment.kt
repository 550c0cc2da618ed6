/*
 * Splits a bill with a percentage tip among a number of people and shows the total, the tip per
 * person and the total per person. A change to any of the three input fields runs calculate, which
 * reads all three from the view. onResume loads the display precision from shared preferences.
 * Totals are rounded to precision with setScale, while per-person values get their scale from the
 * division.
 */
package io.github.bellalia.unitconverter.ui.finance

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.Constants
import java.math.BigDecimal
import java.math.RoundingMode

class TipFragment : Fragment() {
    /**
     * Scale used for every shown result. It stays 2 until onResume reads the saved setting.
     */
    var precision = 2;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).title = "Tip"
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        // All three inputs share one watcher, so editing any one of them recomputes every output.
        view.findViewById<EditText>(R.id.tip_percentage).addTextChangedListener(textWatcher)
        view.findViewById<EditText>(R.id.bill).addTextChangedListener(textWatcher)
        view.findViewById<EditText>(R.id.people).addTextChangedListener(textWatcher)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Runs on each change, after the field's text is updated.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            calculate()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    override fun onResume() {
        super.onResume()
        val sharedPref = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)
        // The default is 2 when nothing is saved. The value becomes 0 only if the context is null.
        precision = sharedPref?.getInt(Constants.PRECISION, 2) ?: 0
    }

    private fun calculate() {
        try {
            // Until all three fields have text, nothing is computed and the earlier results
            // remain.
            if (view!!.findViewById<EditText>(R.id.tip_percentage).text.length > 0 && view!!.findViewById<EditText>(R.id.bill).text.length > 0 && view!!.findViewById<EditText>(R.id.people).text.length > 0) {
                val hundred = BigDecimal(100)
                val tip = BigDecimal(view!!.findViewById<EditText>(R.id.tip_percentage).text.toString())
                val bill = BigDecimal(view!!.findViewById<EditText>(R.id.bill).text.toString())
                // The number of people is parsed as a BigDecimal, so fractional counts are
                // accepted as divisors.
                val people = BigDecimal(view!!.findViewById<EditText>(R.id.people).text.toString())
                // Only the rate is rounded here, to MAX_PRECISION. Rounding to precision happens
                // only when values are displayed.
                val tipAmount = bill.multiply(tip.divide(hundred, Constants.MAX_PRECISION, RoundingMode.HALF_UP))
                // The total is written before the per-person divisions. With 0 people, the
                // division below throws and the total shows the new value, while the per-person
                // fields keep their old text.
                view!!.findViewById<TextView>(R.id.total_bill).text = bill.add(tipAmount).setScale(precision, RoundingMode.HALF_UP).toString()
                // Per-person values are rounded by the division itself. With a bill of 50, a 15%
                // tip, 2 people and precision 2: tip 7.5, total 57.50, tip per person 3.75, total
                // per person 28.75.
                view!!.findViewById<TextView>(R.id.tip_per_person).text = (tipAmount.divide(people, precision, RoundingMode.HALF_UP)).toString()
                view!!.findViewById<TextView>(R.id.total_per_person).text = (bill.add(tipAmount).divide(people, precision, RoundingMode.HALF_UP)).toString()
            }
        } catch (e: Exception) {
            // Parse errors and division by zero end up here and are only logged.
            e.printStackTrace()
        }
    }
}
