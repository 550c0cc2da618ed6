/*
 * Supplies the tabbed pages for one fixed type string, where each type maps to a fragment class, a
 * page count and a set of tab titles. getItem passes the page position to that fragment's
 * newInstance, which uses the position to pick its mode. Positions must therefore line up with the
 * titles returned by per, frac and eqS. A type not listed yields no pages.
 */
package io.github.bellalia.unitconverter.ui.algebra

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class AlgebraPagerAdapter(
    val fm: FragmentManager,
    val type: String
) : FragmentStatePagerAdapter(fm) {

    /**
     * The null branch is not reached through the pager for an unknown type, because getCount
     * reports 0 pages for it.
     */
    override fun getItem(position: Int): Fragment? {
        return when (type) {
            "Percentage" -> {
                PercentageFragment.newInstance(position)
            }
            "Fraction" -> {
                FractionFragment.newInstance(position)
            }
            "Equation Solver" -> {
                EquationFragment.newInstance(position)
            }
            else -> {
                null
            }
        }
    }

    /**
     * These counts must match the number of titled positions in per, frac and eqS. A larger count
     * would produce tabs labelled with an empty string.
     */
    override fun getCount(): Int {
        return when (type) {
            "Percentage" -> {
                2
            }
            "Fraction" -> {
                2
            }
            "Equation Solver" -> {
                3
            }
            else -> {
                0
            }
        }
    }

    /**
     * Each helper returns an empty title for a position it does not know, so a position out of
     * range gives a blank tab rather than an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (type) {
            "Percentage" -> {
                per(position)
            }
            "Fraction" -> {
                frac(position)
            }
            "Equation Solver" -> {
                eqS(position)
            }
            else -> {
                ""
            }
        }
    }

    fun eqS(position: Int): CharSequence? {
        return when (position) {
            0 -> {
                "Linear Equation"
            }
            1 -> {
                "Quadratic Equation"
            }
            2 -> {
                "System of Equation"
            }
            else -> {
                ""
            }
        }
    }

    fun frac(position: Int): CharSequence? {
        return when (position) {
            0 -> {
                "Fraction Simplifier"
            }
            1 -> {
                "Decimal to Fraction"
            }
            else -> {
                ""
            }
        }
    }

    fun per(position: Int): CharSequence? {
        return when (position) {
            0 -> {
                "Percentage of x from y"
            }
            1 -> {
                "Percentage Up / Down"
            }
            else -> {
                ""
            }
        }
    }

}
