/*
 * Holds shoe size values for five sizing systems, each as a string array.
 */
package io.github.bellalia.unitconverter.data

data class Shoe(
        val usList : Array<String>,
        val euroList : Array<String>,
        val ukList : Array<String>,
        val inches: Array<String>,
        val centimeters : Array<String>
)
