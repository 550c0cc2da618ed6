/*
 * Hosts one of two fraction tools, chosen by the page position stored in its arguments. Position 0
 * reduces a numerator and denominator to lowest terms; any other position shows a decimal as a
 * fraction. Once the view exists, initView picks the mode, adjusts the shared layout and attaches
 * text watchers that recompute the output on each edit. Parse and math errors are caught and
 * printed, leaving the previous output shown.
 */
package io.github.bellalia.unitconverter.ui.algebra

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.bellalia.unitconverter.R
import kotlinx.android.synthetic.main.fragment_fraction.*

class FractionFragment : Fragment() {

    // This reads the arguments on every access and throws if the fragment was not built through
    // newInstance, because the arguments are then null.
    val type: Int get() = arguments!!.getInt("type")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fraction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // Only the value 0 picks the simplifier.
        if (type.equals(0)) initFractionSimplifier() else initDecimalToFraction()
    }

    fun initFractionSimplifier() {

        // The number class without the signed flag limits the keyboard to digits, so negative
        // values cannot be typed here.
        input_1_input.inputType = InputType.TYPE_CLASS_NUMBER
        input_2_input.inputType = InputType.TYPE_CLASS_NUMBER

        initFSListener()

    }

    fun initFSListener() {

        // One watcher serves both fields and reads both of them each time, so editing either field
        // recomputes the result.
        val listener = object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val t1 = input_1_input.text.toString()
                val t2 = input_2_input.text.toString()

                // Nothing changes until both fields hold text, and clearing a field leaves the
                // last result on screen.
                if (t1.isNotEmpty() && t2.isNotEmpty()) {

                    try {

                        // For 6 and 8 this gives 3/4, shown as 0.75 and "3 / 4". A zero
                        // denominator, or digits too large for Int, throws and is handled by the
                        // catch.
                        val res = org.apache.commons.math3.fraction.Fraction.getReducedFraction(t1.toInt(),t2.toInt())

                        output_1_output.text = res.toDouble().toString()
                        output_2_output.text = "${res.numerator} / ${res.denominator}"

                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        }

        input_1_input.addTextChangedListener(listener)
        input_2_input.addTextChangedListener(listener)
    }

    fun initDecimalToFraction() {

        // Decimal mode reuses the simplifier layout, with the second input and output hidden and
        // the labels renamed.
        input_2.visibility = View.GONE
        input_1_text.text = "Decimal"

        output_2.visibility = View.GONE
        output_1_text.text = "Fraction"

        initD2FListener()

    }

    fun initD2FListener() {

        input_1_input.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                try {

                    val t = input_1_input.text.toString()

                    if (t.isNotEmpty()) {

                        val res = org.apache.commons.math3.fraction.Fraction(t.toDouble())

                        output_1_output.text = "${res.numerator} / ${res.denominator}"

                    }

                }
                catch (e: Exception) {

                    e.printStackTrace()

                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

    }

    companion object {
        /**
         * The position is stored in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(position: Int): Fragment {
            val fragment = FractionFragment()
            fragment.arguments = Bundle().apply { putInt("type", position) }
            return fragment
        }
    }
}
