/*
 * Solves v = p × n × z / 1000 for whichever of the four quantities the radio group marks as
 * searched, using the other three typed into stepInput (p), rpmPerMinuteInput (n), toothCountInput
 * (z) and feedRateInput (v). Text watchers and the radio listener rerun validateInputFields, which
 * turns the calculate button on or off. The rpm field's watcher also regroups its text with ","
 * separators and puts the cursor back. A click runs calculate, which writes the unrounded result
 * into the searched field and into searchedValueResult. Its callback then builds a bottom sheet
 * whose helpers read the four fields back, round them to selectedRoundValue digits and show the
 * given values, the formula, the substituted values and the result, so they must run after
 * calculate.
 */
package ch.velvania.schreinerlernapp.calculatormodule.stepcalculator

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
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityStepCalculatorBinding
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect
import ch.velvania.schreinerlernapp.calculatormodule.stepcalculator.models.StepSearchedValuesModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import kotlin.math.roundToInt

class StepCalculatorActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; every listener and helper
     * reaches the views through this binding.
     */
    internal val layout by lazy {
        ActivityStepCalculatorBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * Written only by validateInputFields and read only by enableOrDisableCalculateButton. It
     * starts false, so the button is disabled when onCreate finishes until the three given fields
     * are filled.
     */
    private var fieldsAreValid = false
    private lateinit var searchedValuesModel: StepSearchedValuesModel
    /**
     * Set only in calculate, as the unrounded and ungrouped result. Reading it earlier throws
     * UninitializedPropertyAccessException. Its two readers, getCorrectEqualSymbol and the
     * clipboard button, are reached only through calculate's callback.
     */
    internal lateinit var searchedValueResult: String
    /**
     * Both characters come from Locale.ROOT, "," and ".", whatever the device locale, like every
     * number text here. The rpm watcher, getDecimalFormattedString and the separator stripping all
     * rely on them.
     */
    internal val thousandSeparator = DecimalFormatSymbols(Locale.ROOT).groupingSeparator
    internal val decimalMarker = DecimalFormatSymbols(Locale.ROOT).decimalSeparator
    /**
     * Fraction digits for every rounded value in the sheet, 0 to 4 from the picker. It starts at 3
     * and the reset action sets it back to 3, matching round3 being marked selected.
     */
    private var selectedRoundValue = 3

    /**
     * The factor in all four formulas.
     */
    private val oneThousand = 1000.0

    /**
     * The listeners are wired before the final enableOrDisableCalculateButton call, which applies
     * the initial false state of fieldsAreValid to the button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.root)

        // The up arrow shown here is handled as android.R.id.home in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.elevation = 0.0f

        configureRoundValueSpinner()
        configureRadioButtons()
        configureCalculateButton()
        configureOnTextChanged()
        configureInputHintTexts()
        enableOrDisableCalculateButton()
    }

    private fun configureRoundValueSpinner() {
        // Marks the view that matches the default of 3 digits. Each click listener below only
        // stores its digit count for the next sheet.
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

    private fun configureRadioButtons() {
        searchedValuesModel = StepSearchedValuesModel.rpmPerMinute

        // validateInputFields reads checkedRadioButtonId itself, and by now that holds the new
        // choice. The fields are therefore checked against the newly searched quantity before the
        // model is switched.
        layout.radioGroupSelectedItems.setOnCheckedChangeListener { group, _ ->
            validateInputFields()

            // An id that matches no branch leaves searchedValuesModel unchanged.
            when(group.checkedRadioButtonId) {
                layout.stepRadioButton.id -> {
                    searchedValuesModel = StepSearchedValuesModel.step
                }
                layout.rpmPerMinuteRadioButton.id -> {
                    searchedValuesModel = StepSearchedValuesModel.rpmPerMinute
                }
                layout.toothCountRadioButton.id -> {
                    searchedValuesModel = StepSearchedValuesModel.toothCount
                }
                layout.feedRateRadioButton.id -> {
                    searchedValuesModel = StepSearchedValuesModel.feedRate
                }
            }
        }
    }

    /**
     * Parses text grouped in Locale.ROOT. Null, an empty string and unparseable text all give 0.0.
     */
    fun getNumberFromFormattedCurrencyText(formattedText: String?): Double {
        formattedText ?: return 0.0
        // NumberFormat in Locale.ROOT reads "," as grouping and "." as the decimal point, so
        // "1,234.5" gives 1234.5. Text with no leading number throws ParseException, which maps to
        // 0.0.
        return NumberFormat.getNumberInstance(Locale.ROOT).run {
            try {
                this.parse(formattedText)?.toDouble()
            } catch (e: ParseException) {
                0.0
            }
        } ?: 0.0
    }

    /**
     * Null gives an empty string. Otherwise the value is grouped in Locale.ROOT with all its
     * fraction digits.
     */
    fun getCurrencyFormattedAmountValue(amount: Double?): String = amount?.let {
        // With no minimum fraction digits a whole value loses its fraction: 1234.0 gives "1,234"
        // and 1234.5 gives "1,234.5".
        NumberFormat.getNumberInstance(Locale.ROOT).apply { maximumFractionDigits = 340 }.format(it)
    } ?: ""

    /**
     * Valid means the three fields other than the searched one hold a number; for the rpm field,
     * whose watcher turns any text into one, non-empty is enough. The searched field may hold
     * anything, since calculate overwrites it.
     */
    internal fun validateInputFields() {
        // When no radio button is checked, no branch runs and fieldsAreValid keeps its previous
        // value.
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.stepRadioButton.id -> {
                fieldsAreValid = layout.rpmPerMinuteInput.text.isNotEmpty() && layout.toothCountInput.text.toString().toDoubleOrNull() != null && layout.feedRateInput.text.toString().toDoubleOrNull() != null
            }
            layout.rpmPerMinuteRadioButton.id -> {
                fieldsAreValid = layout.stepInput.text.toString().toDoubleOrNull() != null && layout.toothCountInput.text.toString().toDoubleOrNull() != null && layout.feedRateInput.text.toString().toDoubleOrNull() != null
            }
            layout.toothCountRadioButton.id -> {
                fieldsAreValid = layout.rpmPerMinuteInput.text.isNotEmpty() && layout.stepInput.text.toString().toDoubleOrNull() != null && layout.feedRateInput.text.toString().toDoubleOrNull() != null
            }
            layout.feedRateRadioButton.id -> {
                fieldsAreValid = layout.rpmPerMinuteInput.text.isNotEmpty() && layout.stepInput.text.toString().toDoubleOrNull() != null && layout.toothCountInput.text.toString().toDoubleOrNull() != null
            }
        }
        // Runs after every validation, so each keystroke in any field and each radio change
        // updates the button's enabled state and tint.
        enableOrDisableCalculateButton()
    }

    private fun configureOnTextChanged() {
        // This watcher only revalidates. It also fires when calculate writes a result into
        // stepInput.
        layout.stepInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { validateInputFields() }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Shared by the rpm watcher's two callbacks. beforeTextChanged stores how many
        // non-separator characters should sit in front of the cursor once the edit is done, and
        // afterTextChanged uses it to place the cursor in the regrouped text. -1 means no cursor
        // placement.
        var digitsBeforeCursor = -1

        layout.rpmPerMinuteInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequenceBeforeEdit: CharSequence, startPos: Int, count: Int, after: Int) {
                val changedSequenceBeforeEdit = sequenceBeforeEdit.toString()
                if (changedSequenceBeforeEdit.isEmpty()) {
                    // An empty field has nothing in front of the cursor, so the count is just the
                    // inserted characters: typing "6" gives 1. A change that inserts nothing keeps
                    // -1.
                    digitsBeforeCursor = if (after == 0) -1 else after
                    return
                }

                // Now we count the digits BEFORE the cursor position (side effect method)
                digitsBeforeCursor = when {
                    // A deletion counts what stays in front of the removed range. Typing at the
                    // end counts every character plus the new ones, typing in the middle those in
                    // front of the edit point plus the new ones.
                    0 == after -> changedSequenceBeforeEdit.substring(0, startPos).count { it != thousandSeparator }
                    // Typing "5" at the end of "1,234": startPos 5 equals the length 5, so the
                    // count is 4 digits plus 1 inserted, giving 5.
                    startPos == changedSequenceBeforeEdit.length -> changedSequenceBeforeEdit.count { it != thousandSeparator } + after
                    else -> changedSequenceBeforeEdit.substring(0, startPos).count { it != thousandSeparator } + after
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Validation runs on the user's edit. The regrouping write in afterTextChanged
                // does not trigger it again, because the watcher is detached during that write.
                validateInputFields()
            }

            override fun afterTextChanged(editable: Editable) {
                val changedEditable = editable.toString()
                // Without this return, the round trip would turn "" into 0.0 and write "0", so the
                // user could not empty the field.
                if (changedEditable.isEmpty()) {
                    digitsBeforeCursor = -1
                    return
                }

                // Regroups whatever was typed: "12345" becomes 12345.0 and then "12,345". Text
                // with no leading number becomes "0".
                val parsed = getNumberFromFormattedCurrencyText(changedEditable)
                val formatted = getCurrencyFormattedAmountValue(parsed)

                // Parsing and reformatting drop a trailing decimal marker or the fraction's
                // trailing zeros, with the marker if only zeros follow it, so they are put back to
                // let the user keep typing a fraction. "1234." becomes "1,234" after the round
                // trip and "1,234." after this step, "1.50" becomes "1.5" and then "1.50".
                val additionalFormatted = when {
                    changedEditable.endsWith(decimalMarker) -> formatted + decimalMarker
                    // The pattern can match the empty string at the end, so find returns a match
                    // and the !! does not throw; for "1.05" the match is "" and the formatted
                    // "1.05" stays as it is.
                    decimalMarker in changedEditable -> formatted + Regex("[$decimalMarker]?0*$").find(changedEditable)!!.value
                    else -> formatted
                }

                // Detached so that the setText below does not call this watcher again. It is
                // attached again at the end of afterTextChanged.
                layout.rpmPerMinuteInput.removeTextChangedListener(this)
                layout.rpmPerMinuteInput.setText(additionalFormatted)

                // With -1, the cursor is left where setText put it.
                if (digitsBeforeCursor != -1) {
                    var digitCount = 0

                    // Now we count the characters other than thousand separators INSIDE the text until we found the correct cursor position
                    for (i in 0 until additionalFormatted.length) {
                        if (additionalFormatted[i] != thousandSeparator) {
                            digitCount += 1
                        }

                        // Break out the loop for adjustment of setSelection()
                        // when we have reached the right amount of digits before the cursor
                        if (digitCount == digitsBeforeCursor) {
                            // i + 1 puts the cursor just after the character that completed the
                            // count.
                            layout.rpmPerMinuteInput.setSelection(i + 1)
                            break
                        }
                    }
                    // Cleared so that the next edit starts with no stale target.
                    digitsBeforeCursor = -1
                }

                layout.rpmPerMinuteInput.addTextChangedListener(this)
            }
        })

        // Like the step field, only revalidates, including when calculate writes the tooth count.
        layout.toothCountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { validateInputFields() }
            override fun afterTextChanged(s: Editable?) {}
        })

        layout.feedRateInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { validateInputFields() }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun configureInputHintTexts() {
        // Each hint is HTML text from StepSearchedValuesModel, rendered in legacy mode, for the
        // quantity its field holds.
        layout.stepInputLayout.hint = HtmlCompat.fromHtml(StepSearchedValuesModel.searchedLocalizedValue(this, StepSearchedValuesModel.step), HtmlCompat.FROM_HTML_MODE_LEGACY)
        layout.rpmPerMinuteInputLayout.hint = HtmlCompat.fromHtml(StepSearchedValuesModel.searchedLocalizedValue(this, StepSearchedValuesModel.rpmPerMinute), HtmlCompat.FROM_HTML_MODE_LEGACY)
        layout.toothCountInputLayout.hint = HtmlCompat.fromHtml(StepSearchedValuesModel.searchedLocalizedValue(this, StepSearchedValuesModel.toothCount), HtmlCompat.FROM_HTML_MODE_LEGACY)
        layout.feedRateInputLayout.hint = HtmlCompat.fromHtml(StepSearchedValuesModel.searchedLocalizedValue(this, StepSearchedValuesModel.feedRate), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun enableOrDisableCalculateButton() {
        val calculateButton = layout.calculateButton
        calculateButton.isEnabled = fieldsAreValid
        // The tint follows the same flag as isEnabled: secondary when enabled, placeholder when
        // disabled.
        calculateButton.background.setTint(calculateButton.context.getColor(if (fieldsAreValid) R.color.secondary else R.color.placeholder))
    }


    private fun configureCalculateButton() {
        layout.calculateButton.addElasticTouchEffect()
        // calculate writes the result into the searched field and sets searchedValueResult before
        // it calls this block. The configure helpers below read the fields back, so they see the
        // new result.
        layout.calculateButton.setOnClickListener {
            calculate {
                val bottomSheetDialog = BottomSheetDialog(this)

                // Inflated without a parent, since the dialog becomes its container through
                // setContentView below.
                val sheetView = layoutInflater.inflate(R.layout.bottomsheet_results, null)

                val dismissButton = sheetView.findViewById<LinearLayout>(R.id.idBtnDismiss)
                dismissButton.addElasticTouchEffect()
                dismissButton.setOnClickListener { bottomSheetDialog.dismiss() }

                val copyToClipboardButton = sheetView.findViewById<LinearLayout>(R.id.idBtnCopyToClipboard)
                copyToClipboardButton.addElasticTouchEffect()
                copyToClipboardButton.setOnClickListener {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies searchedValueResult, the unrounded and ungrouped string such as
                    // "6000" or "0.3333333333333333", not the rounded text shown in the sheet.
                    val clip = ClipData.newPlainText("result", searchedValueResult)
                    clipboard.setPrimaryClip(clip)
                }

                // Each helper fills its own views in the sheet and branches on the same checked
                // radio id that calculate used.
                configureResultSearchedGivenTexts(sheetView)
                configureResultsValue(sheetView)
                configureFormelResultsViews(sheetView)
                configureValuesResultsViews(sheetView)

                // Cancelable, so back or a tap outside closes the sheet as well as the dismiss
                // button.
                bottomSheetDialog.apply {
                    setCancelable(true)
                    setContentView(sheetView)
                    show()
                }
            }
        }
    }

    /**
     * Rounds to selectedRoundValue fraction digits in Locale.ROOT, then trims zeros. 2.5 with 3
     * digits is "2.500" and is shown as "2.5". With 0 digits there is no decimal part, and the
     * string is returned as it is.
     */
    private fun removeTrailingZerosAndRoundValue(value: Double): String {
        // Locale.ROOT keeps "." as the decimal point. "%.3f" of 1333.3333333333333 gives
        // "1333.333", and "%.0f" gives "1333".
        val stringValue = String.format(Locale.ROOT, "%.${selectedRoundValue}f", value)
        return stringValue.removeTrailingZeros()
    }

    private fun String.removeTrailingZeros(): String {
        // Whole numbers without a decimal part keep their zeros
        if ('.' !in this && decimalMarker !in this) return this
        // "20000.0" from Double.toString loses ".0" and becomes "20000". "Infinity" and "NaN"
        // contain no "." and come back unchanged from the check above.
        return this.replace("\\.?0*$".toRegex(), "")
    }

    /**
     * Inserts thousandSeparator into the whole part of a "."-decimal string and keeps the
     * fraction: "1333.333" gives "1,333.333" and "1000" gives "1,000". The inputs are outputs of
     * removeTrailingZerosAndRoundValue or the literal "1000".
     */
    private fun getDecimalFormattedString(value: String): String {
        var result = ""
        var integerPart = value

        // Without a "." the split has one element, so fractionPart stays null and the whole string
        // is grouped.
        val splitValue = integerPart.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        var fractionPart: String? = null
        if (splitValue.size == 2) {
            integerPart = splitValue[0]
            fractionPart = splitValue[1]
        }

        var counter = 0
        var index = integerPart.length

        // Walks from the last character to index 0, prepending each one and counting groups of
        // three.
        while (--index > -1) {
            result = integerPart[index] + result
            counter++

            if (counter == 3 && index > 0) {
                // The index > 0 check stops a leading separator: "123" finishes its group at index
                // 0 and stays "123", while "6000" becomes "6,000".
                result = "$thousandSeparator$result"
                counter = 0
            }
        }

        return if (fractionPart != null) {
            "$result$decimalMarker$fractionPart"
        } else {
            result
        }
    }

    private fun calculate(calculateCallback: () -> Unit) {
        when(layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.stepRadioButton.id -> {
                // p = v × 1000 / (n × z): v 12, n 6000 and z 4 give 12000 / 24000 = 0.5, so "0.5".
                searchedValueResult = ((layout.feedRateInput.text.toString().toDouble() * oneThousand) / (layout.rpmPerMinuteInput.text.toString().removeThousandSeparatorFrom().toDouble() * layout.toothCountInput.text.toString().toDouble())).toString().removeTrailingZeros()
                layout.stepInput.setText(searchedValueResult)
                calculateCallback()
            }
            layout.rpmPerMinuteRadioButton.id -> {
                // n = v × 1000 / (p × z): v 12, p 0.5 and z 4 give 12000 / 2 = 6000.0, which is
                // written as "6000".
                searchedValueResult = ((layout.feedRateInput.text.toString().toDouble() * oneThousand) / (layout.stepInput.text.toString().toDouble() * layout.toothCountInput.text.toString().toDouble())).toString().removeTrailingZeros()
                // Writing into rpmPerMinuteInput runs its watcher, so the field shows the
                // regrouped value, e.g. "1,333.3333333333333" for "1333.3333333333333".
                // searchedValueResult keeps the ungrouped string, and every later read of this
                // field strips the separator again.
                layout.rpmPerMinuteInput.setText(searchedValueResult)
                calculateCallback()
            }
            layout.toothCountRadioButton.id -> {
                // z = v × 1000 / (p × n), rounded to a whole number: v 12, p 0.3 and n 18000 give
                // 2.22, so 2. A zero divisor gives Infinity and 0 / 0 gives NaN. roundToInt has no
                // whole number for them, so they are shown as they are, like in the other cases.
                searchedValueResult = ((layout.feedRateInput.text.toString().toDouble() * oneThousand) / (layout.stepInput.text.toString().toDouble() * layout.rpmPerMinuteInput.text.toString().removeThousandSeparatorFrom().toDouble())).let { if (it.isFinite()) it.roundToInt().toString() else it.toString() }.removeTrailingZeros()
                // Writing fires the tooth field's watcher, which revalidates.
                layout.toothCountInput.setText(searchedValueResult)
                calculateCallback()
            }
            layout.feedRateRadioButton.id -> {
                // v = p × n × z / 1000: p 0.5, n 6000 and z 4 give 12000 / 1000 = 12.0, written as
                // "12". The rpm text has its separators removed with the same replace that
                // removeThousandSeparatorFrom uses.
                searchedValueResult = ((layout.stepInput.text.toString().toDouble() * layout.rpmPerMinuteInput.text.toString().replace(thousandSeparator.toString(), "").toDouble() * layout.toothCountInput.text.toString().toDouble()) / oneThousand).toString().removeTrailingZeros()
                layout.feedRateInput.setText(searchedValueResult)
                calculateCallback()
            }
        }
    }

    private fun String.removeThousandSeparatorFrom() = this.replace(thousandSeparator.toString(), "")

    /**
     * Fills the formula line with numbers in place of symbols. Each given value is rounded with
     * removeTrailingZerosAndRoundValue, and rpm is then regrouped: 6000 at 3 digits gives
     * "6000.000", then "6000", then "6,000". The constant is shown as "1,000".
     */
    internal fun configureValuesResultsViews(view: View) {
        val valuesSearchedText = view.findViewById<TextView>(R.id.valuesSearchedText)
        val valuesFirstPart = view.findViewById<TextView>(R.id.valuesFirstPart)
        val valuesSecondPart = view.findViewById<TextView>(R.id.valuesSecondPart)
        val valuesLastPart = view.findViewById<TextView>(R.id.valuesLastPart)
        // Each branch fills only three parts, so the fourth view is hidden.
        valuesLastPart.visibility = View.GONE

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.stepRadioButton.id -> {
                valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.pEquals), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesFirstPart.text = HtmlCompat.fromHtml(getString(R.string.step_values_v_mul_thousand, removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble()), getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesSecondPart.text = HtmlCompat.fromHtml(getString(R.string.step_values_second_part, getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().removeThousandSeparatorFrom().toDouble())), removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.rpmPerMinuteRadioButton.id -> {
                valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.nEquals), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesFirstPart.text = HtmlCompat.fromHtml(getString(R.string.step_values_v_mul_thousand, removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble()), getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesSecondPart.text = HtmlCompat.fromHtml(getString(R.string.rpm_values_second_part, removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble()), removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.toothCountRadioButton.id -> {
                valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.zEquals), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesFirstPart.text = HtmlCompat.fromHtml(getString(R.string.step_values_v_mul_thousand, removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble()), getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesSecondPart.text = HtmlCompat.fromHtml(getString(R.string.tooth_values_second_part, removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble()), getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().removeThousandSeparatorFrom().toDouble()))), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.feedRateRadioButton.id -> {
                valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.vEqualsFeedRate), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesFirstPart.text = HtmlCompat.fromHtml(getString(R.string.feed_values_first_part, removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble()), getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().removeThousandSeparatorFrom().toDouble())), removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                valuesSecondPart.text = HtmlCompat.fromHtml(getString(R.string.feed_formel_second_part, getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * Shows the symbolic formula for the searched quantity. The only number formatted here is the
     * constant 1000, shown as "1,000".
     */
    internal fun configureFormelResultsViews(view: View) {
        val formelSearchedText = view.findViewById<TextView>(R.id.formelSearchedText)
        val formelFirstPart = view.findViewById<TextView>(R.id.formelFirstPart)
        val formelSecondPart = view.findViewById<TextView>(R.id.formelSecondPart)
        val formelLastPart = view.findViewById<TextView>(R.id.formelLastPart)
        formelLastPart.visibility = View.GONE

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.stepRadioButton.id -> {
                formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.pEquals), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.step_formel_v_mul_thousand, getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.step_formel_second_part), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.rpmPerMinuteRadioButton.id -> {
                formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.nEquals), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.step_formel_v_mul_thousand, getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.rpm_formel_second_part), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.toothCountRadioButton.id -> {
                formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.zEquals), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.step_formel_v_mul_thousand, getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.tooth_formel_second_part), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.feedRateRadioButton.id -> {
                formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.vEqualsFeedRate), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.feed_formel_first_part), HtmlCompat.FROM_HTML_MODE_LEGACY)
                formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.feed_formel_second_part, getDecimalFormattedString("1000")), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * Compares the rounded display string with the unrounded result. A result of "0.5" at 3 digits
     * rounds to "0.5", giving "="; "0.3333333333333333" rounds to "0.333", giving "≈"; and "0.5"
     * at 0 digits gives "1", so also "≈".
     */
    private fun getCorrectEqualSymbol(value: String) = if (value == searchedValueResult) "=" else "≈"

    /**
     * Reads the result back from the searched field rather than from searchedValueResult. For rpm
     * the comparison uses the ungrouped rounded string and only the displayed value is regrouped,
     * so "6000" still gets "=" while "6,000" is shown.
     */
    internal fun configureResultsValue(view: View) {
        val resultValue = view.findViewById<TextView>(R.id.resultValue)

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.stepRadioButton.id -> {
                resultValue.text = HtmlCompat.fromHtml(getString(R.string.step_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble())),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            }
            layout.rpmPerMinuteRadioButton.id -> {
                resultValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_value,
                    getCorrectEqualSymbol(
                        removeTrailingZerosAndRoundValue(
                            layout.rpmPerMinuteInput.text.toString().replace(thousandSeparator.toString(), "").toDouble()
                        )
                    ),
                    getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().replace(thousandSeparator.toString(), "").toDouble()))),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            }
            layout.toothCountRadioButton.id -> {
                resultValue.text = HtmlCompat.fromHtml(getString(R.string.tooth_count_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            }
            layout.feedRateRadioButton.id -> {
                resultValue.text = HtmlCompat.fromHtml(getString(R.string.feed_rate_results_value,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble())),
                    HtmlCompat.FROM_HTML_MODE_LEGACY)

            }
        }
    }

    /**
     * Lists the three given values, rounded to selectedRoundValue digits with rpm regrouped, and
     * labels the searched quantity. The three views take the given quantities in the fixed order
     * step, rpm, tooth count, feed rate, skipping the searched one.
     */
    internal fun configureResultSearchedGivenTexts(view: View) {
        val value1 = view.findViewById<TextView>(R.id.value1)
        val value2 = view.findViewById<TextView>(R.id.value2)
        val value3 = view.findViewById<TextView>(R.id.value3)
        val searchedValue = view.findViewById<TextView>(R.id.searchedValue)

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.stepRadioButton.id -> {
                value1.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_given_value, getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().replace(thousandSeparator.toString(), "").toDouble()))), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value2.text = HtmlCompat.fromHtml(getString(R.string.tooth_count_results_given_value, removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value3.text = HtmlCompat.fromHtml(getString(R.string.feed_rate_results_given_value, removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                searchedValue.text = HtmlCompat.fromHtml(getString(R.string.step_searched_value), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.rpmPerMinuteRadioButton.id -> {
                value1.text = HtmlCompat.fromHtml(getString(R.string.step_results_given_value, removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value2.text = HtmlCompat.fromHtml(getString(R.string.tooth_count_results_given_value, removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value3.text = HtmlCompat.fromHtml(getString(R.string.feed_rate_results_given_value, removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                searchedValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_searched_value), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.toothCountRadioButton.id -> {
                value1.text = HtmlCompat.fromHtml(getString(R.string.step_results_given_value, removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value2.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_given_value, getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().replace(thousandSeparator.toString(), "").toDouble()))), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value3.text = HtmlCompat.fromHtml(getString(R.string.feed_rate_results_given_value, removeTrailingZerosAndRoundValue(layout.feedRateInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                searchedValue.text = HtmlCompat.fromHtml(getString(R.string.tooth_count_searched_value), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            layout.feedRateRadioButton.id -> {
                value1.text = HtmlCompat.fromHtml(getString(R.string.step_results_given_value, removeTrailingZerosAndRoundValue(layout.stepInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value2.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_given_value, getDecimalFormattedString(removeTrailingZerosAndRoundValue(layout.rpmPerMinuteInput.text.toString().replace(thousandSeparator.toString(), "").toDouble()))), HtmlCompat.FROM_HTML_MODE_LEGACY)
                value3.text = HtmlCompat.fromHtml(getString(R.string.tooth_count_results_given_value, removeTrailingZerosAndRoundValue(layout.toothCountInput.text.toString().toDouble())), HtmlCompat.FROM_HTML_MODE_LEGACY)
                searchedValue.text = HtmlCompat.fromHtml(getString(R.string.feed_rate_searched_value), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inflated menu holds resetEverythingAction, handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.main_menu_reset_button, menu)
        return true
    }

    /**
     * Each clear fires that field's watcher: the fields revalidate to invalid, which disables the
     * button, and the rpm watcher sees empty text and sets digitsBeforeCursor back to -1.
     */
    private fun resetInputFields() {
        layout.stepInput.text.clear()
        layout.rpmPerMinuteInput.text.clear()
        layout.toothCountInput.text.clear()
        layout.feedRateInput.text.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves like the back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.resetEverythingAction -> {
                resetInputFields()
                // If another button was checked, this fires the group listener, which revalidates
                // for the step case and switches searchedValuesModel to step.
                layout.stepRadioButton.isChecked = true
                selectedRoundValue = 3
                // Matches the restored default of 3 digits.
                layout.roundValuePickerLayout.round3.isSelected = true
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
