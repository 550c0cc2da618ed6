/*
 * Runs a block, printing and then swallowing any Exception it throws.
 */
package io.github.bellalia.unitconverter.util

object Commons {

    fun safe(func: () -> Unit) {
        try {
            func()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
