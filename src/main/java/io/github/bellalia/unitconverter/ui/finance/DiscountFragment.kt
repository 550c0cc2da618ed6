/*
 * Computes a discounted price as the user types. One text watcher on the marked price and discount
 * fields calls calculate on every edit, which writes the discount and the final price into two
 * text views. Both are rounded to precision, which onResume reloads from shared preferences.
 * Because onResume does not recompute, a new precision shows only at the next edit.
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

class DiscountFragment : Fragment() {
    var precision = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discount, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Uses 2 when the preference key is missing, but becomes 0 when no context is attached.
        precision = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)?.getInt(Constants.PRECISION, 2) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).title = "Discount"
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        // The same watcher serves both fields, so editing either one recomputes both results.
        view.findViewById<EditText>(R.id.marked_price).addTextChangedListener(textWatcher)
        view.findViewById<EditText>(R.id.discount).addTextChangedListener(textWatcher)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            calculate()
        }
    }

    private fun calculate() {
        try {
            // Nothing is written until both fields hold text, so the outputs keep their last
            // values while either field is empty.
            if (view!!.findViewById<EditText>(R.id.marked_price).text.isNotEmpty() &&
                    view!!.findViewById<EditText>(R.id.discount).text.isNotEmpty()) {
                val totalAmount = view!!.findViewById<EditText>(R.id.marked_price).text.toString().toBigDecimal()
                // The discount percent is turned into a fraction at MAX_PRECISION digits, then
                // multiplied by the price. Example: price 250 and discount 20 give 0.2 × 250 = 50,
                // so with precision 2 the views show 50.00 off and 200.00 to pay.
                val totalDiscount = totalAmount.multiply(
                        view!!.findViewById<EditText>(R.id.discount).text.toString().toBigDecimal()
                                .divide(BigDecimal(100.0), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP))
                view!!.findViewById<TextView>(R.id.final_amount).text = (view!!.findViewById<EditText>(R.id.marked_price).text.toString().toBigDecimal()
                        .subtract(totalDiscount)).setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                view!!.findViewById<TextView>(R.id.total_discount).text = totalDiscount.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
            }
        } catch (e: Exception) {
            // Text that is not a number, such as a lone dot, makes toBigDecimal throw. The error
            // is only printed, and both views keep their previous values.
            e.printStackTrace()
        }
    }
}
