/*
 * Groups mutable principal, interest rate and time as BigDecimal values.
 */
package io.github.bellalia.unitconverter.data

import java.math.BigDecimal

data class InterestData (
        var principal : BigDecimal,
        var interestRate :BigDecimal,
        var time: BigDecimal
)
