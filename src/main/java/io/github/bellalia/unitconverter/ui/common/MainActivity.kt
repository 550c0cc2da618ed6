package io.github.bellalia.unitconverter.ui.common

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.adapter.SectionsPagerAdapter
import io.github.bellalia.unitconverter.ui.search.SearchFragment

/**
 * Home screen: one tab per category of tools. A tool opens over it on the back stack, so Back
 * returns here.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Builds the home screen: pager tabs, toolbar menu, and the back-stack listener that hides
     * home while a tool is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<ViewPager>(R.id.view_pager).adapter = SectionsPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        // The home views are hidden while a tool is shown over them, also when the activity is
        // recreated with a tool on the back stack.
        val showHome = FragmentManager.OnBackStackChangedListener {
            findViewById<View>(R.id.home).visibility =
                if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
        supportFragmentManager.addOnBackStackChangedListener(showHome)
        // Run once by hand because the listener fires only on changes. Without this, an activity
        // recreated with a tool on the back stack would show home under the tool.
        showHome.onBackStackChanged()
    }

    /**
     * Puts the fragment in the tool container and adds one back-stack entry per call, so Back or
     * the toolbar arrow pops it and the listener shows home again.
     */
    fun open(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.tool, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Search and the calculator open as tools, like any list row. Other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> open(SearchFragment())
            R.id.action_calculator -> open(CalculatorFragmnent())
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the item as handled.
        return true
    }
}
