/*
 * Shows a height field and a gender choice, and writes an ideal body weight into result_num
 * whenever either one changes. The text watcher and the radio listener both call the same
 * reCalculate, which reads every input from the view afresh, so nothing is stored between calls.
 * The toolbar and listeners are set up in onViewCreated, after inflation, because every step
 * reaches the widgets through view!!.
 */
package io.github.bellalia.unitconverter.ui.health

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
import kotlinx.android.synthetic.main.fragment_ideal_body_weight.view.*

import java.math.BigDecimal

class IdealBodyWeightFragment : Fragment() {

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_ideal_body_weight, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
    initListeners()
  }

  private fun initViews() {
    initToolbar()
  }

  private fun initToolbar() {
    // view is non-null here only because this runs from onViewCreated; calling it any earlier
    // would throw.
    view!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
    view!!.toolbar.setNavigationOnClickListener {
      activity?.onBackPressed()
    }
    view!!.toolbar.title = "Ideal Body Weight"
  }

  /**
   * Built with the fragment, before any view exists; it acts only once initListeners attaches it
   * to the height field.
   */
  val textWatcher = object : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      // Runs on every edit, deletions included, so the result follows each keystroke.
      reCalculate()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
  }

  private fun initListeners() {
    view!!.cm.addTextChangedListener(textWatcher)
    view!!.gender.setOnCheckedChangeListener(checkedChangedListeners)
  }


  // Base weight (50 kg male, 45.5 kg female) plus 0.9 kg per cm above 152 cm
  private fun reCalculate() {
    // Nothing is shown until a height is typed and a gender is picked; -1 means no radio button is
    // checked. A height that is not a number, such as a lone ".", shows nothing new.
    if (view!!.cm.text.isNotEmpty() && view!!.gender.checkedRadioButtonId != -1) Commons.safe {
      // For 170 cm: (170 - 152) × 0.9 = 16.2, plus 50 gives 66.2 for male or 61.7 for female.
      // Below 152 cm the term turns negative, so 140 cm female gives 34.7.
      if (view!!.gender_male.isChecked) {
        view!!.result_num.text = ((BigDecimal(view!!.cm.text.toString())
            .subtract(BigDecimal("152")))).multiply(BigDecimal("0.9"))
            .add(BigDecimal("50")).toString()
      } else if (view!!.gender_female.isChecked) {
        view!!.result_num.text = ((BigDecimal(view!!.cm.text.toString())
            .subtract(BigDecimal("152")))).multiply(BigDecimal("0.9"))
            .add(BigDecimal("45.5")).toString()
      }
    }
  }

  val checkedChangedListeners = object : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
      reCalculate()
    }

  }
}
