/*
 * Serves a fixed catalogue of entries, filtered either by a tab's category name or by a title
 * keyword. A caller passes a tab index to getDataList to get that tab's entries, or -1 to get all
 * of them. Each call builds a new list, so the shared array is never changed by callers editing
 * the result.
 */
package io.github.bellalia.unitconverter.data

import io.github.bellalia.unitconverter.R

object ListingData {
    /**
     * Order matters: getDataList maps a page index to the category string at that position, so
     * index 2 selects entries whose category is Finance.
     */
    val tabs = arrayOf(
            "Unit Converter",
            "Algebra",
            "Finance",
            "Geometry",
            "Health",
            "Time"
    )

    /**
     * Titles repeat across categories, such as Area under both Geometry and Unit Converter, so a
     * title alone does not identify an entry.
     */
    private val allEntities = arrayOf(
            EntityModel("Angle","Unit Converter",R.drawable.ic_angle),
            EntityModel("Area","Geometry",R.drawable.ic_area),
            EntityModel("Area","Unit Converter",R.drawable.ic_area),
            EntityModel("Basal Metabolic Rate","Health",R.drawable.ic_hospital),
            EntityModel("BMI","Health",R.drawable.ic_bmi),
            EntityModel("Body Fat Percentage","Health",R.drawable.ic_ironic),
            EntityModel("Calorie Intake","Health",R.drawable.ic_apple),
            EntityModel("Compound Interest","Finance",R.drawable.ic_compound_interest),
            EntityModel("Data Storage","Unit Converter",R.drawable.ic_data_storage),
            EntityModel("Data Transfer","Unit Converter",R.drawable.ic_data_transfer),
            EntityModel("Discount","Finance",R.drawable.ic_discount),
            EntityModel("Equation Solver","Algebra",R.drawable.ic_equation),
            EntityModel("Energy","Unit Converter",R.drawable.ic_energy),
            EntityModel("Fraction","Algebra",R.drawable.ic_divide),
            EntityModel("Frequency","Unit Converter",R.drawable.ic_pulse),
            EntityModel("GCF / LCM","Algebra",R.drawable.ic_infinity),
            EntityModel("Heron's Forumla","Geometry",R.drawable.ic_triangle),
            EntityModel("Ideal Body Weight","Health",R.drawable.ic_scale),
            EntityModel("Length","Unit Converter",R.drawable.ic_length),
            EntityModel("Number System","Unit Converter",R.drawable.ic_numerics),
            EntityModel("Percentage","Algebra",R.drawable.ic_discount),
            EntityModel("Perimeter","Geometry",R.drawable.ic_length),
            EntityModel("Permutation & Combination","Algebra",R.drawable.ic_cards),
            EntityModel("Pressure","Unit Converter",R.drawable.ic_pressure),
            EntityModel("Shoe Size","Unit Converter",R.drawable.ic_shoe),
            EntityModel("Simple Interest","Finance",R.drawable.ic_simple_interest),
            EntityModel("Speed","Unit Converter",R.drawable.ic_speed),
            EntityModel("Surface Area","Geometry",R.drawable.ic_sphere),
            EntityModel("Tax","Finance",R.drawable.ic_tax),
            EntityModel("Temperature","Unit Converter",R.drawable.ic_temperature),
            EntityModel("Time","Unit Converter",R.drawable.ic_time),
            EntityModel("Tip","Finance",R.drawable.ic_tip),
            EntityModel("Volume","Geometry",R.drawable.ic_volume),
            EntityModel("Volume","Unit Converter",R.drawable.ic_volume),
            EntityModel("Weight","Unit Converter",R.drawable.ic_weight),
            EntityModel("Age","Time",R.drawable.ic_calendar),
            EntityModel("Elapsed Time","Time",R.drawable.ic_clock)
    )

    /**
     * Keeps entries whose category equals cat exactly and case-sensitively, in array order; an
     * unknown category yields an empty list.
     */
    fun Array<EntityModel>.getByCategory(cat : String) : MutableList<EntityModel>{
        val list = arrayListOf<EntityModel>()
        forEach {
            if(it.category == cat) list.add(it)
        }
        return list
    }

    /**
     * Keeps titles containing key while ignoring case, so "inter" returns Compound Interest and
     * Simple Interest; an empty key matches every entry.
     */
    fun Array<EntityModel>.getByKeyword(key : String) : List<EntityModel>{
        val list = arrayListOf<EntityModel>()
        forEach {
            if(it.title.contains(key,true)) list.add(it)
        }
        return list
    }

    /**
     * Index -1 copies every entry; any other index must lie within tabs, or the array lookup
     * throws.
     */
    fun getDataList(pageIndex : Int) : MutableList<EntityModel> =
            if(pageIndex == -1) allEntities.toMutableList()
            else allEntities.getByCategory(tabs[pageIndex])


    fun getDataList(key : String) : List<EntityModel> = allEntities.getByKeyword(key)
}
