/*
 * Solves for whichever of four linked values is missing: a start value, an end value and their two
 * humidity percentages, which follow value ÷ (humidity + 100) being equal at start and end. The
 * view calls onCalculate with the searched field and the current texts. The matching branch parses
 * the other three, computes the missing one and returns all four fields through the view's
 * OnCalculateResults. The result is written both into its own field and into searchedValueResult,
 * while the other three come back unchanged.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.Controller

import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.View.IWaterMassDensityCalculator
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.SearchedValuesModel

class WaterMassDensityCalculatorController(
    private val calculatorView: IWaterMassDensityCalculator
) : IWaterMassDensityCalculatorController {
    /**
     * Strips a final ".0" from Double.toString output, so 120.0 becomes "120" while 2.5 stays
     * "2.5".
     */
    private fun String.removeTrailingZeros(): String {
        return this.replace(Regex("""\.?0*$"""), "")
    }


   override fun onCalculate(searchedValuesModel: SearchedValuesModel,startValue : String,endValue : String,startUValue : String,endUValue : String) {
       when (searchedValuesModel){
            SearchedValuesModel.startValue -> {
                if (endValue.isNotEmpty() && endUValue.isNotEmpty() && startUValue.isNotEmpty()) {
                  // Example: end 110 at 10 % with start humidity 20 % gives 110 × 120 ÷ 110 =
                  // 120.0, shown as "120".
                  val searchedValueString = (endValue.toDouble()*(startUValue.toDouble()+100)/(endUValue.toDouble()+100)).toString().removeTrailingZeros() // Convert to String
                    calculatorView.OnCalculateResults(
                        startValue = searchedValueString,
                        endValue = endValue,
                        startUValue = startUValue,
                        endUValue = endUValue,
                        searchedValueResult = searchedValueString
                    )
                }
            }
            SearchedValuesModel.endValue -> {
                if (startValue.isNotEmpty() && endUValue.isNotEmpty() && startUValue.isNotEmpty()) {
                    // Example: start 120 at 20 % with end humidity 10 % gives 120 × 110 ÷ 120 =
                    // 110.0, shown as "110".
                    val searchedValueString = (startValue.toDouble()*(endUValue.toDouble()+100)/(startUValue.toDouble()+100)).toString().removeTrailingZeros() // Convert to String
                    calculatorView.OnCalculateResults(
                        startValue = startValue,
                        endValue = searchedValueString,
                        startUValue = startUValue,
                        endUValue = endUValue,
                        searchedValueResult = searchedValueString
                    )
                }
            }
            SearchedValuesModel.startValueHumidity -> {
                if (endValue.isNotEmpty() && endUValue.isNotEmpty() && startValue.isNotEmpty()) {
                    // Division binds before the minus, so 100 comes off the whole quotient: start
                    // 120, end 110 at 10 % gives 120 × 110 ÷ 110 − 100 = 20.
                    val searchedValueString = (startValue.toDouble()*(endUValue.toDouble()+100)/endValue.toDouble()-100).toString().removeTrailingZeros() // Convert to String
                    calculatorView.OnCalculateResults(
                        startValue = startValue,
                        endValue = endValue,
                        startUValue = searchedValueString,
                        endUValue = endUValue,
                        searchedValueResult = searchedValueString
                    )
                }
            }
            SearchedValuesModel.endValueHumidity -> {
                if (endValue.isNotEmpty() && startValue.isNotEmpty() && startUValue.isNotEmpty()) {
                    // Example: end 110, start 120 at 20 % gives 110 × 120 ÷ 120 − 100 = 10, shown
                    // as "10".
                    val searchedValueString = (endValue.toDouble()*(startUValue.toDouble()+100)/startValue.toDouble()-100).toString().removeTrailingZeros() // Convert to String
                    calculatorView.OnCalculateResults(
                        startValue = startValue,
                        endValue = endValue,
                        startUValue = startUValue,
                        endUValue = searchedValueString,
                        searchedValueResult = searchedValueString
                    )
                }
            }
        }

    }
}
