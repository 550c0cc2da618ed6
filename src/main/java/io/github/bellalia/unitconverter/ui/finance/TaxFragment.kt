/*
 * Turns an amount and a percentage rate into a tax amount and a final amount, in one of two modes
 * picked by a spinner. Typing in either text field or changing the spinner runs calculate, which
 * reads all inputs straight from the view and writes both result fields. onResume loads the
 * display precision from shared preferences. Arithmetic runs at Constants.MAX_PRECISION, and
 * results are rounded to precision only when shown.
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
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.Constants
import java.math.BigDecimal
import java.math.RoundingMode

class TaxFragment : Fragment() {
    /**
     * Digits after the decimal point in the shown results. It stays 2 until onResume reads the
     * saved setting.
     */
    var precision = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tax, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).title = "Tax"
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        // Both fields share one watcher, so an edit to either one recalculates from the current
        // text of both.
        view.findViewById<EditText>(R.id.tax_rate).addTextChangedListener(textWatcher)
        view.findViewById<EditText>(R.id.amount).addTextChangedListener(textWatcher)
        view.findViewById<Spinner>(R.id.tax_spinner).onItemSelectedListener = itemSelectedListener
    }

    /**
     * onTextChanged runs after the new text is already in the field, so calculate sees the edited
     * value on every keystroke.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            calculate()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        // Switching modes recomputes right away. If a field is still empty, calculate returns
        // without changing anything.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            calculate()
        }
    }

    override fun onResume() {
        super.onResume()
        val sharedPref = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)
        // The saved value falls back to 2 when the key is absent. It becomes 0 only when there is
        // no context to read preferences from.
        precision = sharedPref?.getInt(Constants.PRECISION, 2) ?: 0
    }

    private fun calculate() {
        // With either field empty, the old results stay on screen instead of being cleared.
        if (view!!.findViewById<EditText>(R.id.amount).text.isEmpty() || view!!.findViewById<EditText>(R.id.tax_rate).text.isEmpty()) {
            return
        }
        try {
            // At position 0 the entered amount already includes tax. With amount 110 and rate 10,
            // the divisor is 1 + 0.1 = 1.1, the amount without tax is 100 and the tax is 10.00.
            if (view!!.findViewById<Spinner>(R.id.tax_spinner).selectedItemPosition == 0) {
                // The final amount echoes the typed text as it is, without rounding to precision.
                view!!.findViewById<TextView>(R.id.final_amount).text = view!!.findViewById<EditText>(R.id.amount).text
                val withTaxAmount = BigDecimal(view!!.findViewById<EditText>(R.id.amount).text.toString())
                val amountWithoutTax = withTaxAmount.divide(BigDecimal(1).add(BigDecimal(view!!.findViewById<EditText>(R.id.tax_rate).text.toString()).divide(BigDecimal(100), Constants.MAX_PRECISION, RoundingMode.HALF_UP)), Constants.MAX_PRECISION, RoundingMode.HALF_UP)
                val taxAmount = withTaxAmount.subtract(amountWithoutTax)
                view!!.findViewById<TextView>(R.id.tax_amount).text = taxAmount.setScale(precision, RoundingMode.HALF_UP).toString()
            } else {
                val value = BigDecimal(view!!.findViewById<EditText>(R.id.amount).text.toString())
                // At any other position tax is added on top. With amount 100 and rate 10, the tax
                // is 10.00 and the final amount is 110.00.
                val tax = value.multiply(BigDecimal(view!!.findViewById<EditText>(R.id.tax_rate).text.toString()).divide(BigDecimal(100), Constants.MAX_PRECISION, RoundingMode.HALF_UP))
                view!!.findViewById<TextView>(R.id.final_amount).text = (tax.add(BigDecimal(view!!.findViewById<EditText>(R.id.amount).text.toString()))).setScale(precision, RoundingMode.HALF_UP).toString()
                view!!.findViewById<TextView>(R.id.tax_amount).text = tax.setScale(precision, RoundingMode.HALF_UP).toString()
            }
        } catch (e: Exception) {
            // Unparsable text such as "." makes BigDecimal throw. So does a rate of -100 at
            // position 0, since it gives a zero divisor. Either error is only logged, and any
            // fields already written keep their new text.
            e.printStackTrace()
        }
    }
}
