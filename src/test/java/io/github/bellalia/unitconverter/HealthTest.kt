package io.github.bellalia.unitconverter

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthTest {

    private val app = App()

    @Test
    fun bmi() {
        app.openTool("Health", "BMI")
        app.fill(R.id.kg to "70", R.id.cm to "175")
        // 70 / 1.75² = 22.86. An unparsable "." keeps the result.
        assertEquals("22.86", app.text(R.id.bmi))
        app.retype(R.id.kg, ".")
        assertEquals("22.86", app.text(R.id.bmi))
    }

    @Test
    fun basalMetabolicRate() {
        app.openTool("Health", "Basal Metabolic Rate")
        app.click(R.id.gender_male)
        app.fill(R.id.age to "30", R.id.kg to "70", R.id.cm to "175")
        // 10·70 + 6.25·175 − 5·30 + 5 = 1648.75.
        assertEquals("1648.75", app.text(R.id.result_num))
        app.retype(R.id.kg, ".")
        assertEquals("1648.75", app.text(R.id.result_num))
    }

    @Test
    fun calorieIntakeWaitsForTheActivityLevel() {
        app.openTool("Health", "Calorie Intake")
        assertEquals(View.VISIBLE, app.view<View>(R.id.activity_).visibility)
        app.click(R.id.gender_male)
        app.fill(R.id.age to "30", R.id.kg to "70", R.id.cm to "175")
        assertEquals("", app.text(R.id.result_num))
        app.click(R.id.moderate)
        app.rotate()
        // Rotation keeps the activity levels shown.
        assertEquals(View.VISIBLE, app.view<View>(R.id.activity_).visibility)
        // After rotation the result appears only once an input changes.
        app.retype(R.id.age, "30")
        // 1648.75 · 1.55 = 2555.56 for the moderate level.
        assertEquals("2555.56", app.text(R.id.result_num))
    }

    @Test
    fun bodyFatPercentageByGender() {
        app.openTool("Health", "Body Fat Percentage")
        app.fill(R.id.cm to "175", R.id.kg to "70", R.id.age to "30")
        app.click(R.id.gender_male)
        // 1.2 · 22.86 + 0.23 · 30 − 16.2 = 18.13. The female result is 10.8 higher.
        assertEquals("18.13", app.text(R.id.result_num))
        app.click(R.id.gender_female)
        assertEquals("28.93", app.text(R.id.result_num))
    }

    @Test
    fun idealBodyWeightByGender() {
        app.openTool("Health", "Ideal Body Weight")
        app.fill(R.id.cm to "180")
        app.click(R.id.gender_male)
        assertEquals("75.2", app.text(R.id.result_num))
        app.click(R.id.gender_female)
        // At the same height the female result is 4.5 lower.
        assertEquals("70.7", app.text(R.id.result_num))
        app.retype(R.id.cm, ".")
        assertEquals("70.7", app.text(R.id.result_num))
    }

    @Test
    fun noResultWhileAFieldOrTheGenderIsMissing() {
        val tools = listOf("Basal Metabolic Rate", "Body Fat Percentage")
        val results = tools.map { tool ->
            app.openTool("Health", tool)
            app.fill(R.id.age to "30", R.id.kg to "70", R.id.cm to "175")
            val withoutGender = app.text(R.id.result_num)
            app.retype(R.id.age, "")
            app.click(R.id.gender_male)
            val withoutAge = app.text(R.id.result_num)
            app.up()
            withoutGender + withoutAge
        }
        // Each tool shows nothing until both the gender and every field are set.
        assertEquals(listOf("", ""), results)
        app.openTool("Health", "Ideal Body Weight")
        app.fill(R.id.cm to "180")
        assertEquals("", app.text(R.id.result_num))
    }
}
