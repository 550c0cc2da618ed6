/*
 * Computes body mass index from a weight in kilograms and a height in centimetres, and updates the
 * result on every keystroke in either field. onViewCreated sets up the toolbar and attaches one
 * watcher to both inputs. onResume reloads the rounding precision from shared preferences, so a
 * changed setting takes effect when the screen returns. calculate converts the height to square
 * metres and divides the weight by it in BigDecimal at that precision.
 */
package io.github.bellalia.unitconverter.ui.health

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
import io.github.bellalia.unitconverter.util.Commons
import io.github.bellalia.unitconverter.util.Constants
import java.math.BigDecimal

class BMIFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bmi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = "Body Mass Index"
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        requireView().findViewById<EditText>(R.id.kg).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.cm).addTextChangedListener(textWatcher)
    }

    /**
     * Starts at 2, but onResume sets it to 0 when there is no context, because the `?: 0` fallback
     * covers a null context.
     */
    var precision = 2

    override fun onResume() {
        super.onResume()
        precision =
            context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)?.getInt(
                Constants.PRECISION,
                2
            ) ?: 0
    }

    /**
     * Both inputs share this watcher, so either edit recomputes from both current values.
     */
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
        // Both fields must be non-empty; `and` evaluates both sides. Text that is not a number,
        // such as a lone ".", computes nothing.
        if (requireView().findViewById<EditText>(R.id.cm).text.isNotEmpty() and
            requireView().findViewById<EditText>(R.id.kg).text.isNotEmpty()
        ) Commons.safe {
            val kg = requireView().findViewById<EditText>(R.id.kg).text.toString().toDouble()
            val cm = requireView().findViewById<EditText>(R.id.cm).text.toString().toDouble()
            // A zero height is skipped, leaving the previous BMI on screen.
            if(cm != 0.0) {
                // For example, 180 cm gives 32400 / 10000 = 3.24 m², and 81 kg / 3.24 shows
                // "25.00" at precision 2.
                val squareMeters = (cm * cm) / 10000
                try {
                    // squareMeters goes through toString so the divisor keeps its short decimal
                    // form, while BigDecimal(kg) takes the double's exact binary value. Giving
                    // divide a scale and rounding mode means a non-terminating quotient is rounded
                    // instead of throwing.
                    requireView().findViewById<TextView>(R.id.bmi).text =
                        BigDecimal(kg).divide(BigDecimal(squareMeters.toString()), precision, BigDecimal.ROUND_HALF_UP).toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
