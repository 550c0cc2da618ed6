/*
 * Computes a triangle's area from three side lengths with Heron's formula and shows it live as the
 * user types. onViewCreated attaches one watcher to all three inputs, sets up the toolbar, then
 * reads the display precision from shared preferences. Each edit reruns updateArea, which waits
 * until all three fields are non-empty. The intermediate values are BigDecimal at
 * Constants.MAX_PRECISION and only the result is rounded to the stored precision. Unparsable text
 * and impossible triangles throw inside updateArea, where the exception is printed and the last
 * shown area stays.
 */
package io.github.bellalia.unitconverter.ui.geometry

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
import io.github.bellalia.unitconverter.util.requireView
import io.github.bellalia.unitconverter.util.Constants
import java.math.BigDecimal

class HeronsFormulaFragment : Fragment() {

    /**
     * Decimal places of the shown area. init replaces it with the stored preference, falling back
     * to 2.
     */
    var precision = 2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_herons_formula, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
        initToolbar()
        init()
    }


    fun init() {
        val sharedPreferences =
            context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)
        // The non-null assertion throws if the fragment has no context at this point.
        precision = sharedPreferences!!.getInt(Constants.PRECISION, 2)
    }

    fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = "Heron's Forumla"
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }


    fun initListeners() {
        requireView().findViewById<EditText>(R.id.side_a).addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<EditText>(R.id.side_b).addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<EditText>(R.id.side_c).addTextChangedListener(
            textWatcher
        )

    }


    /**
     * A single watcher is shared by all three fields, so an edit to any side recomputes from all
     * three current values.
     */
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateArea()
        }
    }

    fun updateArea() {
        try {
            if (complete()) {
                // BigDecimal(String) throws NumberFormatException for text such as "." or "-", and
                // the catch below handles it.
                val sideA = BigDecimal(requireView().findViewById<EditText>(R.id.side_a).text.toString())
                val sideB = BigDecimal(requireView().findViewById<EditText>(R.id.side_b).text.toString())
                val sideC = BigDecimal(requireView().findViewById<EditText>(R.id.side_c).text.toString())
                // For sides 3, 4, 5 the perimeter is 12, so s = 6, the radicand is 6·3·2·1 = 36,
                // and the shown area is "6.00" at precision 2.
                val perimeter = sideA + sideB + sideC
                // Dividing by 2 always terminates, so the plain divide cannot throw. MAX_PRECISION
                // keeps the intermediate values precise before the final rounding.
                val s = (perimeter.divide(BigDecimal("2.0"))).setScale(Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)
                // Sides that break the triangle inequality make this negative. For 1, 1, 3, s is
                // 2.5 and the product is 2.5·1.5·1.5·(−0.5) < 0, so Math.sqrt returns NaN,
                // BigDecimal rejects it and no area is shown.
                val radicand = s.multiply(s - sideA).multiply(s - sideB).multiply(s - sideC)
                    .setScale(Constants.MAX_PRECISION, BigDecimal.ROUND_HALF_UP)
                requireView().findViewById<TextView>(R.id.final_area)
                    .setText(sqrt(radicand).setScale(precision, BigDecimal.ROUND_HALF_UP).toString())
            }
        } catch (e: Exception) {
            // Failures are only printed, so the result view keeps whatever it showed before.
            e.printStackTrace()
        }

    }

    /**
     * Only emptiness is tested here. Whether the text is a number is left to the parsing in
     * updateArea.
     */
    fun complete(): Boolean {
        if (requireView().findViewById<EditText>(R.id.side_a).text.isEmpty() ||
            requireView().findViewById<EditText>(R.id.side_b).text.isEmpty() ||
            requireView().findViewById<EditText>(R.id.side_c).text.isEmpty()
        ) {
            return false
        }
        return true
    }

    companion object {
        // Refines the double square root with one Newton step
        fun sqrt(value: BigDecimal): BigDecimal {
            var n = BigDecimal(Math.sqrt(value.toDouble()))
            // The correction is computed in double, so the result is no more accurate than double.
            // For a zero radicand, as with sides 1, 2, 3, n is 0 and 0.0/0.0 gives NaN, which
            // BigDecimal rejects, so the caller's catch applies.
            n = n + BigDecimal(value.subtract(n.multiply(n)).toDouble() / (n.toDouble() * 2.0))
            return n
        }
    }
}
