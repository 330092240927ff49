/*
 * Lists the five quantities the feed-rate calculator can solve for and maps each one to its
 * localized label through the given Context's string resources.
 */
package ch.velvania.schreinerlernapp.calculatormodule.feedratecalculator.models

import android.content.Context
import ch.velvania.schreinerlernapp.calculatormodule.R

enum class FeedRateSearchedValuesModel {
    feedRate,
    lengthWorkpiece,
    feedTime,
    diameterRoller,
    speedRoller;

    companion object {
        /**
         * Gets the localized name for [searchedValuesModel].
         */
        fun searchedLocalizedValue(
            context: Context,
            searchedValuesModel: FeedRateSearchedValuesModel
        ): String {
            // The when covers every constant and has no else, so adding a constant without a label
            // here fails to compile.
            return when (searchedValuesModel) {
                feedRate -> context.getString(R.string.feed_rate)
                lengthWorkpiece -> context.getString(R.string.length_workpiece)
                feedTime -> context.getString(R.string.feed_time)
                diameterRoller -> context.getString(R.string.diameter_roller)
                speedRoller -> context.getString(R.string.speed_roller)
            }
        }
    }
}
