/*
 * Lists the three quantities the cutting-speed calculator can solve for and turns each into a
 * localized label. Only the diameter label varies, choosing metres or millimetres from the
 * meterUnit flag.
 */
package ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.models

import android.content.Context
import ch.velvania.schreinerlernapp.calculatormodule.R

enum class CuttingSpeedSearchedValuesModel {
    cuttingSpeed,
    rpmPerMinute,
    airCircleDiametre;

    companion object {
        /**
         * Gets the localized name for [searchedValuesModel].
         */
        fun searchedLocalizedValue(
            context: Context,
            searchedValuesModel: CuttingSpeedSearchedValuesModel,
            meterUnit: Boolean
        ): String {
            return when (searchedValuesModel) {
                cuttingSpeed -> context.getString(R.string.cutting_speed)
                rpmPerMinute -> context.getString(R.string.rpm_per_minute)
                // The other two cases ignore meterUnit; for example, meterUnit = false here yields
                // the air_circle_diametre_in_mm string.
                airCircleDiametre ->
                    if (meterUnit) context.getString(R.string.air_circle_diametre_in_m)
                    else context.getString(R.string.air_circle_diametre_in_mm)
            }
        }
    }
}
