/*
 * Fills one RecyclerView row with an EntityModel's image, title and category, looking up the row's
 * views again on each bind call.
 */
package io.github.bellalia.unitconverter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.data.EntityModel

/**
 * The `!!` makes a null itemView throw before the holder is built.
 */
class EntityListingViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    //logic to bound at screen
    fun bind(element: EntityModel){
        val entityImage = itemView.findViewById<ImageView>(R.id.entity_logo)
        // imageId is treated as a drawable resource id.
        entityImage.setImageResource(element.imageId)

        val entityText = itemView.findViewById<TextView>(R.id.entity_text)
        entityText.text = element.title

        val entityCategory = itemView.findViewById<TextView>(R.id.entity_category)
        entityCategory.text = element.category
    }
}
