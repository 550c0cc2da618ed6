/*
 * Holds one listing entry's title, category name and drawable resource id, parcelable between
 * components.
 */
package io.github.bellalia.unitconverter.data

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class EntityModel(
        val title:String,
        val category:String,
        val imageId : Int
) : Parcelable
