/*
 * Names the kinds of value that can be solved for and, through getShortNames, gives a short symbol
 * for each kind under each CalculatorType.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models

enum class SearchedValueTypeModel() {
    mass,
    surface,
    volume;
    companion object {
        /**
         * Both whens are exhaustive expressions, so a new constant in either enum stops
         * compilation until a symbol is added here. The mass symbols are given as escaped Unicode
         * rather than plain letters.
         */
        fun getShortNames(searchedValueTypeModel: SearchedValueTypeModel,calculatorType: CalculatorType): String {
            return when (searchedValueTypeModel) {
                mass -> { when (calculatorType){
                    CalculatorType.waterDensity ->  "\uD835\uDC5A"
                    CalculatorType.shrinkageSwelling ->  "\uD835\uDC59"
                } }
                surface -> { when (calculatorType){
                    CalculatorType.waterDensity -> ""
                    CalculatorType.shrinkageSwelling ->  "A"
                } }
                volume -> when (calculatorType){
                    CalculatorType.waterDensity -> "P"
                    CalculatorType.shrinkageSwelling ->  "V"
                }
            }
        }
    }
}
