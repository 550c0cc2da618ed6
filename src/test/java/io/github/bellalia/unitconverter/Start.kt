package io.github.bellalia.unitconverter

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: launches MainActivity under Robolectric and prints the home screen.
 * Not a test; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun printHomeScreen() {
        val app = App()
        println("Tabs: " + app.tabTitles().joinToString(" | "))
        // Only the rows of the first tab, the one selected at start.
        app.rows().forEach { println("  $it") }
    }
}
