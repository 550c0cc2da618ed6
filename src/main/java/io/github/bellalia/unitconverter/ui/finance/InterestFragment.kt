/*
 * Calculates the total and monthly payment on a principal as simple or compound interest, chosen
 * by the type string given to newInstance. Text watchers on the principal, rate and time fields,
 * and a listener on the time unit spinner, all call calculate. That method returns early until all
 * three fields hold text, then dispatches on type. getData reads the fields into an InterestData
 * with the time in years, and each calculation writes its results rounded to precision, which
 * onResume reloads from shared preferences.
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
import io.github.bellalia.unitconverter.data.InterestData
import io.github.bellalia.unitconverter.util.Constants

import java.math.BigDecimal
import kotlin.math.pow

class InterestFragment : Fragment() {
    companion object {
        /**
         * The type must be one of the two strings matched in calculate, or the results are never
         * filled in.
         */
        fun newInstance(type: String): Fragment {
            val fragment = InterestFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }

    /**
     * Set through newInstance and kept in the arguments, because initToolbar and calculate read
     * it, also after the fragment is recreated.
     */
    val type: String get() = arguments!!.getString("type")!!
    var precision = 2

    override fun onResume() {
        super.onResume()
        // Keeps the current precision, 2 at first, when the preference is missing or no context is
        // attached.
        precision = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)?.getInt(Constants.PRECISION, precision) ?: precision
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_interest_calculator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers reach the layout through view!!, so they can only run after onCreateView
        // has returned it, as they do here.
        initToolbar()
        initListeners()
    }

    private fun initToolbar() {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = type
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
    }

    private fun initListeners() {
        view!!.findViewById<EditText>(R.id.principal_amount).addTextChangedListener(textWatcher)
        view!!.findViewById<EditText>(R.id.rate_of_interest).addTextChangedListener(textWatcher)
        view!!.findViewById<EditText>(R.id.time_period).addTextChangedListener(textWatcher)
        // Changing the time unit also recomputes, because getData converts the time differently
        // for each position.
        view!!.findViewById<Spinner>(R.id.time_type_spinner).onItemSelectedListener = itemSelectedListener
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {

        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            calculate()
        }
    }

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
            calculate()
        }
    }

    private fun calculate() {
        if (!allDataPresent()) {
            return
        }
        try {
            // A time of zero makes the monthly division throw an ArithmeticException, which is
            // caught below before either view is written.
            when (type) {
                "Simple Interest" -> calculateSimpleInterest()
                "Compound Interest" -> calculateCompoundInterest()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun calculateSimpleInterest() {
        val data = getData()
        // The total is principal × (1 + years × rate / 100). Example: 1000 at 10% for 2 years
        // gives 1000 × 1.2 = 1200. The monthly payment is 1200 / (12 × 2) = 50, shown as 1200.00
        // and 50.00 with precision 2.
        val totalPayment = data.principal.multiply(BigDecimal(1).add(data.time.multiply(data.interestRate.divide(
                BigDecimal(100.0), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP))))
        val monthlyPayment = totalPayment.divide(BigDecimal(12.0).multiply(data.time), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)
        view!!.findViewById<TextView>(R.id.total_payment).text = totalPayment.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
        view!!.findViewById<TextView>(R.id.montly_payment).text = monthlyPayment.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
    }

    private fun calculateCompoundInterest() {
        val data = getData()
        // Compound interest is compounded yearly, and the exponent is the time in years, fractions
        // included. Example: 1000 at 10% for 2 years gives 1000 × 1.1² = 1210.00.
        val totalPayment = data.principal.multiply(BigDecimal(
                BigDecimal(1.0).add(data.interestRate.divide(BigDecimal(100.0), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)).toDouble().pow(data.time.toDouble())))
        // The total passed through a double when it was raised to the power, so it carries only
        // double precision into this division. The monthly share spreads it over 12 × years
        // months.
        val monthlyPayment = totalPayment.divide(BigDecimal(12.0).multiply(data.time), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)
        view!!.findViewById<TextView>(R.id.total_payment).text = totalPayment.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
        view!!.findViewById<TextView>(R.id.montly_payment).text = monthlyPayment.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
    }

    private fun getData(): InterestData {
        var time = view!!.findViewById<EditText>(R.id.time_period).text.toString().toBigDecimal()
        // Spinner position 1 means the time was entered in months, so it is divided by 12, and 18
        // becomes 1.5. Any other position uses the number as entered.
        if (view!!.findViewById<Spinner>(R.id.time_type_spinner).selectedItemPosition == 1) {
            time = time.divide(BigDecimal(12.0), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)
        }
        return InterestData(
                principal = view!!.findViewById<EditText>(R.id.principal_amount).text.toString().toBigDecimal(),
                interestRate = view!!.findViewById<EditText>(R.id.rate_of_interest).text.toString().toBigDecimal(),
                time = time
        )
    }

    private fun allDataPresent(): Boolean {
        // Only checks for text, not for a valid number. A lone minus sign passes here, then fails
        // in getData, where calculate catches the exception.
        return view!!.findViewById<EditText>(R.id.principal_amount).text.isEmpty() == false &&
                view!!.findViewById<EditText>(R.id.rate_of_interest).text.isEmpty() == false &&
                view!!.findViewById<EditText>(R.id.time_period).text.isEmpty() == false
    }
}
