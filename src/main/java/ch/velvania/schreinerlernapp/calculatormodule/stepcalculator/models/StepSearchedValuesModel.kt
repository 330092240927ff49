/*
 * Names four quantities that can be searched for and maps each to its localized label from the
 * module's string resources, read through a Context.
 */
package ch.velvania.schreinerlernapp.calculatormodule.stepcalculator.models

import android.content.Context
import ch.velvania.schreinerlernapp.calculatormodule.R

enum class StepSearchedValuesModel {
    step, rpmPerMinute, toothCount, feedRate;

    companion object {
        /**
         * The when is an exhaustive expression, so a new constant stops this from compiling until
         * it gets its own string branch.
         */
        fun searchedLocalizedValue(context: Context,searchedValuesModel: StepSearchedValuesModel): String {
            return when (searchedValuesModel) {
                step -> context.getString(R.string.step)
                rpmPerMinute -> context.getString(R.string.rpm_per_minute)
                toothCount -> context.getString(R.string.tooth_count)
                feedRate -> context.getString(R.string.feed_rate)
            }
        }
    }

}
