/*
 * Computes one of five roller-feed quantities (feed rate, workpiece length, feed time, roller
 * diameter, roller speed) from the others and shows the result in a bottom sheet. The radio group
 * decides which input is searched. Every text or radio change runs validateInputFields, which sets
 * fieldsAreValid and enables and tints the calculate button. A click runs calculate, which writes
 * the unrounded result into the searched input and into searchedValueResult, then inflates a fresh
 * bottom sheet that four helpers fill from the same inputs. Those helpers must make the same
 * branch choice as calculate, above all the diameter-and-speed test for feed rate.
 */
package ch.velvania.schreinerlernapp.calculatormodule.feedratecalculator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import ch.velvania.schreinerlernapp.calculatormodule.R
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityFeedRateCalculatorBinding
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect
import ch.velvania.schreinerlernapp.calculatormodule.feedratecalculator.models.FeedRateSearchedValuesModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

/**
 * Every path keys off the radio group's checked id; with no button checked, calculate runs no
 * branch, skips its callback, and no sheet appears.
 */
class FeedRateCalculatorActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; every listener and helper
     * uses this one binding, so they all act on the views on screen.
     */
    private val layout by lazy {
        ActivityFeedRateCalculatorBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Number of decimal places used only for the result line in the bottom sheet, 0 to 4 from the
     * round picker. It starts at 3 and the reset action sets it back to 3. Values written into the
     * inputs and copied to the clipboard are never rounded with it.
     */
    private var selectedRoundValue: Int = 3
    /**
     * Holds the unrounded result of the last calculate, with trailing zeros stripped. As a
     * lateinit it must be set before getCorrectEqualSymbol or the copy button read it, and both
     * run only from calculate's callback, after it has been assigned.
     */
    private lateinit var searchedValueResult: String
    /**
     * Starts false, so the last call in onCreate leaves the button disabled until a text or radio
     * change passes validation.
     */
    private var fieldsAreValid = false
    /**
     * Mirrors the checked radio button as a FeedRateSearchedValuesModel; configureRadioButtons
     * sets it to feedRate before any listener can fire.
     */
    private var searchedValuesModel: FeedRateSearchedValuesModel? = null
    /**
     * Used in the roller formulas v = d × π × n, d = v / (π × n) and n = v / (d × π).
     */
    private val pi = Math.PI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.root)

        // The up arrow this shows is handled in onOptionsItemSelected through android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setElevation(0f)

        configureRoundValueSpinner()

        configureRadioButtons()

        configureCalculateButton()

        configureOnTextChanged()

        configureInputHintTexts()

        // Must come after the configure calls: fieldsAreValid is still false here, so the button
        // starts disabled with the placeholder tint.
        enableOrDisableCalculateButton()
    }

    /**
     * Each round view only stores its digit count on click; round3 is marked selected to match the
     * default of 3. The count is read when the bottom sheet is built, so a change after a
     * calculation shows only on the next click of calculate.
     */
    private fun configureRoundValueSpinner() {
        layout.roundValuePickerLayout.round3.isSelected = true
        layout.roundValuePickerLayout.round0.setOnClickListener {
            selectedRoundValue = 0
        }

        layout.roundValuePickerLayout.round1.setOnClickListener {
            selectedRoundValue = 1
        }

        layout.roundValuePickerLayout.round2.setOnClickListener {
            selectedRoundValue = 2
        }

        layout.roundValuePickerLayout.round3.setOnClickListener {
            selectedRoundValue = 3
        }

        layout.roundValuePickerLayout.round4.setOnClickListener {
            selectedRoundValue = 4
        }
    }

    /**
     * Sets the default model, then listens for radio changes. The listener validates first,
     * because the required fields depend on the newly checked button. It then maps the id to a
     * model; an id matching none of the five buttons leaves the model unchanged.
     */
    private fun configureRadioButtons() {
        searchedValuesModel = FeedRateSearchedValuesModel.feedRate

        layout.radioGroupSelectedItems.setOnCheckedChangeListener { group, _ ->
            validateInputFields()

            // The group's checked id already holds the newly checked button when this listener
            // runs.
            val selectedId: Int = group.checkedRadioButtonId

            if (selectedId == layout.feedRateRadioButton.id) {
                searchedValuesModel = FeedRateSearchedValuesModel.feedRate
            } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
                searchedValuesModel = FeedRateSearchedValuesModel.lengthWorkpiece
            } else if (selectedId == layout.feedTimeRadioButton.id) {
                searchedValuesModel = FeedRateSearchedValuesModel.feedTime
            } else if (selectedId == layout.diameterRollerRadioButton.id) {
                searchedValuesModel = FeedRateSearchedValuesModel.diameterRoller
            } else if (selectedId == layout.speedRollerRadioButton.id) {
                searchedValuesModel = FeedRateSearchedValuesModel.speedRoller
            }
        }
    }

    /**
     * Which fields must hold a number depends on the searched value, and the searched field itself
     * is never required. For feed rate, either diameter with speed or length with time is enough.
     * If no radio button is checked, fieldsAreValid keeps its previous value.
     */
    private fun validateInputFields() {
        val selectedId: Int = layout.radioGroupSelectedItems.checkedRadioButtonId

        if (selectedId == layout.feedRateRadioButton.id) {
            // Example: diameter 0.2 and speed 100 with length and time empty is valid, while
            // length 10 alone is not; empty or non-numeric text parses to null and counts as
            // missing.
            fieldsAreValid =
                (layout.diameterRollerInput.text.toString().toDoubleOrNull() != null && layout.speedRollerInput.text.toString().toDoubleOrNull() != null) || (layout.lengthWorkpieceInput.text.toString().toDoubleOrNull() != null && layout.feedTimeInput.text.toString().toDoubleOrNull() != null)
        } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
            fieldsAreValid =
                layout.feedRateInput.text.toString().toDoubleOrNull() != null && layout.feedTimeInput.text.toString().toDoubleOrNull() != null
        } else if (selectedId == layout.feedTimeRadioButton.id) {
            fieldsAreValid =
                layout.lengthWorkpieceInput.text.toString().toDoubleOrNull() != null && layout.feedRateInput.text.toString().toDoubleOrNull() != null
        } else if (selectedId == layout.diameterRollerRadioButton.id) {
            fieldsAreValid =
                layout.feedRateInput.text.toString().toDoubleOrNull() != null && layout.speedRollerInput.text.toString().toDoubleOrNull() != null
        } else if (selectedId == layout.speedRollerRadioButton.id) {
            fieldsAreValid =
                layout.feedRateInput.text.toString().toDoubleOrNull() != null && layout.diameterRollerInput.text.toString().toDoubleOrNull() != null
        }

        // Runs after every check, so the button always reflects the most recent validation.
        enableOrDisableCalculateButton()
    }

    /**
     * Copies fieldsAreValid onto the button and tints its background: the secondary colour when
     * enabled, the placeholder colour when disabled.
     */
    private fun enableOrDisableCalculateButton() {
        layout.calculateButton.apply {
            isEnabled = fieldsAreValid
            background.setTint(
                if (isEnabled) {
                    context.getColor(R.color.secondary)
                } else {
                    context.getColor(R.color.placeholder)
                }
            )
        }
    }

    private fun configureCalculateButton() {
        layout.calculateButton.addElasticTouchEffect()

        // calculate invokes this callback only when a radio button is checked. The callback
        // inflates a new bottomsheet_results view on every click, so the helpers' visibility
        // changes always start from the layout's defaults and need no undoing.
        layout.calculateButton.setOnClickListener {
            calculate {
                (BottomSheetDialog(this@FeedRateCalculatorActivity)).apply {
                    val bottomSheetView =
                        this@FeedRateCalculatorActivity.layoutInflater.inflate(R.layout.bottomsheet_results,
                            null)

                    bottomSheetView.findViewById<LinearLayout>(R.id.idBtnDismiss).apply {
                        addElasticTouchEffect()

                        setOnClickListener {
                            // Resolves to the enclosing BottomSheetDialog's dismiss, because the
                            // LinearLayout receiver has no such method.
                            dismiss()
                        }
                    }

                    bottomSheetView.findViewById<LinearLayout>(R.id.idBtnCopyToClipboard).apply {
                        addElasticTouchEffect()

                        setOnClickListener {
                            // Copies searchedValueResult, the full unrounded value, not the
                            // rounded text in the sheet. With 62.83185307179586 and 3 places, the
                            // sheet shows 62.832 while the clipboard gets every digit.
                            val clipboard = this@FeedRateCalculatorActivity.getSystemService(Context.CLIPBOARD_SERVICE)
                                    as ClipboardManager
                            val clip =
                                ClipData.newPlainText("result", searchedValueResult)
                            clipboard.setPrimaryClip(clip)
                        }
                    }

                    // The four helpers read the live input fields, so they must run after
                    // calculate has written the result into the searched input. Each fills only
                    // its own views.
                    configureResultSearchedGivenTexts(bottomSheetView)

                    configureResultsValue(bottomSheetView)

                    configureFormelResultsViews(bottomSheetView)

                    configureValuesResultsViews(bottomSheetView)

                    setCancelable(true)

                    // Set only after every text is filled, so the dialog opens already complete.
                    setContentView(bottomSheetView)

                    show()
                }
            }
        }
    }

    private fun removeTrailingZerosAndRoundValue(value: Double): String {
        return removeTrailingZeros(String.format(Locale.ROOT, "%.${selectedRoundValue}f", value))
    }

    /**
     * Strips zeros at the end of a decimal string, together with a point left bare. Examples: 6.0
     * gives 6, 62.830 gives 62.83, 100.000 gives 100.
     */
    private fun removeTrailingZeros(value: String): String {
        // Only decimal places may be stripped; whole numbers keep their zeros
        if (!value.contains('.')) {
            return value
        }
        // The regex takes an optional point followed by any run of zeros at the very end. For 2.50
        // only the last 0 matches, because the point is not directly before the zeros.
        return value.replace(Regex("\\.?0*$"), "")
    }

    private fun calculate(calculateCallback: () -> Unit) {
        val selectedId: Int = layout.radioGroupSelectedItems.checkedRadioButtonId

        if (selectedId == layout.feedRateRadioButton.id) {
            // When diameter and speed both hold a number, v = d × π × n is used even if length and
            // time do too, since validateInputFields accepts either pair. Example: d = 0.2 and
            // n = 100 give 62.83185307179586.
            if (layout.diameterRollerInput.text.toString().toDoubleOrNull() != null && layout.speedRollerInput.text.toString().toDoubleOrNull() != null) {
                val result: Double =
                    (layout.diameterRollerInput.text.toString().toDouble() * pi) *
                            layout.speedRollerInput.text.toString().toDouble()

                searchedValueResult = removeTrailingZeros(result.toString())

                // setText fires this input's TextWatcher and so validateInputFields; validity does
                // not change, because the searched field is never part of its own check.
                layout.feedRateInput.setText(searchedValueResult)
            } else {
                // Reached only when diameter or speed is missing, so validation has ensured that
                // length and time parse. Example: s = 10 and t = 4 give 2.5.
                val result: Double = layout.lengthWorkpieceInput.text.toString().toDouble() /
                        layout.feedTimeInput.text.toString().toDouble()

                searchedValueResult = removeTrailingZeros(result.toString())

                layout.feedRateInput.setText(searchedValueResult)
            }

            calculateCallback()
        } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
            // s = v × t. Example: v = 2 and t = 3 give 6.0, stored as 6.
            val result: Double = layout.feedRateInput.text.toString().toDouble() *
                    layout.feedTimeInput.text.toString().toDouble()

            searchedValueResult = removeTrailingZeros(result.toString())

            layout.lengthWorkpieceInput.setText(searchedValueResult)

            calculateCallback()
        } else if (selectedId == layout.feedTimeRadioButton.id) {
            // t = s / v. Example: s = 12 and v = 4 give 3.0, stored as 3.
            val result: Double = layout.lengthWorkpieceInput.text.toString().toDouble() /
                    layout.feedRateInput.text.toString().toDouble()

            searchedValueResult = removeTrailingZeros(result.toString())

            layout.feedTimeInput.setText(searchedValueResult)

            calculateCallback()
        } else if (selectedId == layout.diameterRollerRadioButton.id) {
            // d = v / (π × n), the feed-rate formula solved for d. Example: v = 10 and n = 2 give
            // about 1.59155.
            val result: Double = layout.feedRateInput.text.toString().toDouble() /
                    (pi * layout.speedRollerInput.text.toString().toDouble())

            searchedValueResult = removeTrailingZeros(result.toString())

            layout.diameterRollerInput.setText(searchedValueResult)

            calculateCallback()
        } else if (selectedId == layout.speedRollerRadioButton.id) {
            // n = v / (d × π). Example: v = 62.83185307179586 and d = 0.2 give about 100.
            val result: Double = layout.feedRateInput.text.toString().toDouble() /
                    (layout.diameterRollerInput.text.toString().toDouble() * pi)

            searchedValueResult = removeTrailingZeros(result.toString())

            layout.speedRollerInput.setText(searchedValueResult)

            calculateCallback()
        }
    }

    /**
     * Fills the block of substituted values: a heading, a first part holding the given numbers
     * and, for quotients, a second part below a divider. Inputs are inserted as typed, except the
     * searched one, which calculate has just written. The last part is hidden in every case.
     */
    private fun configureValuesResultsViews(bottomSheetView: View) {
        val valuesSearchedText =
            bottomSheetView.findViewById<TextView>(R.id.valuesSearchedText)
        val valuesFirstPart =
            bottomSheetView.findViewById<TextView>(R.id.valuesFirstPart)
        val valuesSecondPart =
            bottomSheetView.findViewById<TextView>(R.id.valuesSecondPart)
        val deviderValue =
            bottomSheetView.findViewById<View>(R.id.deviderValue)
        val valuesLastPart =
            bottomSheetView.findViewById<TextView>(R.id.valuesLastPart)

        valuesLastPart.visibility = View.GONE

        val selectedId: Int = layout.radioGroupSelectedItems.checkedRadioButtonId

        if (selectedId == layout.feedRateRadioButton.id) {
            // Must match the test in calculate, so that the numbers shown belong to the formula
            // that was actually used.
            if (layout.diameterRollerInput.text.toString().toDoubleOrNull() != null && layout.speedRollerInput.text.toString().toDoubleOrNull() != null) {
                valuesSearchedText.text = HtmlCompat.fromHtml(
                    getString(R.string.vEqualsFeedRate),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                // A flag of 0 is the value of FROM_HTML_MODE_LEGACY, so this parses exactly like
                // the calls that name the constant.
                valuesFirstPart.text =
                    HtmlCompat.fromHtml(getString(R.string.feed_rate_values_first_part,
                        layout.diameterRollerInput.text,
                        layout.speedRollerInput.text),
                        0)

                // Product formulas fit on one line, so the second part and the divider are hidden.
                valuesSecondPart.visibility = View.GONE

                deviderValue.visibility = View.GONE
            } else {
                valuesSearchedText.text = HtmlCompat.fromHtml(
                    getString(R.string.vEqualsFeedRate),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                // The quotient form v = s / t uses the first part for s and the second part, below
                // the divider, for t.
                valuesFirstPart.text =
                    HtmlCompat.fromHtml(getString(R.string.feed_rate_values_first_part_m,
                        layout.lengthWorkpieceInput.text),
                        0)

                valuesSecondPart.text =
                    HtmlCompat.fromHtml(getString(R.string.feed_rate_values_second_part,
                        layout.feedTimeInput.text),
                        0)
            }
        } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
            valuesSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.sEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            valuesFirstPart.text = HtmlCompat.fromHtml(getString(R.string.lengh_values,
                layout.feedRateInput.text,
                layout.feedTimeInput.text),
                0)

            valuesSecondPart.visibility = View.GONE

            deviderValue.visibility = View.GONE
        } else if (selectedId == layout.feedTimeRadioButton.id) {
            valuesSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.tEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            valuesFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.lengh_values_first_part_alt,
                    layout.lengthWorkpieceInput.text),
                    0)

            valuesSecondPart.text =
                HtmlCompat.fromHtml(getString(R.string.feed_rate_values_first_part_alt,
                    layout.feedRateInput.text),
                    0)
        } else if (selectedId == layout.diameterRollerRadioButton.id) {
            valuesSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.dEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            valuesFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.feed_rate_values_first_part_alt,
                    layout.feedRateInput.text),
                    0)

            valuesSecondPart.text =
                HtmlCompat.fromHtml(getString(R.string.diameter_roller_values_second_part,
                    layout.speedRollerInput.text),
                    0)

        } else if (selectedId == layout.speedRollerRadioButton.id) {
            valuesSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.nEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            valuesFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.feed_rate_values_first_part_alt,
                    layout.feedRateInput.text),
                    0)

            valuesSecondPart.text =
                HtmlCompat.fromHtml(getString(R.string.speed_roller_values_second_part,
                    layout.diameterRollerInput.text),
                    0)

        }
    }

    /**
     * Mirrors configureValuesResultsViews, but fills symbolic formula strings instead of numbers.
     * It uses the same branch choice and hides the second part, divider and last part in the same
     * cases.
     */
    private fun configureFormelResultsViews(bottomSheetView: View) {
        val formelSearchedText =
            bottomSheetView.findViewById<TextView>(R.id.formelSearchedText)
        val formelFirstPart =
            bottomSheetView.findViewById<TextView>(R.id.formelFirstPart)
        val formelSecondPart =
            bottomSheetView.findViewById<TextView>(R.id.formelSecondPart)
        val formelLastPart =
            bottomSheetView.findViewById<TextView>(R.id.formelLastPart)
        val deviderFormel =
            bottomSheetView.findViewById<View>(R.id.deviderFormel)

        formelLastPart.visibility = View.GONE

        val selectedId: Int = layout.radioGroupSelectedItems.checkedRadioButtonId

        if (selectedId == layout.feedRateRadioButton.id) {
            // Same diameter-and-speed test as calculate; the formula shown must be the one the
            // result came from.
            if (layout.diameterRollerInput.text.toString().toDoubleOrNull() != null && layout.speedRollerInput.text.toString().toDoubleOrNull() != null) {
                formelSearchedText.text = HtmlCompat.fromHtml(
                    getString(R.string.vEqualsFeedRate),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                formelFirstPart.text =
                    HtmlCompat.fromHtml(getString(R.string.cutting_speed_formel_first_part),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)

                formelSecondPart.visibility = View.GONE

                deviderFormel.visibility = View.GONE
            } else {
                formelSearchedText.text = HtmlCompat.fromHtml(
                    getString(R.string.vEqualsFeedRate),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                formelFirstPart.text =
                    HtmlCompat.fromHtml(getString(R.string.just_s),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)

                formelSecondPart.text =
                    HtmlCompat.fromHtml(getString(R.string.just_t),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
            formelSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.sEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            formelFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.length_workpiece_first_part),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            formelSecondPart.visibility = View.GONE

            deviderFormel.visibility = View.GONE
        } else if (selectedId == layout.feedTimeRadioButton.id) {
            formelSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.tEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            formelFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.just_s),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            formelSecondPart.text =
                HtmlCompat.fromHtml(getString(R.string.just_v),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (selectedId == layout.diameterRollerRadioButton.id) {
            formelSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.dEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            formelFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.just_v),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            formelSecondPart.text =
                HtmlCompat.fromHtml(getString(R.string.diameter_roller_second_part),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

        } else if (selectedId == layout.speedRollerRadioButton.id) {
            formelSearchedText.text = HtmlCompat.fromHtml(
                getString(R.string.nEquals),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            formelFirstPart.text =
                HtmlCompat.fromHtml(getString(R.string.just_v),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            formelSecondPart.text =
                HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_formel_second_part),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

        }
    }

    /**
     * Returns "=" when the rounded text equals searchedValueResult, otherwise "≈". Example: s = 6
     * rounds to 6 and matches, giving "="; 62.83185307179586 rounds to 62.832 at 3 places and
     * differs, giving "≈". Both strings are compared as text, and both are stripped of trailing
     * zeros the same way.
     */
    private fun getCorrectEqualSymbol(valueToCheck: String): String {
        return if (valueToCheck == searchedValueResult) {
            "="
        } else {
            "≈"
        }
    }

    /**
     * Shows the searched quantity rounded to selectedRoundValue places, preceded by the symbol
     * from getCorrectEqualSymbol. It parses the searched input, which holds the text calculate
     * just wrote, so the rounded string and searchedValueResult come from the same number.
     */
    private fun configureResultsValue(bottomSheetView: View) {
        val resultValue =
            bottomSheetView.findViewById<TextView>(R.id.resultValue)

        val selectedId: Int = layout.radioGroupSelectedItems.checkedRadioButtonId
        if (selectedId == layout.feedRateRadioButton.id) {
            resultValue.text = HtmlCompat.fromHtml(
                getString(R.string.feed_rate_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString()
                        .toDouble())),
                    removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString()
                        .toDouble())),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
            resultValue.text = HtmlCompat.fromHtml(
                getString(R.string.length_workpiece_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.lengthWorkpieceInput.text.toString()
                        .toDouble())),
                    removeTrailingZerosAndRoundValue(layout.lengthWorkpieceInput.text.toString()
                        .toDouble())),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else if (selectedId == layout.feedTimeRadioButton.id) {
            resultValue.text = HtmlCompat.fromHtml(
                getString(R.string.feed_time_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.feedTimeInput.text.toString()
                        .toDouble())),
                    removeTrailingZerosAndRoundValue(layout.feedTimeInput.text.toString()
                        .toDouble())),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else if (selectedId == layout.diameterRollerRadioButton.id) {
            resultValue.text = HtmlCompat.fromHtml(
                getString(R.string.diameter_roller_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.diameterRollerInput.text.toString()
                        .toDouble())),
                    removeTrailingZerosAndRoundValue(layout.diameterRollerInput.text.toString()
                        .toDouble())),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else if (selectedId == layout.speedRollerRadioButton.id) {
            resultValue.text = HtmlCompat.fromHtml(
                getString(R.string.speed_roller_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.speedRollerInput.text.toString()
                        .toDouble())),
                    removeTrailingZerosAndRoundValue(layout.speedRollerInput.text.toString()
                        .toDouble())),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    /**
     * Fills the given-value and searched-value labels. value1 and value2 take the raw text of the
     * two inputs the chosen formula uses; value3 and emptyLabel2 are hidden, as every branch sets
     * only two given values. For feed rate, the diameter-and-speed test again chooses between the
     * d and n pair and the s and t pair.
     */
    private fun configureResultSearchedGivenTexts(bottomSheetView: View) {
        val value1 = bottomSheetView.findViewById<TextView>(R.id.value1)
        val value2 = bottomSheetView.findViewById<TextView>(R.id.value2)
        val value3 = bottomSheetView.findViewById<TextView>(R.id.value3)
        val emptyLabel2 = bottomSheetView.findViewById<TextView>(R.id.emptyLabel2)
        val searched = bottomSheetView.findViewById<TextView>(R.id.searchedValue)

        value3.visibility = View.GONE
        emptyLabel2.visibility = View.GONE

        val selectedId: Int = layout.radioGroupSelectedItems.checkedRadioButtonId

        if (selectedId == layout.feedRateRadioButton.id) {
            if (layout.diameterRollerInput.text.toString().toDoubleOrNull() != null && layout.speedRollerInput.text.toString().toDoubleOrNull() != null) {
                value1.text = HtmlCompat.fromHtml(
                    getString(R.string.air_circle_diametre_results_given_value,
                        layout.diameterRollerInput.text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                value2.text = HtmlCompat.fromHtml(
                    getString(R.string.rpm_per_minute_results_given_value,
                        layout.speedRollerInput.text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                searched.text = HtmlCompat.fromHtml(
                    getString(R.string.feed_rate_searched_value),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                value1.text = HtmlCompat.fromHtml(
                    getString(R.string.length_results_given_value,
                        layout.lengthWorkpieceInput.text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                value2.text = HtmlCompat.fromHtml(
                    getString(R.string.feed_time_results_given_value,
                        layout.feedTimeInput.text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                searched.text = HtmlCompat.fromHtml(
                    getString(R.string.feed_rate_searched_value),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            }
        } else if (selectedId == layout.lengthWorkpieceRadioButton.id) {
            value1.text = HtmlCompat.fromHtml(
                getString(R.string.feed_rate_results_given_value,
                    layout.feedRateInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            value2.text = HtmlCompat.fromHtml(
                getString(R.string.feed_time_results_given_value,
                    layout.feedTimeInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            searched.text = HtmlCompat.fromHtml(
                getString(R.string.length_workpiece_searched_value),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else if (selectedId == layout.feedTimeRadioButton.id) {
            value1.text = HtmlCompat.fromHtml(
                getString(R.string.feed_rate_results_given_value,
                    layout.feedRateInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            value2.text = HtmlCompat.fromHtml(
                getString(R.string.length_results_given_value,
                    layout.lengthWorkpieceInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            searched.text = HtmlCompat.fromHtml(
                getString(R.string.feed_time_searched_value),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else if (selectedId == layout.diameterRollerRadioButton.id) {
            // value1 shows the feed-rate input and value2 the speed input, the two numbers d = v /
            // (π × n) needs.
            value1.text = HtmlCompat.fromHtml(
                getString(R.string.speed_roller_given_value,
                    layout.feedRateInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            value2.text = HtmlCompat.fromHtml(
                getString(R.string.diameter_roller_given_value,
                    layout.speedRollerInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            searched.text = HtmlCompat.fromHtml(
                getString(R.string.diameter_roller_searched_value),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

        } else if (selectedId == layout.speedRollerRadioButton.id) {
            // value1 shows the diameter input and value2 the feed-rate input, the two numbers n =
            // v / (d × π) needs.
            value1.text = HtmlCompat.fromHtml(
                getString(R.string.air_circle_diametre_results_given_value,
                    layout.diameterRollerInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            value2.text = HtmlCompat.fromHtml(
                getString(R.string.speed_roller_given_value,
                    layout.feedRateInput.text),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            searched.text = HtmlCompat.fromHtml(
                getString(R.string.speed_roller_searched_value),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    /**
     * Attaches the same watcher to all five inputs, so any edit re-runs validateInputFields. The
     * watcher also fires when calculate writes a result and when reset clears a field; only
     * onTextChanged does any work.
     */
    private fun configureOnTextChanged() {
        layout.feedRateInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        layout.lengthWorkpieceInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        layout.feedTimeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        layout.diameterRollerInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        layout.speedRollerInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Sets each input's floating hint to the HTML-parsed text that
     * FeedRateSearchedValuesModel.searchedLocalizedValue returns for that quantity.
     */
    private fun configureInputHintTexts() {
        layout.feedRateInputLayout.hint = HtmlCompat.fromHtml(
            FeedRateSearchedValuesModel.searchedLocalizedValue(this,
                FeedRateSearchedValuesModel.feedRate),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        layout.lengthWorkpieceInputLayout.hint = HtmlCompat.fromHtml(
            FeedRateSearchedValuesModel.searchedLocalizedValue(this,
                FeedRateSearchedValuesModel.lengthWorkpiece),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        layout.feedTimeInputLayout.hint = HtmlCompat.fromHtml(
            FeedRateSearchedValuesModel.searchedLocalizedValue(this,
                FeedRateSearchedValuesModel.feedTime),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        layout.diameterRollerInputLayout.hint = HtmlCompat.fromHtml(
            FeedRateSearchedValuesModel.searchedLocalizedValue(this,
                FeedRateSearchedValuesModel.diameterRoller),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        layout.speedRollerInputLayout.hint = HtmlCompat.fromHtml(
            FeedRateSearchedValuesModel.searchedLocalizedValue(this,
                FeedRateSearchedValuesModel.speedRoller),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu_reset_button,
            menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    /**
     * Each clear fires that field's watcher, so validation runs after every clear. With a radio
     * button checked, the last run leaves the button disabled, because every case needs at least
     * one non-empty field.
     */
    private fun resetInputFields() {
        layout.feedRateInput.text.clear()
        layout.lengthWorkpieceInput.text.clear()
        layout.feedTimeInput.text.clear()
        layout.diameterRollerInput.text.clear()
        layout.speedRollerInput.text.clear()
    }

    /**
     * Handles the up arrow as a back press and handles the reset action; any other item goes to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        if (id == R.id.resetEverythingAction) {
            resetInputFields()

            // Fires the radio listener only if another button was checked; that listener re-runs
            // validation and sets the model back to feedRate.
            layout.feedRateRadioButton.isChecked = true

            selectedRoundValue = 3
            // Puts the digit count back to its default of 3 and marks round3 as selected to match.
            layout.roundValuePickerLayout.round3.isSelected = true
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
