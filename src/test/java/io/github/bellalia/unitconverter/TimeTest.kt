package io.github.bellalia.unitconverter

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TimeTest {

    // The dates are picked west of UTC, with a daylight-saving change in March.
    private val zone = TimeZone.getDefault().also { TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")) }
    /**
     * Declared after zone, so the activity is built with the New York default already set.
     */
    private val app = App()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Taps the field, picks the date in the dialog that opens, and confirms it. */
    private fun pickDate(field: Int, year: Int, month: Int, day: Int) {
        app.click(field)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based, as in DatePicker: 0 is January.
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
    }

    private fun pickTime(field: Int, hour: Int, minute: Int) {
        app.click(field)
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
    }

    @Test
    fun ageFromTwoPickedDates() {
        app.openTool("Time", "Age")
        pickDate(R.id.dob, 2020, 0, 1)
        pickDate(R.id.age_on_date, 2020, 0, 11)
        // Dates are shown as day-month-year.
        assertEquals(listOf("01-01-2020", "11-01-2020"), app.texts(R.id.dob, R.id.age_on_date))
        assertEquals(listOf("0", "0", "10"), app.texts(R.id.years, R.id.months, R.id.date))
        pickDate(R.id.dob, 2020, 0, 20)
        assertEquals("Date Of Birth should be older than Age At Date", ShadowToast.getTextOfLatestToast())
        // A birth date after the age date is refused with a toast, and the old result stays.
        assertEquals(listOf("0", "0", "10"), app.texts(R.id.years, R.id.months, R.id.date))
        pickDate(R.id.dob, 2019, 2, 1)
        pickDate(R.id.age_on_date, 2020, 3, 1)
        // From 1 March 2019 to 1 April 2020, across the March clock change, is 1 year 1 month 0
        // days.
        assertEquals(listOf("1", "1", "0"), app.texts(R.id.years, R.id.months, R.id.date))
        pickDate(R.id.dob, 2020, 3, 1)
        // Equal dates are accepted and give zeros.
        assertEquals(listOf("0", "0", "0"), app.texts(R.id.years, R.id.months, R.id.date))
    }

    @Test
    fun elapsedDates() {
        app.openTool("Time", "Elapsed Time")
        assertEquals(listOf("Dates", "Times"), app.tabTitles())
        pickDate(R.id.end_date, 2020, 0, 11)
        pickDate(R.id.start_date, 2020, 0, 1)
        assertEquals(listOf("0", "0", "10"), app.texts(R.id.years, R.id.months, R.id.date))
        pickDate(R.id.end_date, 2019, 11, 25)
        assertEquals("End date should be older than Start Date", ShadowToast.getTextOfLatestToast())
        app.rotate()
        pickDate(R.id.start_date, 2020, 1, 28)
        pickDate(R.id.end_date, 2020, 2, 28)
        // 28 February to 28 March 2020 is one month, even though February had 29 days and the
        // clocks changed in between.
        assertEquals(listOf("0", "1", "0"), app.texts(R.id.years, R.id.months, R.id.date))
    }

    /** Each time dialog is confirmed once: shown again under Robolectric, it goes back to its first hour. */
    @Test
    fun elapsedTimesWithTheEndOnTheNextDay() {
        app.openTool("Time", "Elapsed Time")
        app.tab("Times")
        assertEquals(listOf("Start Time", "Hours", "Minutes"), app.texts(R.id.start_date_title, R.id.years_title, R.id.months_title))
        pickTime(R.id.start_date, 9, 15)
        pickTime(R.id.end_date, 17, 45)
        assertEquals(listOf("09:15", "17:45"), app.texts(R.id.start_date, R.id.end_date))
        // 09:15 to 17:45 is 8 hours 30 minutes.
        assertEquals(listOf("8", "30"), app.texts(R.id.years, R.id.months))
        app.rotate()
        pickTime(R.id.end_date, 10, 0)
        // The end is picked first. Equal times give zero.
        pickTime(R.id.start_date, 10, 0)
        assertEquals(listOf("0", "0"), app.texts(R.id.years, R.id.months))
        // Going up and reopening gives new dialogs, which the method comment requires.
        app.up()
        app.openTool("Time", "Elapsed Time")
        app.tab("Times")
        pickTime(R.id.start_date, 22, 0)
        pickTime(R.id.end_date, 1, 30)
        // An end before the start counts into the next day: 22:00 to 01:30 is 3 hours 30 minutes.
        assertEquals(listOf("3", "30"), app.texts(R.id.years, R.id.months))
    }
}
