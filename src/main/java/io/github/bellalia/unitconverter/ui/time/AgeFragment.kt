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

    // The difference, read as a date after the epoch, gives years, months and days
    val c = Calendar.getInstance()
    // One day is subtracted before the difference is read as a date after the epoch. In that date,
    // the day of the month starts at 1, so subtracting the day makes the day count start at 0. For
    // example, the same date on both pickers gives 0 days.
    val milli = aodD!!.timeInMillis - dobD!!.timeInMillis - (24 * 60 * 60 * 1000);
    c.timeInMillis = milli
    // A negative difference means the birth date falls after the age date, so the fields are left
    // as they were.
    if(c.timeInMillis < 0) {
      Toast.makeText(context, "Date Of Birth should be older than Age At Date", Toast.LENGTH_SHORT).show()
      return
    }

    // The year field counts from 1970, so that year is taken away.
    view!!.years.text = "${c.get(Calendar.YEAR) - 1970}"
    view!!.months.text = "${c.get(Calendar.MONTH)}"
    view!!.date.text = "${c.get(Calendar.DATE)}"
  }

  fun initListeners() {
    dobDatePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { datePicker, i, i2, i3 ->
      view!!.dob.setText("${(if (i3 > 9) i3 else "0$i3")}-${(i2 + 1).let { if(it > 9) "$it" else "0$it"}}-$i")
      val c = Calendar.getInstance()
      // Only the date is set, so the time of day comes from when the date was picked, and that
      // enters the difference.
      c.set(i, i2, i3)
      dobD = c
      reCalculate()
    }, year, month, day)

    view!!.dob.setOnClickListener {
      dobDatePicker.show()
    }

    aod = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { datePicker, i, i2, i3 ->
      view!!.age_on_date.setText("${(if (i3 > 9) i3 else "0$i3")}-${(i2 + 1).let { if(it > 9) "$it" else "0$it"}}-$i")
      val c = Calendar.getInstance()
      c.set(i, i2, i3)
      aodD = c
      reCalculate()
    }, year, month, day)

    view!!.age_on_date.setOnClickListener {
      aod.show()
    }
  }
}
