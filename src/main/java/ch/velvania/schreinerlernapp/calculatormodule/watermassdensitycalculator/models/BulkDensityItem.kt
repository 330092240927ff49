/*
 * Pairs a display name with a density value; both properties are mutable.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models

data class BulkDensityItem(var name : String,var density : Double){
}
