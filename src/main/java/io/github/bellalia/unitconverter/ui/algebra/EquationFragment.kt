/*
 * Solves three kinds of algebra problem as the user types: a linear equation a·x + b = 0, a
 * quadratic a·x² + b·x + c = 0, and a 2×2 or 3×3 system of linear equations. The integer "type"
 * argument set by newInstance picks, in onViewCreated, which input group is revealed and wired
 * with TextWatchers. Each text change reruns the matching solver, which parses every field as a
 * double and writes into the shared result views rxr, ryr and rzr. For systems a spinner picks the
 * size and swaps the attached watcher, which is tracked in the listener field.
 */
package io.github.bellalia.unitconverter.ui.algebra

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.Commons
import io.github.bellalia.unitconverter.util.Constants

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.android.synthetic.main.fragment_equation.view.*

import org.apache.commons.math3.linear.Array2DRowRealMatrix
import org.apache.commons.math3.linear.ArrayRealVector
import org.apache.commons.math3.linear.DecompositionSolver
import org.apache.commons.math3.linear.LUDecomposition

class EquationFragment : Fragment() {
    /**
     * Read from the arguments on every access; it is null when no arguments were set, and then no
     * branch in onViewCreated runs.
     */
    val type: Int? get() = arguments?.getInt("type")
    /**
     * The watcher currently attached to the system-of-equations fields, kept so attachListener can
     * detach it on a size change; null until the spinner first reports a selection.
     */
    var listener: TextWatcher? = null

    companion object {
        /**
         * The type goes into the arguments bundle rather than a constructor, since the framework
         * recreates fragments through the no-argument constructor and restores only the arguments.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = EquationFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    /**
     * Decimal places for the linear result only; reloaded from preferences in onResume.
     */
    var precision: Int = 2
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_equation, container, false)
    }

    /**
     * Runs after onCreateView has inflated the layout, which is what lets the init methods use
     * view!! without it being null. Type values other than 0, 1 and 2 leave every input group
     * hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 0: linear, 1: quadratic, 2: system of equations
        when (type) {
            0 ->  {
                initLinear()
            }
            1 -> {
                initQuadratic()
            }
            2 -> {
                initSOE()
            }
        }
    }

    fun initQuadratic() {
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices fall back
        // to the single-argument form to render the superscript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            view!!.quad_square_text.text = Html.fromHtml(
                " x<sup>2</sup> + ",
                Html.FROM_HTML_MODE_LEGACY
            )
        else
            view!!.quad_square_text.text =
                Html.fromHtml(" x<sup>2</sup> + ")
        // The result rows are shared by all modes, so the quadratic relabels the first two as its
        // two roots.
        view!!.quadratic.visibility = View.VISIBLE
        view!!.r_y.visibility = View.VISIBLE
        view!!.rxt.text = "x1"
        view!!.ryt.text = "x2"
        val listener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Commons.safe {
                    calculateQuad()
                }
            }
        }
        view!!.quadratic_a.addTextChangedListener(listener)
        view!!.quadratic_b.addTextChangedListener(listener)
        view!!.quadratic_c.addTextChangedListener(listener)
    }

    /**
     * Runs only when all three coefficients are filled and a is nonzero; otherwise the previous
     * results stay on screen. For a=1, b=-3, c=2 the discriminant is 9-8=1, giving x1=(3+1)/2=2.0
     * and x2=(3-1)/2=1.0. Results are not rounded with precision.
     */
    fun calculateQuad() {
        if (
            !view!!.quadratic_a.text.isNullOrEmpty()
            &&
            !view!!.quadratic_b.text.isNullOrEmpty()
            &&
            !view!!.quadratic_c.text.isNullOrEmpty()
        ) {
            val a = view!!.quadratic_a.text.toString().toDouble()
            val b = view!!.quadratic_b.text.toString().toDouble()
            val c = view!!.quadratic_c.text.toString().toDouble()
            if (a != 0.0) {
                // A negative discriminant makes sqrt return NaN, so both roots then display "NaN".
                val sqrt = sqrt(b.pow(2) - 4 * a * c)
                val sum = (-1 * b + sqrt) / (a * 2)
                val sub = (-1 * b - sqrt) / (a * 2)
                view!!.rxr.text = sum.toString()
                view!!.ryr.text = sub.toString()
            }
        }
    }

    /**
     * Both fields share one watcher, so editing either recomputes the single root through
     * calculateLinear.
     */
    fun initLinear() {
        view!!.linear_input.visibility = View.VISIBLE
        val listener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               Commons.safe {
                   calculateLinear()
               }
            }
        }
        view!!.linear_a.addTextChangedListener(listener)
        view!!.linear_b.addTextChangedListener(listener)
    }

    fun initSOE() {
        view!!.soe.visibility = View.VISIBLE
        view!!.cardEquation.visibility = View.VISIBLE
        fun isTwoByTwoFilled(): Boolean {
            return !view!!.soe_one_x.text.isNullOrEmpty()
                    && !view!!.soe_one_y.text.isNullOrEmpty()
                    && !view!!.soe_two_x.text.isNullOrEmpty()
                    && !view!!.soe_two_y.text.isNullOrEmpty()
        }
        // Covers only the z column and the third row's x and y, so it is meaningful only together
        // with isTwoByTwoFilled.
        fun isThreeByThreeFilled(): Boolean {
            return !view!!.soe_one_z.text.isNullOrEmpty()
                    && !view!!.soe_two_z.text.isNullOrEmpty()
                    && !view!!.soe_three_x.text.isNullOrEmpty()
                    && !view!!.soe_three_y.text.isNullOrEmpty()
                    && !view!!.soe_three_z.text.isNullOrEmpty()
        }
        fun attachListener(listener:TextWatcher){
            // The watcher of the size shown before is taken off first, so only one solver runs.
            this.listener?.let { old -> listOf(view!!.soe_one_x, view!!.soe_one_y, view!!.soe_one_z, view!!.soe_one_total,
                view!!.soe_two_x, view!!.soe_two_y, view!!.soe_two_z, view!!.soe_two_total, view!!.soe_three_x,
                view!!.soe_three_y, view!!.soe_three_z, view!!.soe_three_total).forEach { it.removeTextChangedListener(old) } }
            // Stored before the fields are wired so the next size switch can find and remove this
            // watcher.
            this.listener = listener
            view!!.soe_one_x.addTextChangedListener(listener)
            view!!.soe_one_y.addTextChangedListener(listener)
            view!!.soe_one_z.addTextChangedListener(listener)
            view!!.soe_one_total.addTextChangedListener(listener)

            view!!.soe_two_x.addTextChangedListener(listener)
            view!!.soe_two_y.addTextChangedListener(listener)
            view!!.soe_two_z.addTextChangedListener(listener)
            view!!.soe_two_total.addTextChangedListener(listener)

            view!!.soe_three_x.addTextChangedListener(listener)
            view!!.soe_three_y.addTextChangedListener(listener)
            view!!.soe_three_z.addTextChangedListener(listener)
            view!!.soe_three_total.addTextChangedListener(listener)
        }
        // Builds the 3×3 coefficient matrix row by row from the x, y and z fields, then solves A·v
        // = totals by LU decomposition and writes x, y and z. A singular matrix makes solve throw;
        // the exception is printed and the old results remain.
        val threeByThreeListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               if(isTwoByTwoFilled() && isThreeByThreeFilled()){
                   try {
                       val coefficients = arrayOf(
                           doubleArrayOf(
                               view!!.soe_one_x.text.toString().toDouble(),
                               view!!.soe_one_y.text.toString().toDouble(),
                               view!!.soe_one_z.text.toString().toDouble()
                           ), doubleArrayOf(
                               view!!.soe_two_x.text.toString().toDouble(),
                               view!!.soe_two_y.text.toString().toDouble(),
                               view!!.soe_two_z.text.toString().toDouble()
                           ), doubleArrayOf(
                               view!!.soe_three_x.text.toString().toDouble(),
                               view!!.soe_three_y.text.toString().toDouble(),
                               view!!.soe_three_z.text.toString().toDouble()
                           )
                       )
                       val solver: DecompositionSolver =
                           LUDecomposition(Array2DRowRealMatrix(coefficients, false)).solver
                       val constants = doubleArrayOf(
                           view!!.soe_one_total.text.toString().toDouble(),
                           view!!.soe_two_total.text.toString().toDouble(),
                           view!!.soe_three_total.text.toString().toDouble()
                       )
                       val solution = solver.solve(ArrayRealVector(constants, false))
                       view!!.rxr.text = solution.getEntry(0).toString()
                       view!!.ryr.text = solution.getEntry(1).toString()
                       view!!.rzr.text = solution.getEntry(2).toString()
                   }
                   catch (e: Exception) {
                       e.printStackTrace()
                   }
               }
            }
        }
        // Same approach on the upper-left 2×2 block. For x+y=3 and x-y=1 the solver yields x=2.0
        // and y=1.0. The z result row is hidden in this mode, so rzr is left untouched.
        val twoByTwoListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(isTwoByTwoFilled()){
                    try {
                        val coefficients = arrayOf(
                            doubleArrayOf(
                                view!!.soe_one_x.text.toString().toDouble(),
                                view!!.soe_one_y.text.toString().toDouble()
                            ), doubleArrayOf(
                                view!!.soe_two_x.text.toString().toDouble(),
                                view!!.soe_two_y.text.toString().toDouble()
                            )
                        )
                        val solver: DecompositionSolver =
                            LUDecomposition(Array2DRowRealMatrix(coefficients, false)).solver
                        val constants = doubleArrayOf(
                            view!!.soe_one_total.text.toString().toDouble(),
                            view!!.soe_two_total.text.toString().toDouble()
                        )
                        val solution = solver.solve(ArrayRealVector(constants, false))
                        view!!.rxr.text = solution.getEntry(0).toString()
                        view!!.ryr.text = solution.getEntry(1).toString()
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        val spinnerSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Position 0 is "3 x 3" because of the order of sizeList; reordering that array
                // would invert this branch.
                if(view!!.spinner.selectedItemPosition == 0){
                    view!!.soe_three.visibility = View.VISIBLE
                    view!!.soe_two_z.visibility = View.VISIBLE
                    view!!.soe_one_z.visibility = View.VISIBLE
                    view!!.soe_one_z_text.visibility = View.VISIBLE
                    view!!.soe_two_z_text.visibility = View.VISIBLE
                    view!!.za.visibility = View.VISIBLE
                    view!!.zb.visibility = View.VISIBLE
                    view!!.zc.visibility = View.VISIBLE
                    view!!.r_z.visibility = View.VISIBLE
                    attachListener(threeByThreeListener)
                }
                else{
                    // Hiding the z column and third row keeps the visible inputs consistent with
                    // the two-variable watcher attached below.
                    view!!.soe_three.visibility = View.GONE
                    view!!.soe_two_z.visibility = View.GONE
                    view!!.soe_one_z.visibility = View.GONE
                    view!!.soe_one_z_text.visibility = View.GONE
                    view!!.soe_two_z_text.visibility = View.GONE
                    view!!.za.visibility = View.GONE
                    view!!.zb.visibility = View.GONE
                    view!!.zc.visibility = View.GONE
                    view!!.r_z.visibility = View.GONE
                    attachListener(twoByTwoListener)

                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // The order here decides which spinner position means which size in onItemSelected.
        val sizeList = arrayOf("3 x 3", "2 x 2")
        // The system solver reuses the quadratic's result rows, relabelled for y and z.
        view!!.r_y.visibility = View.VISIBLE
        view!!.ryt.text = "y = "
        view!!.rzt.text = "z = "
        view!!.spinner.adapter = ArrayAdapter(
            context,
            android.R.layout.simple_expandable_list_item_1,
            sizeList
        )
        view!!.spinner.onItemSelectedListener = spinnerSelectedListener
        // Watchers are attached only inside onItemSelected, so no system field is watched until
        // the spinner reports a selection.
        view!!.spinner.setSelection(0)
    }

    /**
     * Solves a·x + b = 0 as x = -b/a when both fields are filled and a is nonzero. For a=8 and
     * b=-1, c is 0.125, which rounds HALF_UP at precision 2 to "0.13"; a=4, b=2 gives "-0.50".
     */
    fun calculateLinear() {
        if (
            !view!!.linear_a.text.isNullOrEmpty()
            &&
            !view!!.linear_b.text.isNullOrEmpty()
        ) {
            val a = view!!.linear_a.text.toString().toDouble()
            val b = view!!.linear_b.text.toString().toDouble()
            if (a != 0.0) {
                val c = (b / (a * -1))
                // BigDecimal(double) takes the exact binary value of c, so the scale and rounding
                // act on that value before it is turned into text.
                view!!.rxr.text = BigDecimal(c).setScale(precision, RoundingMode.HALF_UP).toString()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so a precision change made elsewhere takes effect on return; 2
        // is used when the key is absent and 0 when there is no context. The shown result is not
        // recomputed until the next edit.
        precision = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)?.getInt(Constants.PRECISION,2)?:0
    }

}
