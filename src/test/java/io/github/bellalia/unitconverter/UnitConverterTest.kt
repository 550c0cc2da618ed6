/*
 * Drives the unit converter screens under Robolectric through the App helper, entering values only
 * by clicking keypad buttons and reading the from and to fields back as text. Each test opens a
 * tool by title, picks spinner positions, then checks formatted results, keypad editing rules,
 * toasts and the clipboard. Spinner arguments are indexes, so every expected number depends on the
 * order of that tool's unit list.
 */
package io.github.bellalia.unitconverter

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UnitConverterTest {

    private val app = App()

    /**
     * Sets the to spinner after the from spinner.
     */
    private fun open(title: String, from: Int, to: Int) {
        app.openTool("Unit Converter", title)
        app.select(R.id.fromSpinner, from)
        app.select(R.id.toSpinner, to)
    }

    private fun keys(vararg ids: Int) = ids.forEach { app.click(it) }

    private fun result() = app.text(R.id.toValue)

    @Test
    fun lengthByRatioWithKeypadSignBackspaceDeleteAndCopy() {
        open("Length", 0, 1)
        // The hex keypad stays hidden outside the number system tool.
        assertEquals(View.GONE, app.view<View>(R.id.hex_keyboard).visibility)
        keys(R.id.two)
        // Positions 0 to 1 scale by 1000, so a single 2 shows 2000.00.
        assertEquals("2000.00", result())
        app.select(R.id.fromSpinner, 1)
        app.select(R.id.toSpinner, 0)
        keys(R.id.delete)
        assertEquals("0", app.text(R.id.fromValue))
        keys(R.id.one, R.id.five, R.id.zero, R.id.zero)
        assertEquals("1.50", result())
        keys(R.id.plus_minus)
        assertEquals("-1500", app.text(R.id.fromValue))
        assertEquals("-1.50", result())
        // The second sign press restores 1500, and backspace drops its last digit, leaving 150.
        keys(R.id.plus_minus, R.id.backspace)
        assertEquals("150", app.text(R.id.fromValue))
        assertEquals("0.15", result())
        keys(R.id.copy)
        val clipboard = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("0.15", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied to clipboard!", ShadowToast.getTextOfLatestToast())
        // Backspacing the last digit of 150 leaves 0 rather than an empty field.
        keys(R.id.backspace, R.id.backspace, R.id.backspace)
        assertEquals("0", app.text(R.id.fromValue))
        app.up()
        open("Volume", 8, 11)
        keys(R.id.one)
        assertEquals("1.76", result())
    }

    @Test
    fun keypadRules() {
        open("Weight", 4, 4)
        keys(R.id.seven)
        assertEquals("7", app.text(R.id.fromValue))
        // Each dot after the first is ignored, so the field reads 7.5.
        keys(R.id.dot, R.id.dot, R.id.five, R.id.dot)
        assertEquals("7.5", app.text(R.id.fromValue))
        assertEquals("7.50", result())
        // The field goes 0, 5, -5, then backspace leaves only the sign, and the result is blank.
        keys(R.id.delete, R.id.five, R.id.plus_minus, R.id.backspace)
        assertEquals("-", app.text(R.id.fromValue))
        assertEquals("", result())
    }

    @Test
    fun temperature() {
        open("Temperature", 0, 1)
        keys(R.id.one, R.id.zero, R.id.zero)
        assertEquals("212.00", result())
        app.select(R.id.fromSpinner, 1)
        app.select(R.id.toSpinner, 0)
        keys(R.id.delete, R.id.two, R.id.one, R.id.two)
        assertEquals("100.00", result())
        app.select(R.id.fromSpinner, 2)
        keys(R.id.delete, R.id.three, R.id.zero, R.id.zero)
        // Index 2 to index 0 subtracts 273.15, so 300 gives 26.85.
        assertEquals("26.85", result())
        app.select(R.id.toSpinner, 2)
        // With both spinners on the same unit, the input comes back unformatted as 300.
        assertEquals("300", result())
    }

    @Test
    fun numberSystemWithHexKeysAndUnsupportedDigit() {
        open("Number System", 2, 0)
        assertEquals(View.VISIBLE, app.view<View>(R.id.hex_keyboard).visibility)
        keys(R.id.one, R.id.zero)
        // Decimal 10 is binary 1010.
        assertEquals("1010", result())
        app.select(R.id.fromSpinner, 3)
        app.select(R.id.toSpinner, 2)
        keys(R.id.delete, R.id.f, R.id.f)
        assertEquals("255", result())
        app.select(R.id.fromSpinner, 0)
        // A 2 is not valid for index 0, so the input resets to 0 and a toast explains why.
        keys(R.id.delete, R.id.two)
        assertEquals("0", app.text(R.id.fromValue))
        assertEquals("Unsupported value. Setting value to zero", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shoeSizeSpinnersMoveTogether() {
        app.openTool("Unit Converter", "Shoe Size")
        assertEquals(listOf("Men", "Women", "Children"), app.tabTitles())
        app.tab("Women")
        val spinners = listOf(R.id.us_spinner, R.id.uk_spinner, R.id.euro_spinner, R.id.inches_spinner, R.id.cm_spinner)
        app.select(R.id.cm_spinner, 3)
        // Picking index 3 on one size spinner moves all five spinners to index 3.
        assertEquals(List(5) { 3 }, spinners.map { app.view<Spinner>(it).selectedItemPosition })
        assertEquals("5.5", app.view<Spinner>(R.id.us_spinner).selectedItem)
        app.select(R.id.euro_spinner, 8)
        assertEquals(List(5) { 8 }, spinners.map { app.view<Spinner>(it).selectedItemPosition })
        // After the screen rotates, the spinners still move together.
        app.rotate()
        app.select(R.id.us_spinner, 2)
        assertEquals(List(5) { 2 }, spinners.map { app.view<Spinner>(it).selectedItemPosition })
    }
}
