/*
 * Selects which set of symbols getShortNames returns: water density or shrinkage/swelling.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models

enum class CalculatorType{
    waterDensity,
    shrinkageSwelling,
}
