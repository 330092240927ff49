/*
 * Two length units; toString returns the short label, so m prints as "m".
 */
package ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.models

enum class CuttingSpeedUnitValuesModel(val displayName: String) {
    mm("mm"),
    m("m");

    override fun toString(): String {
        return displayName
    }

}
