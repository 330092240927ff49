/*
 * Contract through which the view asks for one missing value to be solved, passing all four fields
 * as raw strings.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.Controller

import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.SearchedValuesModel

interface IWaterMassDensityCalculatorController {
    fun onCalculate(searchedValuesModel: SearchedValuesModel,startValue : String,endValue : String,startUValue : String,endUValue : String)

}
