/*
 * Builds a localized label for one of four searched values from the app's string resources. The
 * label depends on which value is searched, the searched value type and the calculator type. Start
 * and end values get a short-name prefix from SearchedValueTypeModel.getShortNames followed by a
 * start or end string. Humidity values use a plain humidity string with no prefix.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models

import android.content.Context
import ch.velvania.schreinerlernapp.calculatormodule.R

/**
 * Lists the four values a calculator can solve for: a start or end value, and a start or end
 * humidity.
 */
enum class SearchedValuesModel {
    startValue,
    endValue,
    startValueHumidity,
    endValueHumidity;

    companion object {
        /**
         * Returns on every path, so the result never stays unset. Apart from the surface branch,
         * both humidity cases return humidityStart or humidityEnd no matter which calculator or
         * value type is used.
         */
        fun searchedLocalizedValue(context: Context, searchedValuesModel: SearchedValuesModel, searchValueType : SearchedValueTypeModel, calculatorType: CalculatorType) : String {
            // The shrinkage/swelling calculator ignores the value type when picking the suffix. It
            // always uses startMass or endMass, with only the prefix varying by type.
            if (calculatorType == CalculatorType.shrinkageSwelling) {
                when (searchedValuesModel) {
                    startValue -> {
                        return SearchedValueTypeModel.getShortNames(searchValueType, calculatorType) + context.getString(R.string.startMass)
                    }
                    endValue -> {
                        return SearchedValueTypeModel.getShortNames(searchValueType, calculatorType) + context.getString(R.string.endMass)
                    }
                    startValueHumidity -> {
                        return context.getString(R.string.humidityStart)
                    }
                    endValueHumidity -> {
                        return context.getString(R.string.humidityEnd)
                    }
                }
            } else {
                // Mass uses massStart/massEnd and volume uses densityStart/densityEnd, so a volume
                // search is labelled as density.
                when (searchValueType) {
                    SearchedValueTypeModel.mass -> {
                        when (searchedValuesModel) {
                            startValue -> {
                                return SearchedValueTypeModel.getShortNames(searchValueType, calculatorType) + context.getString(R.string.massStart)
                            }
                            endValue -> {
                                return SearchedValueTypeModel.getShortNames(searchValueType, calculatorType) + context.getString(R.string.massEnd)
                            }
                            startValueHumidity -> {
                                return context.getString(R.string.humidityStart)
                            }
                            endValueHumidity -> {
                                return context.getString(R.string.humidityEnd)
                            }
                        }
                    }
                    SearchedValueTypeModel.volume -> {
                        when (searchedValuesModel) {
                            startValue -> {
                                return SearchedValueTypeModel.getShortNames(searchValueType, calculatorType) + context.getString(R.string.densityStart)
                            }
                            endValue -> {
                                return SearchedValueTypeModel.getShortNames(searchValueType, calculatorType) + context.getString(R.string.densityEnd)
                            }
                            startValueHumidity -> {
                                return context.getString(R.string.humidityStart)
                            }
                            endValueHumidity -> {
                                return context.getString(R.string.humidityEnd)
                            }
                        }
                    }
                    // Surface yields an empty label for all four searched values, including the
                    // humidity ones.
                    SearchedValueTypeModel.surface -> {
                        return ""
                    }
                }
            }
        }
    }
}
