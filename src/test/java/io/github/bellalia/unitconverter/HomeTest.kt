package io.github.bellalia.unitconverter

import android.widget.ImageView
import android.widget.TextView
import io.github.bellalia.unitconverter.data.ListingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun startsWithSixTabsAndLengthOpensItsConverter() {
        val app = App()
        assertEquals(listOf("Unit Converter", "Algebra", "Finance", "Geometry", "Health", "Time"), app.tabTitles())
        assertEquals(listOf("Angle", "Area", "Data Storage", "Data Transfer", "Energy", "Frequency", "Length",
            "Number System", "Pressure", "Shoe Size", "Speed", "Temperature", "Time", "Volume", "Weight"), app.rows())
        app.open("Length")
        assertEquals("Length", app.title())
        assertEquals("0", app.text(R.id.fromValue))
    }

    @Test
    fun eachTabListsItsCategoryWithIconTitleAndCategory() {
        val app = App()
        // The loop leaves the last tab, Time, selected for the checks below.
        assertEquals(listOf(15, 5, 5, 5, 5, 2), ListingData.tabs.map { app.tab(it); app.rows().size })
        assertEquals(listOf("Age", "Elapsed Time"), app.rows())
        // The first category text on screen belongs to the Age row.
        val row = app.all<TextView>(app.screen()).first { it.id == R.id.entity_category }
        assertEquals("Time", row.text)
        assertNotNull(app.all<ImageView>(app.screen()).first { it.id == R.id.entity_logo }.drawable)
        app.open("Elapsed Time")
        assertEquals(listOf("Dates", "Times"), app.tabTitles())
    }

    @Test
    fun everyRowOpensItsToolAndBackReturnsHome() {
        val app = App()
        ListingData.tabs.forEach { tab ->
            app.tab(tab)
            app.rows().forEach { title ->
                app.open(title)
                // Opening a tool hides home. Popping it shows home again through the back-stack
                // listener.
                assertFalse("$tab / $title", app.homeShown())
                app.up()
                assertTrue("$tab / $title", app.homeShown())
            }
        }
        app.openTool("Finance", "Tip")
        // System Back pops the tool just as the toolbar arrow does.
        app.back()
        assertTrue(app.homeShown())
    }
}
