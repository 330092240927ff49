/*
 * Solves the cutting-speed relation v = d · π · n / 60 for whichever of cutting speed v,
 * revolutions per minute n and diameter d the checked radio button marks as searched, taking the
 * other two values from their input fields. Text watchers on the three fields call
 * validateInputFields after each edit, which enables and tints the calculate button; the rpm
 * field's watcher also regroups its digits with thousand separators and puts the caret back. A
 * click on calculate first converts a millimetre diameter to metres, then writes the unrounded
 * result into the searched field and into searchedValueResult, and only then runs the callback
 * that fills and shows the results bottom sheet. The sheet re-reads all three fields and rounds
 * them to selectedRoundValue places, so it depends on calculate having run first.
 */
package ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator

import android.annotation.SuppressLint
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat

import ch.velvania.schreinerlernapp.calculatormodule.R
import ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.models.CuttingSpeedSearchedValuesModel
import ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.models.CuttingSpeedUnitValuesModel
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityCuttingSpeedCalculatorBinding
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

import kotlin.math.PI

/**
 * Registers itself as the unit spinner's item-selected listener in configureUnitSpinner, so
 * onItemSelected runs for that spinner's selections.
 */
class CuttingSpeedCalculatorActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener
{
    // Inflated on first access, which happens in onCreate's setContentView; every other method
    // reaches the views through this binding and so must run after that.
    private val layout by lazy { ActivityCuttingSpeedCalculatorBinding.inflate(LayoutInflater.from(this)) }

    // Set to rpmPerMinute in configureRadioButtons and updated on each radio change; calculate and
    // the result builders read the checked radio button id directly instead.
    private var searchedValuesModel: CuttingSpeedSearchedValuesModel? = null
    // Set to m in configureUnitSpinner; convertIfNeededAirCircleDiametre checks the spinner's
    // selectedItem rather than this field.
    private var selectedUnitItem: CuttingSpeedUnitValuesModel? = null
    // Starts false, so the button stays disabled after onCreate until validateInputFields finds
    // both given inputs usable.
    private var fieldsAreValid: Boolean = false
    // Decimal places shown in the bottom sheet, 0 to 4 from the round buttons; the default 3
    // matches round3 being marked selected at setup and on reset. The calculation itself is never
    // rounded.
    private var selectedRoundValue: Int = 3

    // Taken from Locale.ROOT, "," and ".", whatever the device locale, like every number text
    // here. The rpm field's formatting, parsing and caret logic all rely on these two characters.
    val thousandSeparator: Char = DecimalFormatSymbols(Locale.ROOT).groupingSeparator
    val decimalMarker: Char = DecimalFormatSymbols(Locale.ROOT).decimalSeparator

    private val pi = PI
    // Turns a per-minute rpm into a per-second speed: with d in metres, d · π · n / 60 gives
    // metres per second.
    private val oneMinuteInSeconds = 60.0

    // Set by calculate before its callback runs; the copy button and getCorrectEqualSymbol read it
    // only from inside that callback, so it is initialised whenever they use it. It holds the
    // unrounded, ungrouped result text.
    lateinit var searchedValueResult: String

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(layout.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.elevation = 0f

        configureRoundValueSpinner()
        configureUnitSpinner()
        configureRadioButtons()
        configureCalculateButton()
        configureOnTextChanged()
        configureInputHintTexts()

        // fieldsAreValid is still false here, so the button starts disabled with the placeholder
        // tint.
        enableOrDisableCalculateButton()
    }

    private fun configureRoundValueSpinner()
    {
        // Each button below just stores its decimal count; the count is read only when the bottom
        // sheet is built, so a change after a calculation affects the next sheet.
        layout.roundValuePickerLayout.round3.isSelected = true

        layout.roundValuePickerLayout.round0.setOnClickListener()
        {
            selectedRoundValue = 0
        }

        layout.roundValuePickerLayout.round1.setOnClickListener()
        {
            selectedRoundValue = 1
        }

        layout.roundValuePickerLayout.round2.setOnClickListener()
        {
            selectedRoundValue = 2
        }

        layout.roundValuePickerLayout.round3.setOnClickListener()
        {
            selectedRoundValue = 3
        }

        layout.roundValuePickerLayout.round4.setOnClickListener()
        {
            selectedRoundValue = 4
        }
    }

    private fun configureUnitSpinner()
    {
        val spinner = layout.selectUnitSpinner
        // ArrayAdapter shows each enum constant through its toString, and item positions follow
        // the enum's declaration order.
        spinner.adapter = ArrayAdapter(this, R.layout.custom_spinner_dropdown, CuttingSpeedUnitValuesModel.values()).apply()
        {
            setDropDownViewResource(R.layout.custom_spinner_dropdown)
        }

        // Routes selection changes to onItemSelected, which swaps the diameter hint.
        spinner.onItemSelectedListener = this

        // Index 1 is paired with m here and again in convertIfNeededAirCircleDiametre; position 0
        // is the one onItemSelected treats differently.
        selectedUnitItem = CuttingSpeedUnitValuesModel.m
        layout.selectUnitSpinner.setSelection(1)
    }

    private fun configureRadioButtons()
    {
        // setting default which radioButton is going to get searched
        searchedValuesModel = CuttingSpeedSearchedValuesModel.rpmPerMinute

        // validateInputFields reads the checked id itself, so calling it before
        // searchedValuesModel is updated gives the same result. Switching the searched value
        // changes which two fields must be filled, so the button state is rechecked on every
        // change.
        layout.radioGroupSelectedItems.setOnCheckedChangeListener { group, checkedId ->

            validateInputFields()

            when
            {
                group.checkedRadioButtonId == layout.cuttingSpeedRadioButton.id             -> searchedValuesModel = CuttingSpeedSearchedValuesModel.cuttingSpeed
                group.checkedRadioButtonId == layout.rpmPerMinuteRadioButton.id             -> searchedValuesModel = CuttingSpeedSearchedValuesModel.rpmPerMinute
                group.checkedRadioButtonId == layout.airCircleDiametreRadioButton.id        -> searchedValuesModel = CuttingSpeedSearchedValuesModel.airCircleDiametre
            }
        }
    }

    // The calculate button is enabled only when the two inputs that are not being searched hold a
    // number; for the rpm field, whose watcher turns any text into one, non-empty is enough. If no
    // radio button is checked, fieldsAreValid keeps its previous value.
    fun validateInputFields()
    {
        when
        {
            layout.radioGroupSelectedItems.checkedRadioButtonId == layout.cuttingSpeedRadioButton.id ->
            {
                fieldsAreValid = layout.rpmPerMinuteInput.text.isNotEmpty() &&
                        layout.airCircleDiametreInput.text.toString().toDoubleOrNull() != null
            }
            layout.radioGroupSelectedItems.checkedRadioButtonId == layout.rpmPerMinuteRadioButton.id ->
            {
                fieldsAreValid = layout.cuttingSpeedInput.text.toString().toDoubleOrNull() != null &&
                        layout.airCircleDiametreInput.text.toString().toDoubleOrNull() != null
            }
            layout.radioGroupSelectedItems.checkedRadioButtonId == layout.airCircleDiametreRadioButton.id ->
            {
                fieldsAreValid = layout.rpmPerMinuteInput.text.isNotEmpty() &&
                        layout.cuttingSpeedInput.text.toString().toDoubleOrNull() != null
            }
        }

        // Runs even when no branch matched, and then applies the unchanged flag.
        enableOrDisableCalculateButton()
    }

    // Parses text in Locale.ROOT's format, so grouping separators are accepted. Null input,
    // unparseable input or a null parse result all yield 0.0. NumberFormat.parse reads a leading
    // number and ignores any trailing text.
    fun getNumberFromFormattedCurrencyText(formattedText: String?): Double
    {
        var number = 0.0
        if (formattedText != null)
        {
            val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.ROOT)
            // The elvis covers a parse that returns null; a ParseException gives 0.0 directly.
            // Example: "1,234.5" gives 1234.5, "abc" gives 0.0.
            number = try
            {
                formatter.parse(formattedText)?.toDouble()
            }
            catch (e: ParseException)
            {
                0.0
            } ?: 0.0
        }
        return number
    }

    // Formats with Locale.ROOT's grouping and decimal marks and all fraction digits. A null amount
    // gives an empty string.
    fun getCurrencyFormattedAmountValue(amount: Double?): String
    {
        return if (amount != null)
        {
            val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.ROOT)
            formatter.maximumFractionDigits = 340
            // Minimum fraction digits stay at the default 0, so 1234.0 becomes "1,234" and 1234.5
            // becomes "1,234.5".
            formatter.format(amount)
        }
        else ""
    }

    private fun configureOnTextChanged()
    {
        // The cutting-speed and diameter watchers are plain: each edit only revalidates.
        layout.cuttingSpeedInput.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?)
            {
            }
        })

        // Shared between the rpm watcher's beforeTextChanged and afterTextChanged: the number of
        // non-separator characters that should sit before the caret after reformatting, or -1 to
        // leave the caret alone. Separators are skipped because reformatting moves them; the
        // decimal marker is counted on both sides alike.
        var digitsBeforeCursor = -1
        layout.rpmPerMinuteInput.addTextChangedListener(object : TextWatcher
        {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                // onTextChanged runs before afterTextChanged reformats, so validation sees the raw
                // edit; for this field it only checks that the text is not empty.
                validateInputFields()
            }

            override fun beforeTextChanged(
                sequenceBeforeEdit: CharSequence, startPos: Int, count: Int, after: Int)
            {
                val str = sequenceBeforeEdit.toString()
                if (str.isEmpty())
                {
                    // On an empty field a deletion leaves nothing to place. An insertion puts the
                    // caret after the inserted characters.
                    digitsBeforeCursor = if (after == 0) -1 else after
                    return
                }
                // Deletion counts the characters before the edit point. Appending counts every
                // existing character plus the new ones. An insertion in the middle counts the
                // characters before startPos plus the inserted ones.
                digitsBeforeCursor = if (after == 0)
                {
                    // Example: deleting '3' from "12,345" at startPos 3 counts "12," as 2, so the
                    // caret should end up after the second digit.
                    str.substring(0, startPos).count { it != thousandSeparator }
                }
                else if (startPos == str.length)
                {
                    // Example: typing '5' at the end of "1,234" gives 4 + 1 = 5.
                    str.count { it != thousandSeparator } + after
                }
                else
                {
                    // Return caret position counting only digits
                    str.substring(0, startPos).count { it != thousandSeparator } + after
                }
            }

            override fun afterTextChanged(editable: Editable)
            {
                val str = editable.toString()
                if (str.isEmpty())
                {
                    digitsBeforeCursor = -1
                    return
                }
                // Text that does not parse becomes 0.0 and is shown as "0", so this field always
                // ends up holding a number or nothing.
                val number = getNumberFromFormattedCurrencyText(str)
                // Regrouping works by parsing and formatting again: "1,2345" after typing '5'
                // parses to 12345 and is shown as "12,345".
                var formattedAmountValue = getCurrencyFormattedAmountValue(number)
                // Parsing "12.", "1.0" or "1.10" drops the trailing marker or the fraction's
                // trailing zeros, which would make it impossible to type a fraction. A trailing
                // marker, or the fraction's trailing zeros with the marker if only zeros follow
                // it, are appended again.
                formattedAmountValue += if (str.endsWith(decimalMarker))
                {
                    decimalMarker
                }
                else if (str.contains(decimalMarker))
                {
                    // The pattern can match the empty string at the end, so find never returns
                    // null here. Example: "1.10" matches "0", and "1.1" + "0" gives back "1.10";
                    // "1.0" matches ".0", and "1" + ".0" gives "1.0".
                    Regex("[$decimalMarker]?0*$").find(str)!!.value
                }
                else
                {
                    ""
                }

                // Without removing this watcher, setText would call afterTextChanged again from
                // inside itself. While it is removed, this setText also skips validateInputFields,
                // which has already run for the user's edit.
                layout.rpmPerMinuteInput.removeTextChangedListener(this)
                layout.rpmPerMinuteInput.setText(formattedAmountValue)
                if (digitsBeforeCursor != -1)
                {
                    var digitCount = 0
                    // Walks the new text counting non-separator characters and puts the caret just
                    // after the one where the count reaches digitsBeforeCursor. Example: "12,345"
                    // with a count of 5 stops at index 5 and selects 6, the end. A count of 0, or
                    // one larger than the text holds, sets no selection.
                    for (i in formattedAmountValue.indices)
                    {
                        if (formattedAmountValue[i] != thousandSeparator) digitCount++
                        if (digitCount == digitsBeforeCursor)
                        {
                            layout.rpmPerMinuteInput.setSelection(i + 1)
                            break
                        }
                    }
                    digitsBeforeCursor = -1
                }
                // Re-added so that the next user edit is formatted again.
                layout.rpmPerMinuteInput.addTextChangedListener(this)
            }
        })

        layout.airCircleDiametreInput.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?)
            {
            }
        })
    }

    @SuppressLint("RestrictedApi")
    private fun configureInputHintTexts()
    {
        // Each hint is rendered as HTML; the diameter hint is replaced again by onItemSelected
        // according to the unit position.
        layout.cuttingSpeedInputLayout.hint = HtmlCompat.fromHtml(CuttingSpeedSearchedValuesModel.searchedLocalizedValue(this, CuttingSpeedSearchedValuesModel.cuttingSpeed, true), 0)
        layout.rpmPerMinuteInputLayout.hint = HtmlCompat.fromHtml(CuttingSpeedSearchedValuesModel.searchedLocalizedValue(this, CuttingSpeedSearchedValuesModel.rpmPerMinute, true), 0)
        layout.airCircleDiametreInputLayout.hint = HtmlCompat.fromHtml(CuttingSpeedSearchedValuesModel.searchedLocalizedValue(this, CuttingSpeedSearchedValuesModel.airCircleDiametre, true), 0)
    }

    private fun enableOrDisableCalculateButton()
    {
        layout.calculateButton.apply()
        {
            this.isEnabled = fieldsAreValid
            // The tint follows the same flag: secondary when enabled, placeholder when disabled.
            this.background.setTint(if (fieldsAreValid) this.context.getColor(R.color.secondary) else this.context.getColor(R.color.placeholder))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun configureCalculateButton()
    {
        layout.calculateButton.addElasticTouchEffect()
        layout.calculateButton.setOnClickListener()
        {
            // The callback runs only if calculate matched a checked radio button; otherwise
            // nothing is computed and no sheet appears. When it runs, the searched field already
            // holds the result.
            calculate()
            {
                val bottomSheetDialog = BottomSheetDialog(this)

                // Inflated with a null parent; the dialog takes it as content through
                // setContentView below.
                val resultsLayoutView = layoutInflater.inflate(R.layout.bottomsheet_results, null)

                val dismissLinearLayout: LinearLayout = resultsLayoutView.findViewById(R.id.idBtnDismiss)

                dismissLinearLayout.addElasticTouchEffect()
                dismissLinearLayout.setOnClickListener {
                    // below line is use to dismiss
                    // our bottom sheet dialog.
                    bottomSheetDialog.dismiss()
                }

                val copyValueToClipboardLinearLayout: LinearLayout = resultsLayoutView.findViewById(R.id.idBtnCopyToClipboard)

                copyValueToClipboardLinearLayout.addElasticTouchEffect()
                copyValueToClipboardLinearLayout.setOnClickListener {

                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies searchedValueResult, the full-precision result, not the rounded text
                    // shown in the sheet.
                    val clip = ClipData.newPlainText("result", searchedValueResult)
                    clipboard.setPrimaryClip(clip)
                }

                // All four builders read the three input fields as calculate left them, including
                // the converted diameter and the regrouped rpm text.
                configureResultSearchedGivenTexts(resultsLayoutView)
                configureResultsValue(resultsLayoutView)
                configureFormelResultsViews(resultsLayoutView)
                configureValuesResultsViews(resultsLayoutView)

                bottomSheetDialog.setCancelable(true)
                bottomSheetDialog.setContentView(resultsLayoutView)
                bottomSheetDialog.show()
            }
        }
    }

    // Formats with '.' through Locale.ROOT to selectedRoundValue places, then trims. Example with
    // 3 places: 47.12388980384689 gives "47.124", and 2.5 gives "2.500" and then "2.5"; with 0
    // places no point is printed, so nothing is trimmed.
    private fun removeTrailingZerosAndRoundValue(value: Double): String = removeTrailingZeros("%.${selectedRoundValue}f".format(Locale.ROOT, value))

    // Only fractional zeros are stripped; integers without a decimal point stay untouched
    private fun removeTrailingZeros(value: String): String = if (value.contains('.')) value.replace(Regex("\\.?0*$"), "") else value

    // The formulas expect metres. When mm is selected, an entered d is divided by 1000 (300 becomes
    // 0.3) and the spinner is switched to m, so a second calculation does not divide again. A
    // searched d is not converted: it is solved in m.
    private fun convertIfNeededAirCircleDiametre()
    {
        // convert 1000mm to 1 m
        if (layout.selectUnitSpinner.selectedItem == CuttingSpeedUnitValuesModel.mm)
        {
            layout.selectUnitSpinner.setSelection(1)
            if (layout.radioGroupSelectedItems.checkedRadioButtonId != layout.airCircleDiametreRadioButton.id)
                // The field is read as entered in mm; it holds a number because the calculate
                // button is enabled only after validation. setText fires the diameter watcher,
                // which revalidates.
                layout.airCircleDiametreInput.setText((layout.airCircleDiametreInput.text.toString().toDouble() / 1000).toString())
        }
    }

    // Groups the integer part in threes with thousandSeparator and joins the fraction back on with
    // decimalMarker. It expects '.'-separated input such as removeTrailingZerosAndRoundValue
    // produces. Example: "12345.6" gives "12,345.6", and "3000" gives "3,000".
    private fun getDecimalFormattedString(value: String): String
    {
        val split = value.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()

        var integerPart: String = value

        var fractionPart: String? = null
        if (split.size == 2)
        {
            integerPart = split[0]
            fractionPart = split[1]
        }

        var newString = ""

        var counter = 0
        // Walks left from the last digit and puts a separator in front of every third digit unless
        // it is the first one, so "123" stays "123".
        for (i in integerPart.length - 1 downTo 0)
        {
            counter++
            newString = "${integerPart[i]}${newString}"
            if (counter == 3 && i > 0)
            {
                counter = 0
                newString = "${thousandSeparator}${newString}"
            }
        }

        if (fractionPart != null) newString = "$newString$decimalMarker$fractionPart"

        return newString
    }

    private fun removeThousandSeparatorFrom(string: String): String = string.replace(thousandSeparator.toString(), "", false)

    private fun calculate(calculateCallback: () -> Unit)
    {
        // We need to convert 1000mm to 1m
        convertIfNeededAirCircleDiametre()

        when(layout.radioGroupSelectedItems.checkedRadioButtonId)
        {
            layout.cuttingSpeedRadioButton.id ->
            {
                // ( dm * π * /min ) / 60 = v
                val calculation = ((layout.airCircleDiametreInput.text.toString().toDouble() * pi * removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble()) / oneMinuteInSeconds)
                searchedValueResult = removeTrailingZeros(calculation.toString())
                layout.cuttingSpeedInput.setText(searchedValueResult)
                calculateCallback()
            }
            layout.rpmPerMinuteRadioButton.id ->
            {
                // ( v * 60 ) / ( d * π ) = /min
                val calculation = (( (layout.cuttingSpeedInput.text.toString().toDouble() * oneMinuteInSeconds) / (layout.airCircleDiametreInput.text.toString().toDouble() * pi)))
                // Example: v = 47.124 and d = 0.3 give 47.124 · 60 / (0.3 · π) ≈ 3000, and
                // removeTrailingZeros turns a whole "3000.0" into "3000". Setting the rpm field
                // regroups its text through the watcher, while searchedValueResult keeps the
                // ungrouped text.
                searchedValueResult = removeTrailingZeros(calculation.toString())
                layout.rpmPerMinuteInput.setText(searchedValueResult)
                calculateCallback()
            }
            layout.airCircleDiametreRadioButton.id ->
            {
                // ( v * 60 ) / ( n * π ) = dm
                val calculation = (( (layout.cuttingSpeedInput.text.toString().toDouble() * oneMinuteInSeconds) / (pi * removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble())))
                searchedValueResult = removeTrailingZeros(calculation.toString())
                layout.airCircleDiametreInput.setText(searchedValueResult)
                calculateCallback()
            }
        }
    }

    // Fills the formula with numbers: the first text takes the given values, the second the
    // divisor 60 or the second value, and the third view stays hidden. rpm values are grouped for
    // display; the others are only rounded.
    fun configureValuesResultsViews(resultsLayoutView: View)
    {
        val valuesSearchedValue: TextView = resultsLayoutView.findViewById(R.id.valuesSearchedText)
        val valuesFirstValue: TextView = resultsLayoutView.findViewById(R.id.valuesFirstPart)
        val valuesSecondValue: TextView = resultsLayoutView.findViewById(R.id.valuesSecondPart)
        val valuesThirdValue: TextView = resultsLayoutView.findViewById(R.id.valuesLastPart)

        valuesThirdValue.visibility = View.GONE

        when(layout.radioGroupSelectedItems.checkedRadioButtonId)
        {
            layout.cuttingSpeedRadioButton.id ->
            {
                valuesSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.vEquals), 0)

                val firstValue = removeTrailingZerosAndRoundValue(layout.airCircleDiametreInput.text.toString().toDouble())
                val secondValue = getDecimalFormattedString(removeTrailingZerosAndRoundValue(removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble()))

                valuesFirstValue.text = HtmlCompat.fromHtml(getString(R.string.cutitng_speed_values_first_part, firstValue, secondValue), 0)
                // oneMinuteInSeconds as text is "60.0", which is trimmed to "60".
                valuesSecondValue.text = "${removeTrailingZeros(oneMinuteInSeconds.toString())}"
            }

            layout.rpmPerMinuteRadioButton.id ->
            {
                valuesSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.nEquals), 0)

                val firstValue = removeTrailingZerosAndRoundValue(layout.cuttingSpeedInput.text.toString().toDouble())
                val secondValue = removeTrailingZerosAndRoundValue(layout.airCircleDiametreInput.text.toString().toDouble())

                valuesFirstValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_values_first_part, firstValue), 0)
                valuesSecondValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_values_second_part, secondValue), 0)
            }
            layout.airCircleDiametreRadioButton.id ->
            {
                valuesSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.dEquals), 0)

                val firstValue = removeTrailingZerosAndRoundValue(layout.cuttingSpeedInput.text.toString().toDouble())
                val secondValue = getDecimalFormattedString(removeTrailingZerosAndRoundValue(removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble()))

                valuesFirstValue.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_values_first_part, firstValue), 0)
                valuesSecondValue.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_values_second_part, secondValue), 0)
            }
        }
    }

    // Same three-part layout as configureValuesResultsViews, but with the symbolic formula strings
    // instead of numbers.
    fun configureFormelResultsViews(resultsLayoutView: View)
    {
        val formelSearchedValue: TextView = resultsLayoutView.findViewById(R.id.formelSearchedText)
        val formelFirstValue: TextView = resultsLayoutView.findViewById(R.id.formelFirstPart)
        val formelSecondValue: TextView = resultsLayoutView.findViewById(R.id.formelSecondPart)
        val formelThirdValue: TextView = resultsLayoutView.findViewById(R.id.formelLastPart)

        formelThirdValue.visibility = View.GONE


        when(layout.radioGroupSelectedItems.checkedRadioButtonId)
        {
            layout.cuttingSpeedRadioButton.id ->
            {
                formelSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.vEquals), 0)

                formelFirstValue.text = HtmlCompat.fromHtml(getString(R.string.cutting_speed_formel_first_part), 0)

                formelSecondValue.text = "${removeTrailingZeros(oneMinuteInSeconds.toString())}"
            }

            layout.rpmPerMinuteRadioButton.id ->
            {
                formelSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.nEquals), 0)

                formelFirstValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_formel_first_part), 0)
                formelSecondValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_formel_second_part), 0)

            }
            layout.airCircleDiametreRadioButton.id ->
            {
                formelSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.dEquals), 0)

                formelFirstValue.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_formel_first_part), 0)
                formelSecondValue.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_formel_second_part), 0)

            }
        }
    }

    // Compares the rounded display text with the unrounded result text, giving "=" only when
    // rounding changed nothing. Example with 3 places: "47.124" against "47.12388980384689" gives
    // "≈"; rpm "3000" against "3000" gives "=".
    private fun getCorrectEqualSymbol(value: String): String = if (value == searchedValueResult) "=" else "≈"

    fun configureResultsValue(resultsLayoutView: View)
    {
        val valueTextView: TextView = resultsLayoutView.findViewById(R.id.resultValue)

        when(layout.radioGroupSelectedItems.checkedRadioButtonId)
        {
            layout.cuttingSpeedRadioButton.id ->
            {
                val value = removeTrailingZerosAndRoundValue(layout.cuttingSpeedInput.text.toString().toDouble())
                valueTextView.text = HtmlCompat.fromHtml(getString(R.string.cutting_speed_results_value, getCorrectEqualSymbol(value), value), 0)
            }

            layout.rpmPerMinuteRadioButton.id ->
            {
                val value = removeTrailingZerosAndRoundValue(removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble())
                // The comparison uses the ungrouped rounded value, the same form as
                // searchedValueResult; grouping is applied only to the displayed number.
                valueTextView.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_value, getCorrectEqualSymbol(value), getDecimalFormattedString(value)), 0)
            }

            layout.airCircleDiametreRadioButton.id ->
            {
                val value = removeTrailingZerosAndRoundValue(layout.airCircleDiametreInput.text.toString().toDouble())
                valueTextView.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_results_value, getCorrectEqualSymbol(value), value), 0)
            }
        }
    }

    // Lists the two given values with their labels and names the searched one; value3 and
    // emptyLabel2 stay hidden, as there are only two inputs.
    fun configureResultSearchedGivenTexts(resultsLayoutView: View)
    {
        val value1: TextView = resultsLayoutView.findViewById(R.id.value1)
        val value2: TextView = resultsLayoutView.findViewById(R.id.value2)
        val value3: TextView = resultsLayoutView.findViewById(R.id.value3)
        val valueEmptyLabel2: TextView = resultsLayoutView.findViewById(R.id.emptyLabel2)
        val valueSearchedValue: TextView = resultsLayoutView.findViewById(R.id.searchedValue)

        value3.visibility = View.GONE
        valueEmptyLabel2.visibility = View.GONE

        when(layout.radioGroupSelectedItems.checkedRadioButtonId)
        {
            layout.cuttingSpeedRadioButton.id ->
            {
                value1.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_given_value, getDecimalFormattedString(removeTrailingZerosAndRoundValue(removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble()))), 0)
                value2.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_results_given_value, removeTrailingZerosAndRoundValue(layout.airCircleDiametreInput.text.toString().toDouble())), 0)
                valueSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.cutting_speed_searched_value), 0)
            }
            layout.rpmPerMinuteRadioButton.id ->
            {
                value1.text = HtmlCompat.fromHtml(getString(R.string.cutting_speed_results_given_value, removeTrailingZerosAndRoundValue(layout.cuttingSpeedInput.text.toString().toDouble())), 0)
                value2.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_results_given_value, removeTrailingZerosAndRoundValue(layout.airCircleDiametreInput.text.toString().toDouble())), 0)
                valueSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_searched_value), 0)
            }
            layout.airCircleDiametreRadioButton.id ->
            {
                value1.text = HtmlCompat.fromHtml(getString(R.string.cutting_speed_results_given_value, removeTrailingZerosAndRoundValue(layout.cuttingSpeedInput.text.toString().toDouble())), 0)
                value2.text = HtmlCompat.fromHtml(getString(R.string.rpm_per_minute_results_given_value, getDecimalFormattedString(removeTrailingZerosAndRoundValue(removeThousandSeparatorFrom(layout.rpmPerMinuteInput.text.toString()).toDouble()))), 0)
                valueSearchedValue.text = HtmlCompat.fromHtml(getString(R.string.air_circle_diametre_searched_value), 0)
            }
        }
    }




    /** Configuring the menu buttons
     */

    // Inflating the menu with the reset button
    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.main_menu_reset_button, menu)
        return true
    }

    private fun resetInputFields()
    {
        // Each clear fires that field's watcher, so validateInputFields runs and the button is
        // disabled; the rpm watcher also resets digitsBeforeCursor.
        layout.cuttingSpeedInput.text.clear()
        layout.rpmPerMinuteInput.text.clear()
        layout.airCircleDiametreInput.text.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when(item.itemId)
        {
            android.R.id.home ->
            {
                // The action bar's up button behaves like back.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.resetEverythingAction ->
            {
                resetInputFields()

                // Checking it fires the radio listener only if it was not already checked; that
                // listener revalidates and sets searchedValuesModel.
                layout.cuttingSpeedRadioButton.isChecked = true
                // Restores the default decimal count and round3's selected state; the unit spinner
                // is left as it is.
                selectedRoundValue = 3
                layout.roundValuePickerLayout.round3.isSelected = true

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Updates the diameter hint when the unit spinner selection changes
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    {
        // Only the unit spinner registers this activity as its listener in configureUnitSpinner,
        // so only its id is handled.
        when((parent as Spinner).id)
        {
            layout.selectUnitSpinner.id ->
            {
                // Position 0 passes false to searchedLocalizedValue and every other position
                // passes true, the same call configureInputHintTexts makes.
                when(position)
                {
                    0 ->
                    {
                        layout.airCircleDiametreInputLayout.hint = HtmlCompat.fromHtml(CuttingSpeedSearchedValuesModel.searchedLocalizedValue(this, CuttingSpeedSearchedValuesModel.airCircleDiametre, false), 0)
                    }

                    else ->
                    {
                        layout.airCircleDiametreInputLayout.hint = HtmlCompat.fromHtml(CuttingSpeedSearchedValuesModel.searchedLocalizedValue(this, CuttingSpeedSearchedValuesModel.airCircleDiametre, true), 0)
                    }
                }
            }
        }
    }

    // No action is taken when the selection is cleared.
    override fun onNothingSelected(parent: AdapterView<*>?)
    {
    }
}
