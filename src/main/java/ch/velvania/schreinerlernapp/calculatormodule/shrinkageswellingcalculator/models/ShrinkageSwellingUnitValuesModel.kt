/*
 * Lists length, area and volume units; toString returns the display name, so printing a value
 * shows "dm²" rather than the constant name "dm2".
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models

enum class ShrinkageSwellingUnitValuesModel(val displayName: String) {
   mm("mm"),
    cm("cm"),
    m("m"),
    dm2("dm²"),
    m2("m²"),
    dm3("dm³"),
    m3("m³");

    override fun toString(): String {
        return displayName
    }
}
