/*
 * Computes a basal metabolic rate, or a daily calorie figure derived from it, live while the user
 * fills in the form. newInstance stores the mode in the arguments, typeBMR reads it back, and
 * initViews and initToolbar adapt the screen to that mode. Every text or radio change goes through
 * reCalculate, which checks the inputs, computes getBMR, applies getCalorie in calorie mode and
 * rounds to precision. precision is reloaded from shared preferences on each onResume.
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
import io.github.bellalia.unitconverter.util.Commons
import io.github.bellalia.unitconverter.util.Constants
import kotlinx.android.synthetic.main.fragment_bmr.*

import java.math.BigDecimal

class BMRFragment : Fragment() {

    //true = BMR, false = Calorie; kept in the arguments
    val typeBMR: Boolean get() = arguments?.getBoolean("typeBMR", true) ?: true

    var precision = 2

    companion object {
        /**
         * Only the exact string "Calorie Intake" selects calorie mode. Any other string leaves
         * arguments unset, so typeBMR falls back to true and the fragment shows BMR.
         */
        fun newInstance(type: String): BMRFragment {
            val bmrFragment = BMRFragment()
            if (type == "Calorie Intake")
                bmrFragment.arguments = Bundle().apply { putBoolean("typeBMR", false) }
            return bmrFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bmr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        val sharedPreferences = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)
        // With no context this sets 0 decimal places, not the stored value or the default 2. The
        // new value takes effect only at the next reCalculate, so a result already on screen keeps
        // its old rounding until an input changes.
        precision = sharedPreferences?.getInt(Constants.PRECISION, 2) ?: 0
    }

    /**
     * Shared by all three text fields. Only onTextChanged acts, so a recalculation runs on every
     * keystroke.
     */
    val textChangeListener = object : TextWatcher {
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

    private fun reCalculate() {
        // Nothing is recalculated until every required input is present and a number, so the last
        // result stays shown meanwhile.
        if (nothingIsEmpty()) Commons.safe {
            var result: BigDecimal = getBMR()
            if (!typeBMR) {
                result = getCalorie(result)
            }
            // Rounds HALF_UP to the chosen precision. For example, 2555.5625 at precision 2 shows
            // 2555.56.
            result_num.text = result.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
        }
    }

    /**
     * Example: 70 kg, 175 cm, age 30, male gives 700 + 1093.75 − 150 + 5 = 1648.75. Text that is
     * not a number makes the BigDecimal constructor throw NumberFormatException.
     */
    private fun getBMR(): BigDecimal {
        //(10 x Weight) + (6.25 x Height) – (5 x Age) + 5: male
        //(10 x Weight) + (6.25 x Height) – (5 x Age) -161: female
        var result = BigDecimal("10").multiply(BigDecimal(kg.text.toString()))
        result = result.add(BigDecimal("6.25").multiply(BigDecimal(cm.text.toString())))
        result = result.subtract(BigDecimal("5.0").multiply(BigDecimal(age.text.toString())))
        result =
            if (gender_male.isChecked) result.add(BigDecimal("5")) else result.subtract(BigDecimal("161"))
        return result
    }

    /**
     * Scales the BMR by the factor of the checked activity level. For example, moderate gives
     * 1648.75 × 1.55 = 2555.5625. With no level checked the BMR comes back unchanged, but in
     * calorie mode nothingIsEmpty stops that case from reaching here.
     */
    private fun getCalorie(result: BigDecimal): BigDecimal {
        if (very_low.isChecked) {
            return result.multiply(BigDecimal("1.2"))
        } else if (low.isChecked) {
            return result.multiply(BigDecimal("1.375"))
        } else if (moderate.isChecked) {
            return result.multiply(BigDecimal("1.55"))
        } else if (heavy_exercise.isChecked) {
            return result.multiply(BigDecimal("1.725"))
        } else if (very_heavy_exercise.isChecked) {
            return result.multiply(BigDecimal("1.9"))
        }
        return result
    }

    private fun nothingIsEmpty(): Boolean {
        // -1 is the RadioGroup value for no selection. The activity level is required only in
        // calorie mode, where its group is shown.
        if (gender.checkedRadioButtonId == -1) return false
        if (age.text.isEmpty()) return false
        if (kg.text.isEmpty()) return false
        if (cm.text.isEmpty()) return false
        if (!typeBMR) {
            if (activity_level.checkedRadioButtonId == -1) {
                return false
            }
        }
        return true
    }

    private fun initListeners() {
        gender.setOnCheckedChangeListener(radioChangeListener)
        age.addTextChangedListener(textChangeListener)
        kg.addTextChangedListener(textChangeListener)
        cm.addTextChangedListener(textChangeListener)
        activity_level.setOnCheckedChangeListener(radioChangeListener)
    }

    private fun initViews() {
        // The activity section is made visible only for calorie mode. In BMR mode it stays as the
        // layout defines it.
        if (!typeBMR) {
            activity_.visibility = View.VISIBLE
            result_type.text = "Calorie"
        }
        initToolbar()
    }

    private fun initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        if (typeBMR) toolbar.setTitle(R.string.bmr) else toolbar.setTitle(R.string.calorie_intake)
    }
}
