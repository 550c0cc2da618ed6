/*
 * Pairs a unit name with a conversion factor, both parcelable; toString yields just the name for
 * display.
 */
package io.github.bellalia.unitconverter.data

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class Unit(
        val unitName : String,
        val conversionFactor : Double
) : Parcelable {
    override fun toString(): String = unitName
}
