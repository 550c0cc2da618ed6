package io.github.bellalia.unitconverter

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import io.github.bellalia.unitconverter.ui.common.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Drives the app from MainActivity as a user does: taps, typing, tabs; reads what the current
 * screen shows.
 */
class App {
    /**
     * setup() takes the activity through create, start and resume, so home is on screen.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    /** Turns the device: the system recreates the activity and its fragments from saved state. */
    fun rotate() {
        controller.recreate()
        idle()
    }

    /**
     * Runs queued main-looper work and moves the clock 100 ms, so short delayed posts run too.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The view of the innermost fragment that the user sees: a tool, a pager page or a home tab. */
    fun screen(): View {
        idle()
        val shown = fragments(activity.supportFragmentManager)
            .filter { it.userVisibleHint && it.view?.isShown == true }
        // The deepest view belongs to the innermost fragment, e.g. a shape page inside its tool.
        return shown.maxByOrNull { depth(it.view!!) }!!.view!!
    }

    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun depth(view: View): Int = generateSequence(view.parent) { it.parent }.count()

    /**
     * Fails the test if the id is not on the current screen.
     */
    fun <T : View> view(id: Int): T = screen().findViewById<T>(id)!!

    fun text(id: Int): String = view<TextView>(id).text.toString()

    fun texts(vararg ids: Int): List<String> = ids.map { text(it) }

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun type(id: Int, text: String) {
        val field = view<TextView>(id)
        // Appends one character at a time, so text watchers fire for each keystroke as they do
        // with typing.
        text.forEach { field.append(it.toString()) }
        idle()
    }

    fun select(id: Int, position: Int) {
        view<Spinner>(id).setSelection(position)
        idle()
    }

    fun fill(vararg fields: Pair<Int, String>) = fields.forEach { type(it.first, it.second) }

    /** Empties the field, then types the text. */
    fun retype(id: Int, text: String) {
        // Clearing fires the watchers with empty text before the new text arrives.
        view<TextView>(id).text = ""
        type(id, text)
    }

    /** Selects the tab with this title on the tab strip the user sees. */
    fun tab(title: String) {
        // The home tabs are hidden while a tool is shown, so the first shown strip is the current
        // one.
        val strip = all<TabLayout>(activity.window.decorView).first { it.isShown }
        (0 until strip.tabCount).map { strip.getTabAt(it)!! }.first { it.text == title }.select()
        idle()
    }

    fun tabTitles(): List<String> {
        val strip = all<TabLayout>(activity.window.decorView).first { it.isShown }
        return (0 until strip.tabCount).map { strip.getTabAt(it)!!.text.toString() }
    }

    /** The titles of the rows in the list on screen, scrolling through it. */
    fun rows(): List<String> = list().let { list ->
        (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.entity_text).text.toString() }
    }

    fun open(title: String) {
        val list = list()
        val index = (0 until list.adapter!!.itemCount)
            .first { row(list, it).findViewById<TextView>(R.id.entity_text).text == title }
        row(list, index).performClick()
        idle()
    }

    fun openTool(tab: String, title: String) {
        tab(tab)
        open(title)
    }

    private fun list(): RecyclerView = all<RecyclerView>(screen()).first()

    private fun row(list: RecyclerView, index: Int): View {
        // RecyclerView binds only rows near the visible window. Scrolling first makes the holder
        // exist.
        list.scrollToPosition(index)
        idle()
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The title of the toolbar on screen. */
    fun title(): String = all<Toolbar>(activity.window.decorView).first { it.isShown }.title.toString()

    /** Taps the back arrow of the toolbar on screen. */
    fun up() {
        val toolbar = all<Toolbar>(activity.window.decorView).first { it.isShown && it.navigationIcon != null }
        // The navigation arrow is the first ImageButton inside the toolbar.
        all<ImageButton>(toolbar).first().performClick()
        idle()
    }

    fun homeShown() = activity.findViewById<View>(R.id.home).isShown

    fun back() {
        activity.onBackPressed()
        idle()
    }

    /**
     * Depth-first, with the root first.
     */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    inline fun <reified T : View> all(root: View): List<T> = views(root).filterIsInstance<T>()
}
