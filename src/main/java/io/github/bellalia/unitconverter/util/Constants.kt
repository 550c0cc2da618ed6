/*
 * Holds fixed values as read-only properties of a singleton: mostly string keys, one of them
 * naming the preferences file Prefs opens, plus the number MAX_PRECISION and a base URL.
 */
package io.github.bellalia.unitconverter.util

object Constants {
    val PRO = "pro"
    val SHARED_PREFS = "shared_preferences"
    val OPEN = "open"
    val MAX_PRECISION = 10
    val PRECISION = "precession"
    val LAST_UPDATED = "last_updated"
    val TIME_INTERVAL = "time_interval"
    val RATE_STATUS = "rate_status"
    val UNIT = "unit"
    val UNIT_CONVERTER_FROM = "unit_converter_from"
    val UNIT_CONVERTER_TO = "unit_converter_to"
    val UNIT_CONVERTER_CONSTANT = "unit_converter_constant"
    val BASE_URL: String = "https://service.example/"
    val ENTITY_CONST = "entity"
}
