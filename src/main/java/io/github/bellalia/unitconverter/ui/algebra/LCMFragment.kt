/*
 * Shows the least common multiple and greatest common divisor of two integers typed into two
 * fields, recomputing both on every text change. A single TextWatcher is attached to both fields
 * in onViewCreated; it reads both fields, writes the results into two text views, and falls back
 * to setDefaults, which blanks them, when a field is empty or the calculation throws. Because the
 * watcher and setDefaults use view!!, they must only run while the fragment's view exists.
 */
package io.github.bellalia.unitconverter.ui.algebra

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
import org.apache.commons.math3.util.ArithmeticUtils

class LCMFragment : Fragment() {
    /**
     * Shared by both input fields, so editing either one recomputes both results from the current
     * contents of the two fields.
     */
    val listener = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val first = view!!.findViewById<EditText>(R.id.first).text.toString()
            val second = view!!.findViewById<EditText>(R.id.second).text.toString()

            // An empty field blanks the results directly instead of letting parseInt throw on the
            // empty string.
            if (first.isEmpty() || second.isEmpty()) {
                setDefaults()
                return
            }
            // For example, 4 and 6 give an LCM of 12 and a GCF of 2. Text that is not an integer,
            // such as a lone "-", or a value outside the Int range makes parseInt throw and lands
            // in the catch.
            try {
                view!!.findViewById<TextView>(R.id.lcm)
                        .text = ArithmeticUtils.lcm(Integer.parseInt(first), Integer.parseInt(second)).toString()
                view!!.findViewById<TextView>(R.id.gcf)
                        .text = ArithmeticUtils.gcd(Integer.parseInt(first), Integer.parseInt(second)).toString()
            } catch (e: Exception) {
                e.printStackTrace()
                setDefaults()
            }
        }

    }

    /**
     * Blanks both result views; this needs a non-null view.
     */
    fun setDefaults() {
        view!!.findViewById<TextView>(R.id.lcm).text = ""
        view!!.findViewById<TextView>(R.id.gcf).text = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lcm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same listener instance goes on both fields.
        this.view!!.findViewById<EditText>(R.id.first).addTextChangedListener(listener)
        this.view!!.findViewById<EditText>(R.id.second).addTextChangedListener(listener)
        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        this.view!!.findViewById<Toolbar>(R.id.toolbar).title = "GCF / LCM"


    }
}
