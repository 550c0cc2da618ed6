package io.github.bellalia.unitconverter

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeometryTest {

    private val app = App()

    /**
     * Types up to three inputs, reads the result, then goes up so the next call starts from home.
     */
    private fun shape(type: String, shape: String, vararg values: String): String {
        app.openTool("Geometry", type)
        app.tab(shape)
        values.forEachIndexed { i, value -> app.type(listOf(R.id.input_1, R.id.input_2, R.id.input_3)[i], value) }
        val result = app.text(R.id.output_1)
        app.up()
        return result
    }

    @Test
    fun eachTypeShowsItsShapesWithTheirInputs() {
        app.openTool("Geometry", "Area")
        assertEquals("Area", app.title())
        assertEquals(listOf("Circle", "Ellipse", "Parallelogram", "Rectangle", "Square", "Trapezium", "Triangle"), app.tabTitles())
        app.tab("Trapezium")
        assertEquals(listOf("Base A", "Base B", "Height"),
            listOf(R.id.input_1_title, R.id.input_2_title, R.id.input_3_title).map { app.text(it) })
        app.tab("Circle")
        // Rotation keeps the title and the selected Circle tab.
        app.rotate()
        assertEquals("Area", app.title())
        assertEquals("Radius", app.text(R.id.input_1_title))
        app.type(R.id.input_1, "3")
        // π · 3² = 28.27.
        assertEquals("28.27", app.text(R.id.output_1))
        // A circle needs one input, so the other two rows are hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.one, R.id.two, R.id.three).map { app.view<View>(it).visibility })
        app.up()
        app.openTool("Geometry", "Surface Area")
        assertEquals(listOf("Cone", "Cube", "Cuboid", "Cylinder", "Sphere"), app.tabTitles())
    }

    @Test
    fun areaPerimeterVolumeAndSurfaceOfShapes() {
        assertEquals("28.27", shape("Area", "Circle", "3"))
        // 2 · (3 + 4) = 14, 2³ = 8, 4/3 · π · 27 = 113.10, 6 · 2² = 24.
        assertEquals("14.00", shape("Perimeter", "Rectangle", "3", "4"))
        assertEquals("8.00", shape("Volume", "Cube", "2"))
        assertEquals("113.10", shape("Volume", "Sphere", "3"))
        assertEquals("24.00", shape("Surface Area", "Cube", "2"))
    }

    @Test
    fun nothingUntilAllInputsAndUnparsableTextKeepsTheResult() {
        app.openTool("Geometry", "Volume")
        app.tab("Cuboid")
        app.fill(R.id.input_1 to "2", R.id.input_2 to "3")
        assertEquals("", app.text(R.id.output_1))
        app.fill(R.id.input_3 to "4")
        assertEquals("24.00", app.text(R.id.output_1))
        app.retype(R.id.input_3, "-")
        // "-" is unparsable, so the last result stays.
        assertEquals("24.00", app.text(R.id.output_1))
    }

    @Test
    fun heronsFormula() {
        app.openTool("Geometry", "Heron's Forumla")
        app.fill(R.id.side_a to "3", R.id.side_b to "4", R.id.side_c to "5")
        // s = 6, √(6·3·2·1) = 6. For sides 3, 4, 6: s = 6.5, √(6.5·3.5·2.5·0.5) = 5.33.
        assertEquals("6.00", app.text(R.id.final_area))
        app.retype(R.id.side_c, "6")
        assertEquals("5.33", app.text(R.id.final_area))
    }
}
