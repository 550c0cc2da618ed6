package io.github.bellalia.unitconverter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinanceTest {

    private val app = App()

    @Test
    fun simpleInterestInYearsOrMonths() {
        app.openTool("Finance", "Simple Interest")
        app.fill(R.id.principal_amount to "1000", R.id.rate_of_interest to "10", R.id.time_period to "2")
        // 1000 at 10 % for 2 years earns 200, giving 1200. Over 24 months that is 50 a month.
        assertEquals(listOf("1200.00", "50.00"), app.texts(R.id.total_payment, R.id.montly_payment))
        // Position 1 reads the period in months, so 24 months matches 2 years.
        app.select(R.id.time_type_spinner, 1)
        app.retype(R.id.time_period, "24")
        assertEquals(listOf("1200.00", "50.00"), app.texts(R.id.total_payment, R.id.montly_payment))
    }

    @Test
    fun compoundInterest() {
        app.openTool("Finance", "Compound Interest")
        app.fill(R.id.principal_amount to "1000", R.id.rate_of_interest to "10", R.id.time_period to "2")
        // 1000 · 1.1² = 1210, and 1210 / 24 = 50.42.
        assertEquals(listOf("1210.00", "50.42"), app.texts(R.id.total_payment, R.id.montly_payment))
        app.rotate()
        app.select(R.id.time_type_spinner, 1)
        app.retype(R.id.time_period, "6")
        // Six months is half a year: 1000 · 1.1^0.5 = 1048.81, and / 6 = 174.80.
        assertEquals(listOf("1048.81", "174.80"), app.texts(R.id.total_payment, R.id.montly_payment))
    }

    @Test
    fun discount() {
        app.openTool("Finance", "Discount")
        app.fill(R.id.marked_price to "200", R.id.discount to "15")
        // 15 % of 200 is 30, leaving 170.
        assertEquals(listOf("170.00", "30.00"), app.texts(R.id.final_amount, R.id.total_discount))
    }

    @Test
    fun tip() {
        app.openTool("Finance", "Tip")
        app.fill(R.id.bill to "100", R.id.tip_percentage to "15", R.id.people to "3")
        assertEquals(listOf("115.00", "5.00", "38.33"), app.texts(R.id.total_bill, R.id.tip_per_person, R.id.total_per_person))
    }

    @Test
    fun taxAddedOrIncluded() {
        app.openTool("Finance", "Tax")
        // Position 1 adds the tax: 100 + 10 % = 110.
        app.select(R.id.tax_spinner, 1)
        app.fill(R.id.amount to "100", R.id.tax_rate to "10")
        assertEquals(listOf("110.00", "10.00"), app.texts(R.id.final_amount, R.id.tax_amount))
        app.select(R.id.tax_spinner, 0)
        app.retype(R.id.amount, "110")
        // Position 0 takes the amount as tax-included: 110 = 100 + 10. The final amount is the
        // text as entered.
        assertEquals(listOf("110", "10.00"), app.texts(R.id.final_amount, R.id.tax_amount))
    }

    @Test
    fun emptyOrUnparsableFieldsComputeNothing() {
        app.openTool("Finance", "Simple Interest")
        app.fill(R.id.principal_amount to "1000", R.id.rate_of_interest to "10")
        // Without the time period nothing is computed.
        assertEquals(listOf("", ""), app.texts(R.id.total_payment, R.id.montly_payment))
        app.up()
        app.openTool("Finance", "Discount")
        app.fill(R.id.marked_price to "200", R.id.discount to ".")
        assertEquals("", app.text(R.id.final_amount))
        app.type(R.id.discount, "5")
        // "." alone is unparsable. Typing 5 makes ".5": 0.5 % of 200 is 1, giving 199.
        assertEquals("199.00", app.text(R.id.final_amount))
    }
}
