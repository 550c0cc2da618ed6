package io.github.bellalia.unitconverter

import android.support.v4.app.Fragment
import io.github.bellalia.unitconverter.ui.algebra.PercentageFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlgebraTest {

    /**
     * JUnit makes a new instance per test, so each test starts from a fresh home screen.
     */
    private val app = App()

    @Test
    fun percentageOfXFromYAndUpDown() {
        app.openTool("Algebra", "Percentage")
        assertEquals(listOf("Percentage of x from y", "Percentage Up / Down"), app.tabTitles())
        app.fill(R.id.input_1_input to "25", R.id.input_2_input to "200")
        // 25 of 200 is 12.5 percent.
        assertEquals("12.5", app.text(R.id.percentage))
        app.rotate()
        app.retype(R.id.input_2_input, "100")
        // Only the second field is retyped, so this also shows the first field's 25 survived
        // rotation: 25 of 100 is 25.0.
        assertEquals("25.0", app.text(R.id.percentage))
        app.tab("Percentage Up / Down")
        assertEquals("Initial", app.text(R.id.input_1_text))
        app.fill(R.id.input_1_input to "50", R.id.input_2_input to "75")
        // From 50 to 75 is a rise of 25 on 50, i.e. 50 percent.
        assertEquals("50.0", app.text(R.id.percentage))
        app.up()
        // Up pops the tool, so no PercentageFragment remains in the activity.
        assertEquals(emptyList<Fragment>(), app.activity.supportFragmentManager.fragments.filterIsInstance<PercentageFragment>())
    }

    @Test
    fun fractionSimplifierAndDecimalToFraction() {
        app.openTool("Algebra", "Fraction")
        app.fill(R.id.input_1_input to "6", R.id.input_2_input to "8")
        // 6 / 8 is 0.75, which reduces by 2 to 3 / 4.
        assertEquals("0.75", app.text(R.id.output_1_output))
        assertEquals("3 / 4", app.text(R.id.output_2_output))
        app.tab("Decimal to Fraction")
        app.fill(R.id.input_1_input to "0.75")
        assertEquals("3 / 4", app.text(R.id.output_1_output))
        app.rotate()
        app.retype(R.id.input_1_input, "0.5")
        assertEquals("1 / 2", app.text(R.id.output_1_output))
    }

    @Test
    fun linearAndQuadraticEquations() {
        app.openTool("Algebra", "Equation Solver")
        app.fill(R.id.linear_a to "2", R.id.linear_b to "5")
        // 2x + 5 = 0 gives x = -2.5. After the retype, 4x + 5 = 0 gives -1.25.
        assertEquals("-2.50", app.text(R.id.rxr))
        app.rotate()
        app.retype(R.id.linear_a, "4")
        assertEquals("-1.25", app.text(R.id.rxr))
        app.tab("Quadratic Equation")
        app.fill(R.id.quadratic_a to "1", R.id.quadratic_b to "-3", R.id.quadratic_c to "2")
        // x² − 3x + 2 = (x − 2)(x − 1).
        assertEquals("2.0", app.text(R.id.rxr))
        assertEquals("1.0", app.text(R.id.ryr))
    }

    @Test
    fun systemsOfTwoAndThreeEquations() {
        app.openTool("Algebra", "Equation Solver")
        app.tab("System of Equation")
        app.fill(R.id.soe_one_x to "1", R.id.soe_one_y to "1", R.id.soe_one_z to "1", R.id.soe_one_total to "6",
            R.id.soe_two_x to "1", R.id.soe_two_y to "-1", R.id.soe_two_z to "1", R.id.soe_two_total to "2",
            R.id.soe_three_x to "2", R.id.soe_three_y to "1", R.id.soe_three_z to "-1", R.id.soe_three_total to "1")
        // Check: 1+2+3 = 6, 1−2+3 = 2, 2+2−3 = 1.
        assertEquals(listOf(1.0, 2.0, 3.0), listOf(R.id.rxr, R.id.ryr, R.id.rzr).map { app.text(it).toDouble() })
        // Position 1 switches to two unknowns. The z fields keep their values. With totals 3 and
        // 1, x + y = 3 and x − y = 1 give x = 2, y = 1.
        app.select(R.id.spinner, 1)
        app.retype(R.id.soe_one_total, "3")
        app.retype(R.id.soe_two_total, "1")
        assertEquals("2.0", app.text(R.id.rxr))
        assertEquals("1.0", app.text(R.id.ryr))
        // A singular 2 x 2 system leaves y; the hidden z fields would make the 3 x 3 one solvable.
        app.retype(R.id.soe_two_x, "-1")
        assertEquals("1.0", app.text(R.id.ryr))
    }

    @Test
    fun zeroDenominatorZeroLeadingCoefficientAndSingularSystemLeaveResults() {
        app.openTool("Algebra", "Fraction")
        app.fill(R.id.input_1_input to "6", R.id.input_2_input to "8")
        app.retype(R.id.input_2_input, "0")
        // A zero denominator leaves the last result in place.
        assertEquals("3 / 4", app.text(R.id.output_2_output))
        app.up()
        app.openTool("Algebra", "Equation Solver")
        app.fill(R.id.linear_a to "2", R.id.linear_b to "5")
        app.retype(R.id.linear_a, "0")
        assertEquals("-2.50", app.text(R.id.rxr))
        app.tab("Quadratic Equation")
        app.fill(R.id.quadratic_a to "1", R.id.quadratic_b to "-3", R.id.quadratic_c to "2")
        app.retype(R.id.quadratic_a, "0")
        assertEquals("2.0", app.text(R.id.rxr))
        app.tab("System of Equation")
        app.select(R.id.spinner, 1)
        app.fill(R.id.soe_one_x to "1", R.id.soe_one_y to "1", R.id.soe_one_total to "3",
            R.id.soe_two_x to "2", R.id.soe_two_y to "2", R.id.soe_two_total to "6")
        // The second row is twice the first, so the system is singular and no x is shown.
        assertEquals("", app.text(R.id.rxr))
        app.retype(R.id.soe_two_y, "-2")
        // x + y = 3 and 2x − 2y = 6 give x = 3, y = 0.
        assertEquals("3.0", app.text(R.id.rxr))
    }

    @Test
    fun permutationAndCombinationByOrderAndRepetition() {
        app.openTool("Algebra", "Permutation & Combination")
        app.fill(R.id.n to "5", R.id.r to "2")
        val results = listOf(0 to 1, 1 to 1, 0 to 0, 1 to 0).map { (order, repetition) ->
            app.select(R.id.order_imporant, order)
            app.select(R.id.repetition_allowed, repetition)
            app.text(R.id.per_or_comb) + " " + app.text(R.id.result)
        }
        // With n = 5, r = 2: 5·4 = 20, C(5,2) = 10, 5² = 25, C(6,2) = 15. Position 0 means yes on
        // both spinners.
        assertEquals(listOf("Permutation 20.00", "Combination 10.00", "Permutation 25.00", "Combination 15.00"), results)
        app.select(R.id.order_imporant, 1)
        app.select(R.id.repetition_allowed, 1)
        app.retype(R.id.n, "25")
        // Unordered without repetition: C(25,2) = 300.
        assertEquals("300.00", app.text(R.id.result))
    }

    @Test
    fun gcfAndLcmBlankWhenAFieldIsEmptied() {
        app.openTool("Algebra", "GCF / LCM")
        app.fill(R.id.first to "12", R.id.second to "18")
        // 12 = 2²·3 and 18 = 2·3², so the GCF is 6 and the LCM is 36.
        assertEquals("36", app.text(R.id.lcm))
        assertEquals("6", app.text(R.id.gcf))
        app.retype(R.id.second, "")
        assertEquals("", app.text(R.id.lcm))
        assertEquals("", app.text(R.id.gcf))
    }
}
