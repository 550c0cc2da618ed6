/*
 * Builds the pages of a view pager whose tab set is chosen by the type string given at
 * construction, with one GeometryFragment per shape for that type. getCount, getItem and
 * getPageTitle all branch on the same type and index the same list, so the count they report
 * bounds the positions the pager passes back. Type strings must match exactly, including case and
 * the space in "Surface Area", and any other type yields zero pages.
 */
package io.github.bellalia.unitconverter.ui.geometry

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class GeometryPagerAdapter(val fm: FragmentManager, val type: String) :
    FragmentStatePagerAdapter(fm) {

    /**
     * The order of each list sets the tab order, and a page position is an index into the list for
     * the current type.
     */
    val perimeter: List<String> =
        listOf("Circle", "Parallelogram", "Rectangle", "Rhombus", "Square")
    val area: List<String> =
        listOf(
            "Circle",
            "Ellipse",
            "Parallelogram",
            "Rectangle",
            "Square",
            "Trapezium",
            "Triangle"
        )
    val volume: List<String> =
        listOf("Cone", "Cube", "Cuboid", "Cylinder", "Pyramid", "Sphere")
    val surfaceArea: List<String> =
        listOf("Cone", "Cube", "Cuboid", "Cylinder", "Sphere")


    /**
     * Each page receives both the type and the shape name, so the fragment knows which formula to
     * show.
     */
    override fun getItem(position: Int): Fragment {
        return when (type) {
            "Perimeter" -> GeometryFragment.newInstance(type, perimeter[position])
            "Area" -> GeometryFragment.newInstance(type, area[position])
            "Volume" -> GeometryFragment.newInstance(type, volume[position])
            "Surface Area" -> GeometryFragment.newInstance(type, surfaceArea[position])
            else -> GeometryFragment.newInstance(type, area[0])
        }
    }

    /**
     * For example, "Volume" gives 6 pages and "Perimeter" gives 5.
     */
    override fun getCount(): Int {
        return when (type) {
            "Perimeter" -> perimeter.size
            "Area" -> area.size

            "Volume" -> volume.size
            "Surface Area" -> surfaceArea.size

            else -> 0
        }
    }

    /**
     * Tab titles are the same shape names that getItem passes to each fragment, so a tab's label
     * always matches its page.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (type) {
            "Perimeter" -> perimeter[position]
            "Area" -> area[position]
            "Volume" -> volume[position]
            "Surface Area" -> surfaceArea[position]
            else -> ""
        }
    }


}
