/*
 * Mass and density units whose toString returns the readable label, such as "kg/dm³" for kgDM.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models

enum class MassDensityUnitValuesModel(val displayName: String) {
    g("g"),
    kg("kg"),
    t("t"),
    kgDM("kg/dm³"),
    kgM("kg/m³"),
    tM("t/m³");

    override fun toString(): String {
        return displayName
    }
}
