/*
 * Implements a button-driven calculator over a text expression field (tv). Every button except
 * evaluate appends its own label text to the expression, delete removes the last character, and
 * each change starts a PreviewTask that evaluates the expression in the background with arity's
 * Symbols and shows the value in resultView. The evaluate button runs an EvaluateTask instead;
 * this replaces the expression with its value and blanks the preview. Both tasks turn a parse or
 * evaluation error into an empty string rather than an exception.
 */
package io.github.bellalia.unitconverter.ui.common

import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView

import org.javia.arity.Symbols

class CalculatorFragmnent : Fragment() {
    /**
     * Stays null until onViewCreated assigns it.
     */
    var resultView: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calculator_fragmnent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // resultView is the live-result view; the AsyncTasks read it after they finish, so it is
        // nullable and checked there.
        resultView = view.findViewById<TextView>(io.github.bellalia.unitconverter.pro.R.id.result)
        // Must run after the view exists, because initClickListeners looks every button up through
        // requireView.
        initClickListeners()

        requireView().findViewById<Toolbar>(R.id.toolbar).title = "Calculator"

        // activity is null once the fragment is detached, and then the tap does nothing.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.onBackPressed()
            }
        })

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)

        // The TYPE_NULL call runs last, so the keyboard cannot edit the field and its text comes
        // only from the buttons; it can still be selected and copied.
        requireView().findViewById<AppCompatEditText>(R.id.tv).setRawInputType(InputType.TYPE_CLASS_TEXT)
        requireView().findViewById<AppCompatEditText>(R.id.tv).setInputType(InputType.TYPE_NULL)
        requireView().findViewById<AppCompatEditText>(R.id.tv).setTextIsSelectable(true)

    }

    /**
     * Each digit, operator, bracket, power, root, dot, delete and evaluate button routes to the
     * shared onClick, which dispatches on the view id.
     */
    private fun initClickListeners() {

        requireView().findViewById<TextView>(R.id.one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.four).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.five).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.six).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.seven).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.eight).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.nine).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.zero).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        // Long press on delete clears the whole expression and then the result view.
        requireView().findViewById<TextView>(R.id.del).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                requireView().findViewById<AppCompatEditText>(R.id.tv).setText("")
                // With an empty expression the preview task gets "", so the result view ends up
                // blank.
                updateData()
                return true
            }
        })
        requireView().findViewById<TextView>(R.id.plus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.minus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.div).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.mul).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.az).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.obrac).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.cbrac).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.pow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })
        requireView().findViewById<TextView>(R.id.dot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@CalculatorFragmnent.onClick(v)
            }
        })


    }

    /**
     * Expects a non-null view; the !! throws otherwise.
     */
    fun onClick(view: View?) {
        when (view!!.id) {
            io.github.bellalia.unitconverter.pro.R.id.az -> {
                // Returns early, so updateData is skipped; EvaluateTask itself clears the preview
                // when it finishes.
                EvaluateTask().execute(requireView().findViewById<AppCompatEditText>(R.id.tv).text.toString())
                return
            }
            // Removes one character from the end; for example "12+3" becomes "12+". An empty
            // expression is left as it is, but updateData still runs.
            io.github.bellalia.unitconverter.pro.R.id.del -> if (requireView().findViewById<AppCompatEditText>(R.id.tv).text!!.length > 0) {
                requireView().findViewById<AppCompatEditText>(R.id.tv).setText(requireView().findViewById<AppCompatEditText>(R.id.tv).text!!.subSequence(0, requireView().findViewById<AppCompatEditText>(R.id.tv).text!!.length - 1))
            }
            else -> requireView().findViewById<AppCompatEditText>(R.id.tv).append((view as TextView).text)
        }
        updateData()

    }

    /**
     * Creates a new task on each call because an AsyncTask instance can execute only once; the
     * preview follows the expression after every button press.
     */
    private fun updateData() {
        try {
            PreviewTask().execute(requireView().findViewById<AppCompatEditText>(R.id.tv).text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    inner class PreviewTask : AsyncTask<String, Void, String>() {
        /**
         * Runs off the main thread; an incomplete expression such as "12+" fails to evaluate and
         * yields "", which blanks the preview.
         */
        override fun doInBackground(vararg data: String): String {
            var result = ""
            try {
                result = Symbols().eval(data[0]).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        /**
         * Runs on the main thread after doInBackground and writes the text or "" into resultView.
         */
        override fun onPostExecute(result: String?) {
            try {
                if (resultView != null)
                    resultView!!.setText(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    inner class EvaluateTask : AsyncTask<String, Void, String>() {
        /**
         * Evaluates the same way PreviewTask does; the two tasks differ only in where the result
         * goes.
         */
        override fun doInBackground(vararg data: String): String {
            var result = ""
            try {
                result = Symbols().eval(data[0]).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        override fun onPostExecute(result: String?) {
            try {
                if (resultView != null)
                    // The preview is cleared even when evaluation failed.
                    resultView!!.setText("")
                // On a failed evaluation result is "", and the typed expression is kept.
                if (!result.isNullOrEmpty()) requireView().findViewById<AppCompatEditText>(R.id.tv).setText(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
