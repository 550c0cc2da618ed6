/*
 * Estimates body fat percentage from height, weight, age and gender, recomputing on every input
 * change. The text watcher on the three fields and the gender listener both call reCalculate. It
 * waits until every input is filled, takes BMI from getBMI and applies a gender-specific linear
 * formula. precision, reloaded from shared preferences in onResume, sets how many decimal places
 * are shown.
 */
package io.github.bellalia.unitconverter.ui.health

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.Constants
import kotlinx.android.synthetic.main.fragment_body_fat_percentage.*

import java.math.BigDecimal

class BodyFatPercentageFragment : Fragment() {

    var precision = 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_body_fat_percentage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        val sharedPreferences = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)
        // With no context this falls back to 0 decimal places rather than 2.
        precision = sharedPreferences?.getInt(Constants.PRECISION, 2) ?: 0
    }

    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            reCalculate()
        }
    }

    val radioChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            reCalculate()
        }
    }

    private fun initViews() {
        initToolbar()
    }

    private fun initListeners() {
        cm.addTextChangedListener(textWatcher)
        kg.addTextChangedListener(textWatcher)
        age.addTextChangedListener(textWatcher)
        gender.setOnCheckedChangeListener(radioChangeListener)
    }

    private fun initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        toolbar.title = "Body Fat Percentage"
    }

    private fun reCalculate() {
        // Until all four inputs are present nothing is computed, and the previous result stays on
        // screen.
        if (cm.text.isNotEmpty() && kg.text.isNotEmpty() && age.text.isNotEmpty() && gender.checkedRadioButtonId != -1) {
            // Non-numeric text throws NumberFormatException, and a height of 0 throws
            // ArithmeticException from the division in getBMI. Both are caught and logged, and the
            // old result stays shown.
            try {
                // The formula is 1.20 × BMI + 0.23 × age − 16.2 for males and − 5.4 otherwise.
                // Example: BMI 25, age 40, male gives 30 + 9.2 − 16.2 = 23.0, shown as 23.00 at
                // precision 2.
                if (gender_male.isChecked) {
                    result_num.text = BigDecimal("1.20").multiply(getBMI())
                        .add(BigDecimal("0.23").multiply(BigDecimal(age.text.toString())))
                        .subtract(BigDecimal("16.2"))
                        .setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                } else {
                    result_num.text = BigDecimal("1.20").multiply(getBMI())
                        .add(BigDecimal("0.23").multiply(BigDecimal(age.text.toString())))
                        .subtract(BigDecimal("5.4"))
                        .setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    private fun getBMI(): BigDecimal {
        // Height is entered in centimetres. Squaring it and dividing by 10000 gives square metres,
        // e.g. 180 cm → 32400 → 3.24.
        val height = BigDecimal(cm.text.toString()).pow(2)
        val weight = BigDecimal(kg.text.toString())
        // The inner division needs no scale because dividing by 10000.0 always ends in a finite
        // decimal. The outer division is rounded HALF_UP to Constants.MAX_PRECISION, e.g. 81 kg /
        // 3.24 = 25.
        return weight.divide(height.divide(BigDecimal("10000.0")), Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)
    }

}
