/*
 * Wraps one private SharedPreferences file, named by Constants.SHARED_PREFS, in typed get
 * operators and put methods for String, Long, Int and Boolean.
 */
package io.github.bellalia.unitconverter.util

import android.content.Context
import android.content.SharedPreferences

class Prefs(val context: Context) {

    val sp: SharedPreferences = context.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE)

    /**
     * The type of the default picks the overload, so prefs[key, 0L] reads a Long; the default is
     * returned when the key is absent.
     */
    operator fun get(key: String, default: String): String {
        return sp.getString(key, default)
    }

    operator fun get(key: String, default: Long): Long {
        return sp.getLong(key, default)
    }

    operator fun get(key: String, default: Int): Int {
        return sp.getInt(key, default)
    }

    operator fun get(key: String, default: Boolean): Boolean {
        return sp.getBoolean(key, default)
    }

    fun put(key: String, value: String) {
        // apply() saves in the background, but the new value can be read at once.
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }
}
