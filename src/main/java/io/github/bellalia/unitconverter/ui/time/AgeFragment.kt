package io.github.bellalia.unitconverter.ui.time

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import io.github.bellalia.unitconverter.R
import kotlinx.android.synthetic.main.fragment_age.view.*

import java.util.Calendar

class AgeFragment : Fragment() {

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_age, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initListeners()
    initToolbar()
  }

  fun initToolbar() {
    view!!.toolbar.title = "Age Calculator"
    view!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
    view!!.toolbar.setNavigationOnClickListener {
      activity?.onBackPressed()
    }
  }

  /**
   * These are read once when the fragment is built and give both pickers today's date as the start
   * value.
   */
  val c = Calendar.getInstance()
  val year = c.get(Calendar.YEAR)
  val month = c.get(Calendar.MONTH)
  val day = c.get(Calendar.DAY_OF_MONTH)

  var aodD: Calendar? = null
  var dobD: Calendar? = null

  lateinit var dobDatePicker: DatePickerDialog
  lateinit var aod: DatePickerDialog


  fun reCalculate() {

    // Nothing is computed until both dates have been picked.
    if(aodD == null || dobD == null) return

    // The same count as the elapsed dates: the same date on both pickers gives 0 days, and March 1
    // to April 1 gives 1 month.
    val (months, days) = ElapsedTimeFragment.monthsAndDays(dobD!!, aodD!!)
    // A negative span means the birth date falls after the age date, so the fields are left as
    // they were.
    if(months < 0 || days < 0) {
      Toast.makeText(context, "Date Of Birth should be older than Age At Date", Toast.LENGTH_SHORT).show()
      return
    }

    view!!.years.text = "${months / 12}"
    view!!.months.text = "${months % 12}"
    view!!.date.text = "$days"
  }

  fun initListeners() {
    dobDatePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { datePicker, y, m, d ->
      view!!.dob.setText("${(if (d > 9) d else "0$d")}-${(m + 1).let { if(it > 9) "$it" else "0$it"}}-$y")
      val c = Calendar.getInstance()
      // The time of day is cleared, so only the dates enter the difference.
      c.clear()
      c.set(y, m, d)
      dobD = c
      reCalculate()
    }, year, month, day)

    view!!.dob.setOnClickListener {
      dobDatePicker.show()
    }

    aod = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { datePicker, y, m, d ->
      view!!.age_on_date.setText("${(if (d > 9) d else "0$d")}-${(m + 1).let { if(it > 9) "$it" else "0$it"}}-$y")
      val c = Calendar.getInstance()
      c.clear()
      c.set(y, m, d)
      aodD = c
      reCalculate()
    }, year, month, day)

    view!!.age_on_date.setOnClickListener {
      aod.show()
    }
  }
}
