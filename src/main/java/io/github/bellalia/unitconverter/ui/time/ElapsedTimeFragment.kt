/*
 * Shows the span between two picked dates, or between two picked clock times, in a shared layout.
 * The tab argument chosen through newInstance decides in init which pickers get wired to the two
 * input fields. Each picker callback stores its own Calendar in start or end and then recomputes.
 * Nothing is shown until both are set. Date mode uses the months-and-days split from
 * monthsAndDays, while time mode converts a millisecond difference into hours and minutes.
 */
package io.github.bellalia.unitconverter.ui.time

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.requireView

import java.util.Calendar

class ElapsedTimeFragment : Fragment() {
    /**
     * Both stay null until their picker is confirmed, so reCalculate and reCalc do nothing until
     * both ends are chosen.
     */
    var start:Calendar? = null
    var end:Calendar? = null
    /**
     * Taken once when the fragment is constructed, these fields only supply each dialog's initial
     * date and time.
     */
    val c = Calendar.getInstance()
    val year = c[Calendar.YEAR]
    val month = c[Calendar.MONTH]
    val day = c[Calendar.DAY_OF_MONTH]
    val hour = c[Calendar.HOUR_OF_DAY]
    val minute = c[Calendar.MINUTE]

    /**
     * Created in initDates or initTimes before the click listeners that show them are registered,
     * which is what makes the non-null assertions in those listeners hold.
     */
    var startDatePicker : DatePickerDialog? = null
    var endDatePicker:DatePickerDialog? = null
    var startTimeDialog:TimePickerDialog? = null
    var endTimeDialog:TimePickerDialog? = null

    /**
     * Set by newInstance and kept in the arguments: 0 selects the date pickers, 1 the time pickers;
     * any other value leaves both fields without listeners.
     */
    val timeType:Int? get() = arguments?.getInt("timeType")

    companion object {
        // The position is stored under the same key that timeType reads, so it survives fragment
        // recreation with the arguments.
        fun newInstance(position: Int): Fragment {
            val fragment = ElapsedTimeFragment()
            fragment.arguments = Bundle().apply { putInt("timeType", position) }
            return fragment
        }

        /**
         * Whole months are counted from the start date, then the days left up to the end date;
         * e.g. 2020-01-01 to 2021-02-05 gives 13 months and 4 days. The days are rounded, as a
         * daylight-saving change makes a day 23 or 25 hours long.
         */
        fun monthsAndDays(start: Calendar, end: Calendar): Pair<Int, Long> {
            val newDate = start.clone() as Calendar
            var months = (end[Calendar.YEAR] - newDate[Calendar.YEAR]) * 12 + end[Calendar.MONTH] - newDate[Calendar.MONTH]
            // An end day earlier in the month than the start day means the last month is not
            // complete, so it is dropped. For example, 2020-01-20 to 2020-03-05 gives 2, then 1
            // month, with newDate 2020-02-20 and 14 days left.
            if (end[Calendar.DAY_OF_MONTH] < newDate[Calendar.DAY_OF_MONTH]) months--
            newDate.add(Calendar.MONTH, months)
            return Pair(months, Math.round((end.timeInMillis - newDate.timeInMillis) / (1000*60*60*24.0)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_elapsed_time2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init(){
        when(timeType){
            0-> {
                initDates()
            }
            1-> {
                initTimes()
            }
        }
    }

    fun initDates(){

        startDatePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, y, m, d ->
            val date = if (d>9) "$d" else "0$d"
            val mon = if (m+1>9) "${m+1}" else "0${m+1}"
            requireView().findViewById<EditText>(R.id.start_date).setText("$date-$mon-$y")
            val cal = Calendar.getInstance()
            // Clearing removes the current time of day, so the calendar sits at midnight of the
            // picked date and the day count is whole days.
            cal.clear()
            cal[Calendar.YEAR] = y
            cal[Calendar.MONTH] = m
            cal[Calendar.DAY_OF_MONTH] = d
            start = cal
            reCalculate()
        }, year, month, day)
        requireView().findViewById<EditText>(R.id.start_date).setOnClickListener {
            startDatePicker!!.show()
        }

        endDatePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, y, m, d ->
            val date = if (d>9) "$d" else "0$d"
            val mon = if (m+1>9) "${m+1}" else "0${m+1}"
            requireView().findViewById<EditText>(R.id.end_date).setText("$date-$mon-$y")
            val cal = Calendar.getInstance()
            cal.clear()
            cal[Calendar.YEAR] = y
            cal[Calendar.MONTH] = m
            cal[Calendar.DAY_OF_MONTH] = d
            end = cal
            reCalculate()
        }, year, month, day)
        requireView().findViewById<EditText>(R.id.end_date).setOnClickListener {
            endDatePicker!!.show()
        }
    }

    fun reCalculate(){
        if (end != null && start != null){
            val (months, diff) = monthsAndDays(start!!, end!!)
            // An end date before the start date lands here.
            if (months < 0 || diff < 0){
                Toast.makeText(context, "End date should be older than Start Date", Toast.LENGTH_SHORT).show()
                return
            }
            // The month total is split into years and leftover months, so 13 months shows as 1 and
            // 1.
            requireView().findViewById<TextView>(R.id.years).text = "${months / 12}"
            requireView().findViewById<TextView>(R.id.months).text = "${months % 12}"
            requireView().findViewById<TextView>(R.id.date).text = "$diff"
        }
    }

    fun initTimes(){
        // Time mode reuses the date layout by hiding the day row and relabelling the years and
        // months outputs as hours and minutes.
        requireView().findViewById<LinearLayout>(R.id.date_container).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.start_date_title).text = "Start Time"
        requireView().findViewById<TextView>(R.id.end_date_title).text = "End Time"
        requireView().findViewById<TextView>(R.id.months_title).text = "Minutes"
        requireView().findViewById<TextView>(R.id.years_title).text = "Hours"
        // Inside this listener, minute is the picked value and shadows the field of the same name,
        // which is only the dialog's initial value.
        startTimeDialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val cal = Calendar.getInstance()
            val hours = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
            val minutes = if (minute < 10) "0$minute" else "$minute"
            requireView().findViewById<EditText>(R.id.start_date).setText("$hours:$minutes")
            // Only hour and minute differ between the two calendars; the rest is cleared first.
            cal.clear()
            cal.set(0,0,0,hourOfDay,minute)
            start = cal
            reCalc()
        }, hour, minute, true)
        requireView().findViewById<EditText>(R.id.start_date).setOnClickListener {
            startTimeDialog!!.show()
        }

        endTimeDialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val cal = Calendar.getInstance()
            val hours = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
            val minutes = if (minute < 10) "0$minute" else "$minute"
            requireView().findViewById<EditText>(R.id.end_date).setText("$hours:$minutes")
            cal.clear()
            cal.set(0,0,0,hourOfDay,minute)
            end = cal
            reCalc()
        }, hour, minute, true)
        requireView().findViewById<EditText>(R.id.end_date).setOnClickListener {
            endTimeDialog!!.show()
        }
    }

    fun reCalc(){
        if (end != null && start != null){
            // Both calendars share the same cleared date, so the difference always lies within one
            // day either way.
            val difference:Long = end!!.timeInMillis - start!!.timeInMillis
            // An end time before the start time is taken to be on the next day
            val finalDiff = if (difference < 0)
                                                difference + (1000 * 60 * 60 * 24)
                            else
                                                difference

            // For example, start 22:30 and end 01:15 gives −21h15m, then +24h becomes 9900
            // seconds, which shows 2 hours and 45 minutes.
            val diffSeconds = finalDiff / 1000
            val diffMinutes = diffSeconds / 60 % 60
            val diffHours = diffSeconds / (60 * 60)
            requireView().findViewById<TextView>(R.id.years).text = "$diffHours"
            requireView().findViewById<TextView>(R.id.months).text = "$diffMinutes"
        }
    }
}
