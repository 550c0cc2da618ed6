/*
 * Shows a list of EntityModel entries and opens the matching screen when one is tapped. Each click
 * is routed first by the entry's category and then by its exact title to a fragment factory. The
 * fragment is handed to the hosting MainActivity.
 */
package io.github.bellalia.unitconverter.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.data.EntityModel
import io.github.bellalia.unitconverter.data.ListingData
import io.github.bellalia.unitconverter.ui.algebra.AlgebraPagerFragment
import io.github.bellalia.unitconverter.ui.algebra.LCMFragment
import io.github.bellalia.unitconverter.ui.algebra.PAndCFragment
import io.github.bellalia.unitconverter.ui.common.MainActivity
import io.github.bellalia.unitconverter.ui.finance.DiscountFragment
import io.github.bellalia.unitconverter.ui.finance.InterestFragment
import io.github.bellalia.unitconverter.ui.finance.TaxFragment
import io.github.bellalia.unitconverter.ui.finance.TipFragment
import io.github.bellalia.unitconverter.ui.geometry.GeometryHouseFragment
import io.github.bellalia.unitconverter.ui.geometry.HeronsFormulaFragment
import io.github.bellalia.unitconverter.ui.health.BMIFragment
import io.github.bellalia.unitconverter.ui.health.BMRFragment
import io.github.bellalia.unitconverter.ui.health.BodyFatPercentageFragment
import io.github.bellalia.unitconverter.ui.health.IdealBodyWeightFragment
import io.github.bellalia.unitconverter.ui.time.AgeFragment
import io.github.bellalia.unitconverter.ui.time.ElapsedTimePagerFragment
import io.github.bellalia.unitconverter.ui.unit_converter.ShoeSizePagerFragment
import io.github.bellalia.unitconverter.ui.unit_converter.UnitConverterFragment
import io.github.bellalia.unitconverter.viewholder.EntityListingViewHolder

class EntityListingAdapter() : RecyclerView.Adapter<EntityListingViewHolder>() {
    /**
     * Set only by the secondary constructors. Reading it after the bare primary constructor throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var entities: MutableList<EntityModel>
    private var fragmentActivity: FragmentActivity? = null

    /**
     * Loads the entries for a listing page from ListingData.
     */
    constructor(page: Int, activity: FragmentActivity?) : this() {
        entities = ListingData.getDataList(page)
        fragmentActivity = activity
    }

    /**
     * Keeps the caller's list itself, so updateData later clears and refills that same list.
     */
    constructor(list: MutableList<EntityModel>, activity: FragmentActivity?) : this() {
        entities = list
        fragmentActivity = activity
    }

    override fun onBindViewHolder(holder: EntityListingViewHolder, position: Int) {
        val entity: EntityModel = entities[position]
        holder.bind(entity)
        // A listener is set on every bind, replacing the one a recycled view had before. It
        // captures this position's entity.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Categories are matched by exact string. A category that matches none of these
                // does nothing on click.
                when (entity.category) {
                    "Health" -> open(getHealthFragment(entity))
                    "Time" -> open(getTimeFragment(entity))
                    "Unit Converter" -> open(getUnitConverterFragment(entity))
                    "Algebra" -> open(getAlgebraFragment(entity))
                    "Finance" -> open(getFinanceFragment(entity))
                    "Geometry" -> open(getGeometryFragment(entity))
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntityListingViewHolder {
        // The parent is passed so the layout params resolve against it. attachToRoot is false
        // because RecyclerView attaches the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.list_entity_item_view,
            parent,
            false
        )

        return EntityListingViewHolder(view)
    }

    override fun getItemCount(): Int = entities.size

    /**
     * Replaces the whole list in place with the entries ListingData returns for the given string.
     * It then redraws every row, since only a full change is reported.
     */
    fun updateData(str: String) {
        entities.clear()
        entities.addAll(ListingData.getDataList(str))
        notifyDataSetChanged()
    }

    /**
     * Every title except "Shoe Size" opens the generic converter, which receives the whole entity.
     */
    private fun getUnitConverterFragment(entity: EntityModel): Fragment =
        if (entity.title != "Shoe Size") UnitConverterFragment.newInstance(entity) else ShoeSizePagerFragment()

    /**
     * "Basal Metabolic Rate" and "Calorie Intake" share BMRFragment and are told apart by the
     * title passed in. Any unlisted title opens IdealBodyWeightFragment.
     */
    private fun getHealthFragment(entity: EntityModel): Fragment =
        when (entity.title) {
            "BMI" -> BMIFragment()
            "Body Fat Percentage" -> BodyFatPercentageFragment()
            "Basal Metabolic Rate" -> BMRFragment.newInstance(entity.title)
            "Calorie Intake" -> BMRFragment.newInstance(entity.title)
            else -> IdealBodyWeightFragment()
        }

    /**
     * Every title except "Age" opens the elapsed-time pager.
     */
    private fun getTimeFragment(entity: EntityModel): Fragment =
        if (entity.title != "Age") ElapsedTimePagerFragment() else AgeFragment()

    /**
     * "Percentage", "Fraction" and "Equation Solver" share one pager fragment, keyed by title.
     */
    private fun getAlgebraFragment(entity: EntityModel): Fragment =
        when (entity.title) {
            "Percentage" -> AlgebraPagerFragment.newInstance(entity.title)
            "Fraction" -> AlgebraPagerFragment.newInstance(entity.title)
            "Permutation & Combination" -> PAndCFragment()
            "GCF / LCM" -> LCMFragment()
            "Equation Solver" -> AlgebraPagerFragment.newInstance(entity.title)
            else -> throw NullPointerException()
        }

    /**
     * Only the exact title "Heron's Forumla" opens HeronsFormulaFragment. Every other title goes
     * to GeometryHouseFragment with its title.
     */
    private fun getGeometryFragment(entity: EntityModel): Fragment =
        if (entity.title != "Heron's Forumla") GeometryHouseFragment.newInstance(entity.title) else HeronsFormulaFragment()

    /**
     * Both interest titles share InterestFragment and are told apart by title. Unlisted titles
     * fall back to DiscountFragment, the same as "Discount".
     */
    private fun getFinanceFragment(entity: EntityModel): Fragment =
        when (entity.title) {
            "Simple Interest" -> InterestFragment.newInstance(entity.title)
            "Compound Interest" -> InterestFragment.newInstance(entity.title)
            "Discount" -> DiscountFragment()
            "Tip" -> TipFragment()
            "Tax" -> TaxFragment()
            else -> DiscountFragment()
        }

    /**
     * Delegates navigation to MainActivity.open.
     */
    fun open(fragment: Fragment) {
        // If the activity is null or not a MainActivity, the cast throws. The exception is
        // printed, and the tap then has no effect.
        try {
            (fragmentActivity as MainActivity).open(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
