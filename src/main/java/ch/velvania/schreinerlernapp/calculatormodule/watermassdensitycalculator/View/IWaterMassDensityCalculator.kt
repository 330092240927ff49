/*
 * Callback that receives all four field values plus the computed result.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.View

interface IWaterMassDensityCalculator {
    fun OnCalculateResults(startValue : String,endValue : String,startUValue : String,endUValue : String,searchedValueResult : String)

}
