package io.github.bellalia.unitconverter

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Search opens from the menu as a tool over home.
     */
    private fun search(): App = App().apply { shadowOf(activity).clickMenuItem(R.id.action_search); idle() }

    @Test
    fun keywordListsMatchesAndClearListsAllAgain() {
        val app = search()
        assertEquals(View.GONE, app.view<View>(R.id.clear).visibility)
        app.type(R.id.query, "vol")
        // Two separate rows are both titled Volume.
        assertEquals(listOf("Volume", "Volume"), app.rows())
        assertEquals(View.VISIBLE, app.view<View>(R.id.clear).visibility)
        app.click(R.id.clear)
        assertEquals("", app.text(R.id.query))
        assertEquals(View.GONE, app.view<View>(R.id.clear).visibility)
        // An empty query lists all 37 rows of the six home tabs.
        assertEquals(37, app.rows().size)
        app.type(R.id.query, "vol")
        // open picks the first row with that title.
        app.open("Volume")
        assertEquals("Volume", app.title())
    }

    @Test
    fun queryMatchingNothingListsNoRow() {
        val app = search()
        app.type(R.id.query, "xyz")
        assertTrue(app.rows().isEmpty())
        app.up()
        assertTrue(app.homeShown())
    }
}
