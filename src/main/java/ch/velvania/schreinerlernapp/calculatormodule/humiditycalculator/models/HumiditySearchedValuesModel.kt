/*
 * Declares an enum whose three constants let callers pick one humidity value.
 */
package ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.models

enum class HumiditySearchedValuesModel {
        relHumidity,
        maxHumidity,
        absHumidiy
    }
