/*
 * Supplies the unit tables for the converter. getUnits maps a category title to one builder, and
 * each builder returns a new list of Unit entries, each pairing a label with a number. In most
 * categories the number is how many of that unit equal one of the category's reference unit, the
 * entry holding 1.0, so any two units in a list relate through the ratio of their numbers.
 * Temperature and Number System carry other kinds of values. Nothing is cached: every call builds
 * fresh lists, ordered as the entries are added.
 */
package io.github.bellalia.unitconverter.data

object UnitConverterDataModel {

    fun getUnits(entity: EntityModel): List<Unit> {
        // Matching is on the exact, case-sensitive title text. Any other title, including one
        // spelled differently, gets an empty list rather than an error, so callers must cope with
        // having no units.
        return when (entity.title) {
            "Length" -> getLength()
            "Area" -> getArea()
            "Volume" -> getVolume()
            "Weight" -> getWeight()
            "Speed" -> getSpeed()
            "Frequency" -> getFrequency()
            "Pressure" -> getPressure()
            "Time" -> getTime()
            "Energy" -> getEnergy()
            "Angle" -> getAngle()
            "Temperature" -> getTemperature()
            "Data Transfer" -> getDataTransfer()
            "Data Storage" -> getDataStorage()
            "Number System" -> getNumberSystem()
            else -> emptyList()
        }
    }

    /**
     * The reference unit is the hertz, so 5000 Hz in kilohertz is 5000 × 0.001 = 5. Unlike the
     * other builders, this one is public and can be called directly.
     */
    fun getFrequency(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        model.add(Unit("Hertz", 1.0))
        model.add(Unit("Kilohertz", 0.001))
        model.add(Unit("Megahertz", 0.000001))
        model.add(Unit("Gigahertz", 0.000000001))
        return model
    }

    private fun getTemperature(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // All three scales carry the same number, so only the name tells them apart. These scales
        // differ by an offset as well as a ratio, which one multiplier cannot express.
        model.add(Unit("Celsius (C)", -1.0))
        model.add(Unit("Fahrenheit (F)", -1.0))
        model.add(Unit("Kelvin (K)", -1.0))
        return model
    }

    private fun getNumberSystem(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // Here the number is the radix named in the label, not a ratio: Binary carries 2.0 and
        // Hexa Decimal carries 16.0.
        model.add(Unit("Binary (Base 2)", 2.0))
        model.add(Unit("Octal (Base 8)", 8.0))
        model.add(Unit("Decimal (Base 10)", 10.0))
        model.add(Unit("Hexa Decimal (Base 16)", 16.0))
        return model
    }

    private fun getArea(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the square millimetre. Factors scale by the square of the length
        // ratio, so 1 cm² = 100 mm² gives 0.01, and 1 m² = 10^6 mm² gives 0.000001.
        model.add(Unit("Square Millimetre", 1.0))
        model.add(Unit("Square Centimetre", 0.01))
        model.add(Unit("Square Kilometre", 0.000000000001))
        model.add(Unit("Square Metre", 0.000001))
        model.add(Unit("Square Mile", 0.0000000000003861))
        model.add(Unit("Square Yard", 0.000001196))
        model.add(Unit("Square Foot", 0.000010764))
        model.add(Unit("Square Inch", 0.00155))
        model.add(Unit("Hectare", 0.0000000001))
        model.add(Unit("Acre", 0.00000000024711))
        return model
    }

    private fun getDataStorage(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the megabyte, with steps of 1000 between prefixes. Bit is eight
        // times Byte because a byte holds eight bits.
        model.add(Unit("Bit", 8000000.0))
        model.add(Unit("Byte", 1000000.0))
        model.add(Unit("Kilobyte", 1000.0))
        model.add(Unit("Megabyte", 1.0))
        model.add(Unit("Gigabyte", 0.001))
        model.add(Unit("Terabyte", 0.000001))
        model.add(Unit("Petabyte", 0.000000001))
        return model
    }

    private fun getDataTransfer(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        model.add(Unit("Bit/second", 8000000.0))
        model.add(Unit("Kilobyte/second", 1000.0))
        model.add(Unit("Megabyte/second", 1.0))
        model.add(Unit("Gigabyte/second", 0.001))
        model.add(Unit("Terabyte/second", 0.000001))
        return model
    }

    /**
     * The reference unit is the joule. Gram calorie and Calorie share one factor, so converting
     * between them leaves a value unchanged.
     */
    private fun getEnergy(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        model.add(Unit("Joule", 1.0))
        model.add(Unit("Kilo joule", 0.001))
        model.add(Unit("Gram calorie", 0.239006))
        model.add(Unit("Calorie", 0.239006))
        model.add(Unit("Kilo calorie", 0.000239006))
        model.add(Unit("Watt hour", 0.000277778))
        model.add(Unit("Kilowatt hour", 0.00000027778))
        model.add(Unit("Electron volt", 6242000000000000000.0))
        model.add(Unit("British Thermal Unit", 0.000947817))
        model.add(Unit("Us therm", 0.0000000094804))
        model.add(Unit("Foot Pound", 0.737562))
        return model
    }

    private fun getLength(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the kilometre. For example, 2 Mile in Metre is 2 / 0.621371 ×
        // 1000, about 3218.7.
        model.add(Unit("Kilometres", 1.0))
        model.add(Unit("Metre", 1000.0))
        model.add(Unit("Centimetre", 100000.0))
        model.add(Unit("Millimetre", 1000000.0))
        model.add(Unit("Micrometre", 1000000000.0))
        model.add(Unit("Nanometre", 1000000000000.0))
        model.add(Unit("Mile", 0.621371))
        model.add(Unit("Yard", 1093.613))
        model.add(Unit("Foot", 3280.84))
        model.add(Unit("Inches", 39370.08))
        model.add(Unit("Nautical mile", 0.539957))
        return model
    }

    private fun getPressure(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the bar, so Pascal carries 100000.
        model.add(Unit("Pascal", 100000.0))
        model.add(Unit("Bar", 1.0))
        model.add(Unit("Atmosphere", 0.986923))
        model.add(Unit("Pound-force per square inch", 14.5038))
        model.add(Unit("Torr", 750.062))
        return model
    }

    private fun getSpeed(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is miles per hour, so 60 km/h is 60 / 1.60934, about 37.28 mph.
        model.add(Unit("Miles per hour", 1.0))
        model.add(Unit("Foot per second", 1.46667))
        model.add(Unit("Metre per second", 0.44704))
        model.add(Unit("Kilometer per hour", 1.60934))
        model.add(Unit("Knot", 0.868976))
        return model
    }

    private fun getTime(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the hour, so Minute is 60 and Week is 1/168, about 0.00595238.
        // Month and Year are fixed averages, not calendar-exact values.
        model.add(Unit("Nanosecond", 3600000000000.0))
        model.add(Unit("Microsecond", 3600000000.0))
        model.add(Unit("Millisecond", 3600000.0))
        model.add(Unit("Second", 3600.0))
        model.add(Unit("Minute", 60.0))
        model.add(Unit("Hour", 1.0))
        model.add(Unit("Day", 0.0416667))
        model.add(Unit("Week", 0.00595238571429))
        model.add(Unit("Month", 0.0013698626083707304))
        model.add(Unit("Year", 0.0001141553424658356))
        model.add(Unit("Decade", 0.000011416))
        model.add(Unit("Century", 0.0000011416))
        return model
    }

    private fun getVolume(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the litre. US and Imperial measures with the same name carry
        // different factors: a litre is 2.11338 US pints but 1.75975 Imperial pints.
        model.add(Unit("US liquid gallon", 0.264172))
        model.add(Unit("US liquid quart", 1.05669))
        model.add(Unit("US liquid pint", 2.11338))
        model.add(Unit("US legal cup", 4.16667))
        model.add(Unit("US fluid ounce", 33.814))
        model.add(Unit("US tablespoon", 67.628))
        model.add(Unit("US teaspoon", 202.884))
        model.add(Unit("Cubic metre", 0.001))
        model.add(Unit("Litre", 1.0))
        model.add(Unit("Millilitre", 1000.0))
        model.add(Unit("Imperial quart", 0.879877))
        model.add(Unit("Imperial pint", 1.75975))
        model.add(Unit("Imperial cup", 3.51951))
        model.add(Unit("Imperial fluid ounce", 35.1951))
        model.add(Unit("Imperial tablespoon", 56.3121))
        model.add(Unit("Imperial teaspoon", 168.936))
        model.add(Unit("Cubic Foot", 0.0353147))
        model.add(Unit("Cubic Inch", 61.0237))
        model.add(Unit("Oil Barrel", 0.00628981))
        return model
    }

    private fun getWeight(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the gram. Carat is 5.0 because one carat is 0.2 g.
        model.add(Unit("Microgram", 1000000.0))
        model.add(Unit("Milligram", 1000.0))
        model.add(Unit("Centigram", 100.0))
        model.add(Unit("Decigram", 10.0))
        model.add(Unit("Gram", 1.0))
        model.add(Unit("Decagram", 0.1))
        model.add(Unit("Hectagram", 0.01))
        model.add(Unit("Kilogram", 0.001))
        model.add(Unit("Metric Ton", 0.000001))
        model.add(Unit("Pound", 0.0022028760750035245))
        model.add(Unit("Ounce", 0.03527399072294044))
        model.add(Unit("Stone", 0.000157473))
        model.add(Unit("Carat", 5.0))
        model.add(Unit("Imperial ton", 0.00000098421))
        model.add(Unit("US ton", 0.0000011023))
        return model
    }

    private fun getAngle(): List<Unit> {
        val model: MutableList<Unit> = mutableListOf()
        // The reference unit is the degree. Minute and Second of arc are 60 and 3600 per degree,
        // and Radian is about π/180.
        model.add(Unit("Degree", 1.0))
        model.add(Unit("Radian", 0.0174533))
        model.add(Unit("Gradian", 1.11111))
        model.add(Unit("Milliradian", 17.4533))
        model.add(Unit("Minute of arc", 60.0))
        model.add(Unit("Second of arc", 3600.0))
        return model
    }

}
