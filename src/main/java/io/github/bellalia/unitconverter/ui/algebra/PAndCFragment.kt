/*
 * Computes permutations or combinations of r items chosen from n, with or without repetition, and
 * shows the value rounded to a preference-controlled number of decimal places. onViewCreated sets
 * up the spinners, then the toolbar, then the listeners. Spinner selections and edits to n or r
 * all call reCalculate. reCalculate picks one of four formulas from the two spinner positions,
 * where 0 means "Yes", and hands it to Commons.safe. Each formula reads the fields, computes a
 * double, wraps it in a BigDecimal scaled to precision with half-up rounding, and writes it to the
 * result view.
 */
package io.github.bellalia.unitconverter.ui.algebra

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
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.Commons
import io.github.bellalia.unitconverter.util.Constants
import org.apache.commons.math3.util.CombinatoricsUtils
import java.math.BigDecimal
import kotlin.math.pow

class PAndCFragment : Fragment() {

    /**
     * Holds 2 until onResume reads the stored preference.
     */
    var precision = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_p_and_c, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSpinners()
        initToolbar()

        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // A missing preference gives 2, while a null context gives 0 decimal places.
        precision = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)?.getInt(Constants.PRECISION, 2) ?: 0
    }

    fun initSpinners() {
        // One adapter is shared by both spinners, so position 0 is "Yes" and position 1 is "No" in
        // each.
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, arrayOf("Yes", "No"))
        view!!.findViewById<Spinner>(R.id.order_imporant).adapter = adapter
        view!!.findViewById<Spinner>(R.id.repetition_allowed).adapter = adapter
    }

    fun initListeners() {

        view!!.findViewById<Spinner>(R.id.order_imporant).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // "Yes" for order important selects the permutation label and formula.
                if (p2 == 0)
                    view!!.findViewById<TextView>(R.id.per_or_comb).text = "Permutation"
                else view!!.findViewById<TextView>(R.id.per_or_comb).text = "Combination"
                reCalculate()
            }

        }
        view!!.findViewById<Spinner>(R.id.repetition_allowed).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                reCalculate()
            }
        }

        // textWatcher is declared further down, but property initializers run at construction, so
        // it is already set when this runs after the view is created.
        view!!.findViewById<EditText>(R.id.r)
                .addTextChangedListener(textWatcher)
        view!!.findViewById<EditText>(R.id.n)
                .addTextChangedListener(textWatcher)
    }

    fun initToolbar() {

        view!!.findViewById<Toolbar>(R.id.toolbar).title = "Permutation and Combination"
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Position 0 (order matters) routes to the permutation formulas, and any other position routes
     * to the combination formulas.
     */
    fun reCalculate() {
        if (view!!.findViewById<Spinner>(R.id.order_imporant).selectedItemPosition == 0)
            Commons.safe(::calculatePermutation)
        else
            Commons.safe(::calculateCombination)
    }

    /**
     * Repetition "Yes" (position 0) selects the with-repetition variant. The combination selector
     * below uses the same test.
     */
    fun calculatePermutation() =
            if (view!!.findViewById<Spinner>(R.id.repetition_allowed).selectedItemPosition == 0)
                permutationWithRepetition()
            else
                permutationWithoutRepetition()

    fun calculateCombination() =
            if (view!!.findViewById<Spinner>(R.id.repetition_allowed).selectedItemPosition == 0)
                combinationWithRepetition()
            else
                combinationWithoutRepetition()

    fun permutationWithRepetition() =
            view!!.findViewById<TextView>(R.id.result)
                    .setText(BigDecimal(view!!.findViewById<EditText>(R.id.n).text.toString().toDouble().pow(view!!.findViewById<EditText>(R.id.r).text.toString().toDouble()))
                            .setScale(precision, BigDecimal.ROUND_HALF_UP).toString())

    /**
     * Computes n!/(n-r)!. For example, n=5 and r=2 gives 120/6 = 20. When r exceeds n,
     * factorialDouble receives a negative argument and throws. Above 170, factorialDouble returns
     * Infinity, which BigDecimal rejects.
     */
    fun permutationWithoutRepetition() =
            view!!.findViewById<TextView>(R.id.result)
                    .setText(BigDecimal(
                            CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.n).text.toString().toInt()) / (1.0 * CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.n).text.toString().toInt() - view!!.findViewById<EditText>(R.id.r).text.toString().toInt()))
                    ).setScale(precision, BigDecimal.ROUND_HALF_UP).toString())

    /**
     * Computes (r+n-1)!/(r!(n-1)!). For example, n=3 and r=2 gives 4!/(2!·2!) = 24/4 = 6. With
     * n=0, factorialDouble(-1) throws.
     */
    fun combinationWithRepetition() =
            view!!.findViewById<TextView>(R.id.result)
                    .setText(BigDecimal(
                            CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.r).text.toString().toInt() + view!!.findViewById<EditText>(R.id.n).text.toString().toInt() - 1) / (1.0 *
                                    CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.r).text.toString().toInt()) *
                                    CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.n).text.toString().toInt() - 1))
                    ).setScale(precision, BigDecimal.ROUND_HALF_UP).toString())

    /**
     * Computes n!/(r!(n-r)!), e.g. n=5, r=2 gives 120/(2*6) = 10. The factorials are computed as
     * doubles, so large inputs lose exactness.
     */
    fun combinationWithoutRepetition() =
            view!!.findViewById<TextView>(R.id.result)
                    .setText(BigDecimal(
                            CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.n).text.toString().toInt()) /
                                    (1.0 * CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.r).text.toString().toInt()) *
                                            CombinatoricsUtils.factorialDouble(view!!.findViewById<EditText>(R.id.n).text.toString().toInt() - view!!.findViewById<EditText>(R.id.r).text.toString().toInt()))
                    ).setScale(precision, BigDecimal.ROUND_HALF_UP).toString())

    /**
     * Attached to both the n and r fields, so each character typed or deleted in either field
     * triggers a full recalculation.
     */
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            reCalculate()
        }

    }
}
