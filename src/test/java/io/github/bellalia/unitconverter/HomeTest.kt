package io.github.bellalia.unitconverter

import android.support.v7.widget.Toolbar
import android.widget.TextView
import org.junit.Assert.assertEquals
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
        assertEquals("Length", app.view<Toolbar>(R.id.toolbar).title)
        assertEquals("0", app.text(R.id.fromValue))
    }
}
