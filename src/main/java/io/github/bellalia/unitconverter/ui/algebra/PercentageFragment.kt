/*
 * Computes a percentage live while the user types two numbers, in one of two modes chosen by the
 * pos argument. onViewCreated reads pos and installs one shared TextWatcher on both input fields;
 * on every edit the watcher re-reads both fields and writes the result into the percentage view.
 * Mode 0 gives X as a percent of Y; any other value gives the percent change from an initial to a
 * final value. Instances should come from newInstance, because pos is read from the arguments
 * bundle on every access.
 */
package io.github.bellalia.unitconverter.ui.algebra

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView

class PercentageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_percentage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pos is read from the arguments that newInstance set, so a fragment recreated by the
        // framework keeps its mode.
        if (pos.equals(0)) {
            perXOfY()
        } else {
            perUpDown()
        }
    }

    /**
     * Shows the first field as a percentage of the second; for example 25 and 200 give 12.5 (25 /
     * 200 * 100), and a second field of 0 gives Infinity or NaN rather than an exception.
     */
    fun perXOfY() {
        // The watcher ignores its own arguments and reads both fields, so one instance can serve
        // both inputs and either edit recomputes from the current pair.
        val textWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str1 = requireView().findViewById<EditText>(R.id.input_1_input).text.toString()
                val str2 = requireView().findViewById<EditText>(R.id.input_2_input).text.toString()

                // While either field is empty nothing is written, so the previous result stays on
                // screen.
                if (str1.isNotEmpty() && str2.isNotEmpty()) {
                    try {
                        val summ1 = str1.toDouble()
                        val summ2 = str2.toDouble()
                        requireView().findViewById<TextView>(R.id.percentage).text = ((summ1 / summ2) * 100).toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        }

        requireView().findViewById<EditText>(R.id.input_1_input).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.input_2_input).addTextChangedListener(textWatcher)

    }

    /**
     * Shows the percent change from the first field to the second; for example 50 and 75 give 50.0
     * ((75 - 50) / 50 * 100), and 80 to 60 gives -25.0.
     */
    fun perUpDown() {
        // Relabels the inputs for this mode before the watcher is attached; perXOfY keeps the
        // labels from the layout.
        requireView().findViewById<TextView>(R.id.input_1_text).text = "Initial"
        requireView().findViewById<TextView>(R.id.input_2_text).text = "Final"

        val textWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str1 = requireView().findViewById<EditText>(R.id.input_1_input).text.toString()
                val str2 = requireView().findViewById<EditText>(R.id.input_2_input).text.toString()

                if (str1.isNotEmpty() && str2.isNotEmpty()) {
                    try {
                        val summ1 = str1.toDouble()
                        val summ2 = str2.toDouble()
                        // An initial value of 0 divides by zero in Double arithmetic, so this
                        // shows Infinity or NaN.
                        requireView().findViewById<TextView>(R.id.percentage).text = (((summ2 - summ1) / summ1) * 100).toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        }

        requireView().findViewById<EditText>(R.id.input_1_input).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.input_2_input).addTextChangedListener(textWatcher)

    }

    /**
     * Holds the mode; equals(0) in onViewCreated compares it by value.
     */
    val pos: Int get() = arguments!!.getInt("pos")

    companion object {
        // Stores the mode in the arguments bundle, which is where the pos getter reads it; a
        // fragment built without this call has null arguments and fails on the !! in pos.
        fun newInstance(pos: Int): Fragment {
            val percentageFragment = PercentageFragment()
            percentageFragment.arguments = Bundle().apply { putInt("pos", pos) }
            return percentageFragment
        }
    }

}
