/*
 * Converts a number typed into a source field between two units picked from a pair of spinners,
 * and shows the result in a second field. The entity passed in through the fragment arguments
 * picks the unit list and the arithmetic: radix conversion for "Number System", fixed formulas for
 * "Temperature", and a ratio of conversion factors for everything else. Every edit of the input,
 * through the text watcher or the on-screen keys, and every spinner change funnels into
 * reCalculate, which reads both spinner positions and rewrites the result field. Precision is
 * reloaded from shared preferences on each resume and is used by the decimal branches when
 * rounding.
 */
package io.github.bellalia.unitconverter.ui.unit_converter

import android.content.ClipData
import android.content.ClipboardManager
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView
import io.github.bellalia.unitconverter.data.EntityModel
import io.github.bellalia.unitconverter.data.Unit
import io.github.bellalia.unitconverter.data.UnitConverterDataModel
import io.github.bellalia.unitconverter.util.Constants

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

class UnitConverterFragment : Fragment() {

    /**
     * The category being converted; set in onViewCreated from the arguments, so reading it before
     * the view exists throws.
     */
    lateinit var entity: EntityModel
    /**
     * Backs the adapter used by both spinners, so a spinner's selected position indexes straight
     * into this list.
     */
    lateinit var units: List<Unit>
    /**
     * Number of decimal places kept by the BigDecimal branches; overwritten in onResume from
     * preferences.
     */
    var precision = 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_unit_converter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the argument written by newInstance; without it the !! throws and the screen
        // cannot open.
        entity = arguments?.getParcelable(Constants.UNIT_CONVERTER_CONSTANT)!!
        units = UnitConverterDataModel.getUnits(entity)
        val adapter: ArrayAdapter<Unit> = ArrayAdapter(context!!, R.layout.simple_spinner_dropdown_item, units)
        adapter.setDropDownViewResource(R.layout.simple_spinner_drop_dropdown_item)

        // Both spinners share one adapter, so the from and to positions refer to the same units
        // list.
        requireView().findViewById<Spinner>(R.id.fromSpinner).adapter = adapter
        requireView().findViewById<Spinner>(R.id.toSpinner).adapter = adapter

        requireView().findViewById<Spinner>(R.id.fromSpinner).onItemSelectedListener = itemSelectedListener
        requireView().findViewById<Spinner>(R.id.toSpinner).onItemSelectedListener = itemSelectedListener
        requireView().findViewById<TextView>(R.id.fromValue).addTextChangedListener(textWatcher)

        // Only the number-system category shows the hex keyboard; the key listeners below are
        // still bound for every category.
        if (entity.title == "Number System") {
            enableCustomKeyboard()
        }
        initClickListeners()

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = entity.title
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Shared by both spinners, so changing either side recomputes using the current positions of
     * both.
     */
    private val itemSelectedListener = object: AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
            // no op
        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
            reCalculate()
        }

    }

    private val textWatcher = object: TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            //no op
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            //no op
        }

        // Setting the text from inside this callback fires the watcher again, and that second pass
        // reaches reCalculate. Empty input becomes "0", and a two-character value with a leading
        // zero such as "05" is cut to "5", while "0." is kept so a decimal can be typed.
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            if (p0.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.fromValue).text = "0"
            } else if (p0.length == 2 && p0[0] == '0' && p0[1] != '.') {
                requireView().findViewById<TextView>(R.id.fromValue).text = p0.subSequence(1, 2)
            } else {
                reCalculate()
            }
        }

    }

    /**
     * Every key routes to onClick, which tells them apart by view id; keys without a special case
     * append their own label.
     */
    private fun initClickListeners() {
        requireView().findViewById<TextView>(R.id.a).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.b).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.c).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.d).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.e).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.f).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.one).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.two).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.three).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.four).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.five).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.six).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.seven).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.eight).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.nine).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.zero).setOnClickListener{ onClick(it) }
        requireView().findViewById<ImageView>(R.id.delete).setOnClickListener{ onClick(it) }
        requireView().findViewById<ImageView>(R.id.backspace).setOnClickListener{ onClick(it) }
        requireView().findViewById<ImageView>(R.id.copy).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.plus_minus).setOnClickListener{ onClick(it) }
        requireView().findViewById<TextView>(R.id.dot).setOnClickListener{ onClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // Falls back to 2 when the preference was never written; a missing context gives 0.
        precision = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)
            ?.getInt(Constants.PRECISION, 2) ?: 0
    }

    private fun enableCustomKeyboard() {
        requireView().findViewById<LinearLayout>(R.id.hex_keyboard).visibility = View.VISIBLE
    }

    /**
     * Dispatches on the category title; any exception thrown by a branch is printed and leaves the
     * result field as it was.
     */
    fun reCalculate() {
        val from = units[requireView().findViewById<Spinner>(R.id.fromSpinner).selectedItemPosition]
        val to = units[requireView().findViewById<Spinner>(R.id.toSpinner).selectedItemPosition]
        try {
            when (entity.title) {
                "Number System" -> reCalculateNumber(from, to)
                "Temperature" -> reCalculateTemperature(from, to)
                else -> reCalculateRest(from, to)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each source and target pair has its own formula and rounds to precision with HALF_UP; for
     * example 100 Celsius to Fahrenheit is 100 × 1.8 + 32 and shows as "212.00" when precision is
     * 2. Unit names not listed here leave the result untouched.
     */
    private fun reCalculateTemperature(selectedFrom: Unit, selectedTo: Unit) {
        try {
            when (selectedFrom.unitName) {
                "Celsius (C)" -> {
                    when (selectedTo.unitName) {
                        "Fahrenheit (F)" -> {
                            requireView().findViewById<TextView>(R.id.toValue).text = BigDecimal(
                                requireView().findViewById<TextView>(R.id.fromValue).text.toString())
                                .multiply(BigDecimal(1.8)).add(BigDecimal(32))
                                .setScale(precision, RoundingMode.HALF_UP)  .toString()
                        }
                        "Celsius (C)" -> {
                            // Same-unit pairs copy the input text as it is, without rounding to
                            // precision.
                            requireView().findViewById<TextView>(R.id.toValue).text = requireView().findViewById<TextView>(R.id.fromValue).text
                        }

                        "Kelvin (K)" -> {
                            requireView().findViewById<TextView>(R.id.toValue).text = BigDecimal(
                                requireView().findViewById<TextView>(R.id.fromValue).text.toString())
                                .add(BigDecimal(273.15))
                                .setScale(precision, RoundingMode.HALF_UP) .toString()
                        }
                    }
                }
                "Fahrenheit (F)" -> {
                    when (selectedTo.unitName) {
                        "Celsius (C)" -> {
                            // Subtracts 32 and then scales, so 212 Fahrenheit becomes 180 ×
                            // 0.5555555555555556, which shows as "100.00" at precision 2.
                            requireView().findViewById<TextView>(R.id.toValue).text = BigDecimal(
                                requireView().findViewById<TextView>(R.id.fromValue).text.toString())
                                .subtract(BigDecimal(32)).multiply(BigDecimal(0.5555555555555556))
                                .setScale(precision, RoundingMode.HALF_UP) .toString()
                        }
                        "Fahrenheit (F)" -> {
                            requireView().findViewById<TextView>(R.id.toValue).text = requireView().findViewById<TextView>(R.id.fromValue).text
                        }
                        "Kelvin (K)" -> {
                            // Goes through Celsius first and then adds 273.15, so 32 Fahrenheit
                            // shows as "273.15" at precision 2.
                            requireView().findViewById<TextView>(R.id.toValue).text = BigDecimal(
                                requireView().findViewById<TextView>(R.id.fromValue).text.toString())
                                .subtract(BigDecimal(32)).multiply(BigDecimal(0.5555555555555556)).add(
                                    BigDecimal(273.15))
                                .setScale(precision, RoundingMode.HALF_UP) .toString()
                        }
                    }
                }
                "Kelvin (K)" -> {
                    when (selectedTo.unitName) {
                        "Celsius (C)" -> {
                            requireView().findViewById<TextView>(R.id.toValue).text = BigDecimal(
                                requireView().findViewById<TextView>(R.id.fromValue).text.toString())
                                .subtract(BigDecimal(273.15))
                                .setScale(precision, RoundingMode.HALF_UP) .toString()
                        }
                        "Fahrenheit (F)" -> {
                            requireView().findViewById<TextView>(R.id.toValue).text = BigDecimal(
                                requireView().findViewById<TextView>(R.id.fromValue).text.toString())
                                .subtract(BigDecimal(273.15)).multiply(BigDecimal(1.8)).add(BigDecimal(32))
                                .setScale(precision, RoundingMode.HALF_UP).toString()
                        }
                        "Kelvin (K)" -> {
                            requireView().findViewById<TextView>(R.id.toValue).text = requireView().findViewById<TextView>(R.id.fromValue).text
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unparsable input, such as a lone "-", clears the result instead of leaving a stale one.
            setDefaults()
        }
    }

    // For number systems the conversion factor holds the radix
    private fun reCalculateNumber(selectedFrom: Unit, selectedTo: Unit) {
        try {
            requireView().findViewById<TextView>(R.id.toValue).text = BigInteger(
                requireView().findViewById<TextView>(R.id.fromValue).text.toString(),
                selectedFrom.conversionFactor.toInt()).toString(selectedTo.conversionFactor.toInt())
        } catch (e: Exception) {
            // Resetting the input runs the watcher, which recalculates "0"; setDefaults runs after
            // that and leaves the result empty.
            requireView().findViewById<TextView>(R.id.fromValue).text = "0"
            setDefaults()
            Toast.makeText(context, "Unsupported value. Setting value to zero", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scales the input by target factor over source factor; with a source factor of 1 and a target
     * factor of 100, an input of 2 gives "200.00" at precision 2.
     */
    fun reCalculateRest(selectedFrom: Unit, selectedTo: Unit) {
        try {
            requireView().findViewById<TextView>(R.id.toValue).text = (BigDecimal(requireView().findViewById<TextView>(R.id.fromValue).text.toString()).
                multiply(BigDecimal(selectedTo.conversionFactor / selectedFrom.conversionFactor)))
                .setScale(precision, RoundingMode.HALF_UP) .toString()
        } catch (e: Exception) {
            e.printStackTrace()
            setDefaults()
        }
    }

    /**
     * Empties the result field; the conversion branches call it when their input cannot be parsed.
     */
    fun setDefaults() {
        requireView().findViewById<TextView>(R.id.toValue).text = ""
    }

    /**
     * Handles every key of the on-screen keyboard; the view must be non-null, and keys that fall
     * through to the default branch must be TextViews.
     */
    fun onClick(view: View?) {
        when (view!!.id) {
            R.id.backspace -> {
                // Removing the last character of a one-character input leaves it empty, and the
                // watcher then turns it into "0".
                if (requireView().findViewById<TextView>(R.id.fromValue).text.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.fromValue)
                        .setText(
                            requireView().findViewById<TextView>(R.id.fromValue).text
                            .subSequence(0, requireView().findViewById<TextView>(R.id.fromValue).text.length - 1))
                }
            }
            R.id.delete -> requireView().findViewById<TextView>(R.id.fromValue).setText("0")
            R.id.plus_minus -> {
                val number = requireView().findViewById<TextView>(R.id.fromValue).text.toString()
                // A lone "." or empty text is skipped; otherwise the value is negated through
                // BigDecimal, so "5" becomes "-5" and "-5" becomes "5".
                if (number.isNotEmpty() && number != ".") {
                    try {
                        requireView().findViewById<TextView>(R.id.fromValue).setText(BigDecimal(number).multiply(BigDecimal(-1)).toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            R.id.copy -> {
                // Copies the displayed result, not the typed input, and confirms with a toast.
                val clipboard: ClipboardManager? = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied text", requireView().findViewById<TextView>(R.id.toValue).text)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(context, "Copied to clipboard!",Toast.LENGTH_SHORT).show()
            }
            R.id.dot -> {
                // A dot is appended only to non-empty input that has no dot yet, which keeps a
                // single decimal point per number.
                if (requireView().findViewById<TextView>(R.id.fromValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.fromValue).text.lastOrNull() != '.' && !(requireView().findViewById<TextView>(R.id.fromValue).text.contains('.')))

                    requireView().findViewById<TextView>(R.id.fromValue).append((view as TextView).text)
            }
            else -> requireView().findViewById<TextView>(R.id.fromValue).append((view as TextView).text)
        }
    }

    companion object {
        /**
         * Stores the entity under the same key that onViewCreated reads, so creating the fragment
         * this way meets that precondition.
         */
        fun newInstance(entity: EntityModel) =
            UnitConverterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Constants.UNIT_CONVERTER_CONSTANT, entity)
                }
            }
    }
}
