package ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.Html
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
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityHumidityCalculatorBinding
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect
import ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.models.DawPointModel
import ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.models.HumiditySearchedValuesModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

/**
 * This activity calculates one of relative (phi), maximum (fsatt) or absolute (fabs) humidity from
 * the other two, with phi in percent: phi = 100 * fabs / fsatt.
 */
class HumidityCalculatorActivity : AppCompatActivity() {

    /**
     * [layout] Property which contains the main layout of the Humidity calculation activity
     */
    private val layout: ActivityHumidityCalculatorBinding by lazy { ActivityHumidityCalculatorBinding.inflate(LayoutInflater.from(this)) }

    /**
     * [selectedRoundValue] Property to round the value after certain decimal place. This value is by default three
     */
    private var selectedRoundValue = 3

    /**
     * [fieldsAreValid] Property to validate the input fields, this prevents the user from clicking and thus give
     * prevent bad calculations
     */
    private var fieldsAreValid = false

    /**
     * [hundredPercent] This value is just used for ceeping the program more readable, to not use to much
     * magic numbers
     */
    private val hundredPercent = 100.0

    /**
     * [searchedValuesModel] This property indicates which searched value is currently selected by
     * the radiobuttons  _(rel. Luftfeuchte / max. Luftfeuchte / abs. Luftfeuchte)_
     */
    private var searchedValuesModel: HumiditySearchedValuesModel? = null

    /**
     * Property to indicate the result of the searched value. This property is used by the BottomSheet
     * to choose the equal symbol and to copy the result to the clipboard
     */
    lateinit var searchedValueResult: String

    /**
     * [onCreate] Override function that launches everything
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.root)

        // Custom Toobar settings
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.elevation = 0f

        configureRoundValueSpinner()
        configureRadioButtons()
        configureCalculateButton()
        configureOnTextChanged()
        // fieldsAreValid starts false, so this call leaves the button disabled and tinted with the
        // placeholder colour until the watchers report filled fields.
        enableOrDisableCalculateButton()
    }

    /**
     * [configureRoundValueSpinner] To set up the roundValueSpinner with a custom behaviour
     */
    private fun configureRoundValueSpinner() {
        // Round 3 is marked selected to match the default selectedRoundValue of 3; the reset
        // action sets both again, so keep them in step.
        layout.roundValuePickerLayout.round3.isSelected = true

        layout.roundValuePickerLayout.round0.setOnClickListener { selectedRoundValue = 0 }
        layout.roundValuePickerLayout.round1.setOnClickListener { selectedRoundValue = 1 }
        layout.roundValuePickerLayout.round2.setOnClickListener { selectedRoundValue = 2 }
        layout.roundValuePickerLayout.round3.setOnClickListener { selectedRoundValue = 3 }
        layout.roundValuePickerLayout.round4.setOnClickListener { selectedRoundValue = 4 }
    }

    /**
     * [configureRadioButtons] Necessary Radio button settings for the program
     */
    private fun configureRadioButtons() {
        searchedValuesModel = HumiditySearchedValuesModel.relHumidity //the initial searched value is rel. Luftfeuchte
        // Validation reads checkedRadioButtonId itself, so it already sees the new selection even
        // though it runs before searchedValuesModel is updated.
        layout.radioGroupSelectedItems.setOnCheckedChangeListener { group, _ ->
            validateInputFields()
            when (group.checkedRadioButtonId){
                layout.relHumidityRadioButton.id -> searchedValuesModel = HumiditySearchedValuesModel.relHumidity
                layout.maxHumidityRadioButton.id -> searchedValuesModel = HumiditySearchedValuesModel.maxHumidity
                layout.absHumidiyRadioButton.id -> searchedValuesModel = HumiditySearchedValuesModel.absHumidiy
            }
        }
    }

    /**
     * [validateInputFields] Depending on which radio button is selected this function checks
     * if the input fields needed for the calculation are filled out with a number
     * _e.g. if the relative humidity is selected, this validation tests if the input fields for
     * max humidity and abs are filled out_
     */
    private fun validateInputFields(){
        // With no checked button (id -1) no branch matches, and fieldsAreValid keeps its last
        // value.
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.relHumidityRadioButton.id -> {
                // Each case requires the two fields that are the inputs to the matching formula in
                // calculate to hold a number (a lone "." does not); the searched field may be empty.
                fieldsAreValid = (layout.maxHumidityInput.text.toString().toDoubleOrNull() != null && layout.absHumidiyInput.text.toString().toDoubleOrNull() != null)
            }
            layout.maxHumidityRadioButton.id -> {
                fieldsAreValid = (layout.relHumidityInput.text.toString().toDoubleOrNull() != null && layout.absHumidiyInput.text.toString().toDoubleOrNull() != null)
            }
            layout.absHumidiyRadioButton.id -> {
                fieldsAreValid = (layout.relHumidityInput.text.toString().toDoubleOrNull() != null && layout.maxHumidityInput.text.toString().toDoubleOrNull() != null)
            }
        }
        enableOrDisableCalculateButton()
    }

    /**
     * [configureOnTextChanged] Necessary settings for the text changed in this activity
     */
    private fun configureOnTextChanged() {

        layout.temperaturInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Max humidity is filled from the temperature only when a non-empty value comes
                // back; for null or empty it keeps its previous content. The setText fires the max
                // humidity watcher, which revalidates the fields.
                val maxHumidity = DawPointModel.getMaxHumidity(layout.temperaturInput.text.toString())
                maxHumidity?.let {
                    if (it.isNotEmpty())
                        layout.maxHumidityInput.setText(it)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        layout.relHumidityInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        layout.maxHumidityInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        layout.absHumidiyInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * [enableOrDisableCalculateButton] This enables or disables the calculate button
     * depending on [fieldsAreValid] and tints it accordingly
     */
    private fun enableOrDisableCalculateButton() {
        val calculateButton = layout.calculateButton
        calculateButton.isEnabled = fieldsAreValid
        val color = if (fieldsAreValid)
            calculateButton.context.getColor(R.color.secondary)
        else
            calculateButton.context.getColor(R.color.placeholder)
        calculateButton.background.setTint(color)
    }

    /**
     * [configureCalculateButton] Responsible for setting up the calculate button
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun configureCalculateButton() {
        layout.calculateButton.addElasticTouchEffect()

        layout.calculateButton.setOnClickListener {

            //region BOTTOM SHEET CREATION
            // Calculates the searched value and then shows the results in a bottom sheet
            calculate {

                // A new sheet is built on every click, and the dismiss and copy listeners are
                // bound to this instance.
                val dialog = BottomSheetDialog(this)
                val dialogView = layoutInflater.inflate(R.layout.bottomsheet_results, null)
                val dismissButton = dialogView.findViewById<LinearLayout>(R.id.idBtnDismiss)
                val copyToClipboardButton = dialogView.findViewById<LinearLayout>(R.id.idBtnCopyToClipboard)
                dismissButton.addElasticTouchEffect()
                copyToClipboardButton.addElasticTouchEffect()
                dismissButton.setOnClickListener {
                    dialog.dismiss()
                }
                copyToClipboardButton.setOnClickListener {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // This copies the unrounded result, not the rounded value shown in the sheet.
                    // searchedValueResult is set in calculate before this dialog is built, so the
                    // lateinit is initialised by the time this button can be clicked.
                    val clip = ClipData.newPlainText("result", searchedValueResult)
                    clipboard.setPrimaryClip(clip)
                }

                // RESULT VALUES
                configureResultSearchedGivenTexts(dialogView)
                configureResultsValue(dialogView)

                // FORMEL RESULTS
                configureFormelResultsViews(dialogView)

                // VALUES RESULT
                configureValuesResultsViews(dialogView)

                // SHOW BOTTOM SHEET
                dialog.setCancelable(true)
                dialog.setContentView(dialogView)
                dialog.show()
            }
            //endregion
        }
    }

    /**
     * [removeTrailingZerosAndRoundValue] this removes the trailing last zeros from a value
     * e.g. 10.050000000000 -> 10.05
     * and rounds the value after the last ´.´ For example a value of ´3´ would round like in
     * the nomal life -> 88.5346324123 -> 88.535
     */
    private fun removeTrailingZerosAndRoundValue(value: Double): String {
        // This builds a pattern such as "%.3f", so 88.5346324123 -> "88.535", and with 0 places it
        // gives "89". Locale.ROOT keeps the '.' that removeTrailingZeros and the stored result
        // use, also on a device whose locale has a decimal comma.
        val rounded = String.format(Locale.ROOT, "%." + selectedRoundValue + "f", value)
        return removeTrailingZeros(rounded)
    }

    /**
     * [removeTrailingZeros] this removes the trailing last zeros from a value
     * e.g. 10.050000000000 -> 10.05
     */
    private fun removeTrailingZeros(value: String): String {
        // Without a decimal point the zeros belong to the integer part, e.g. 100
        if (!value.contains('.')) return value
        // This runs only on text that has a '.', so "100" keeps its zeros. The regex drops
        // trailing zeros and then the point if nothing follows it: "10.050" -> "10.05", "40.000"
        // -> "40".
        return value.replace(Regex("\\.?0*$"), "")
    }

    /**
     * [calculate] calculates the searched value and invokes [calculateCallback] afterwards
     */
    private fun calculate(calculateCallback: () -> Unit) {
        // If no radio button is checked, no branch matches, nothing is written and the callback
        // never runs, so no bottom sheet opens.
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            // Each branch writes the result into the searched field before calling the callback,
            // because the bottom sheet reads that field back. That setText also fires the field's
            // watcher and revalidates, and since the two input fields are untouched the button
            // stays enabled. A zero divisor gives Infinity or NaN instead of an exception, and
            // that text has no '.', so it passes removeTrailingZeros unchanged. Example: fabs 8
            // and fsatt 20 give phi = 100 * 8 / 20 = 40.
            layout.relHumidityRadioButton.id -> {
                /* case Rel. Hum. => phi = 100 * fabs / fsatt */
                searchedValueResult = removeTrailingZeros(
                    (hundredPercent * layout.absHumidiyInput.text.toString().toDouble() / layout.maxHumidityInput.text.toString()
                        .toDouble()).toString()
                )
                layout.relHumidityInput.setText(searchedValueResult)
                calculateCallback()
            }

            // Example: fabs 8 and phi 40 give fsatt = 100 * 8 / 40 = 20.
            layout.maxHumidityRadioButton.id -> {
                /* case Max. Hum. => fsatt = 100 * fabs / phi */
                searchedValueResult = removeTrailingZeros((hundredPercent * layout.absHumidiyInput.text.toString().toDouble() / layout.relHumidityInput.text.toString().toDouble()).toString())

                layout.maxHumidityInput.setText(searchedValueResult)
                calculateCallback()
            }

            // Example: fsatt 20 and phi 40 give fabs = 20 * 40 / 100 = 8. There is no division
            // here, so a zero input simply gives 0.
            layout.absHumidiyRadioButton.id -> {
                /* case Abs. Hum. => fabs = fsatt * phi / 100 */
                searchedValueResult = removeTrailingZeros((layout.maxHumidityInput.text.toString().toDouble() * layout.relHumidityInput.text.toString().toDouble() / hundredPercent).toString())
                layout.absHumidiyInput.setText(searchedValueResult)
                calculateCallback()
            }
        }
    }

    /**
     * [configureValuesResultsViews] fills out the formula with the values in the calculation sheet
     */
    fun configureValuesResultsViews(dialogView: View) {

        val searchedText: TextView = dialogView.findViewById(R.id.valuesSearchedText)
        val textViewFirstPart: TextView = dialogView.findViewById(R.id.valuesFirstPart)
        val textViewSecondPart: TextView = dialogView.findViewById(R.id.valuesSecondPart)
        val textViewThirdPart: TextView = dialogView.findViewById(R.id.valuesLastPart)
        // These formulas have only two operand parts, so the last part is hidden.
        textViewThirdPart.visibility = View.GONE

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.relHumidityRadioButton.id -> {

                searchedText.text = HtmlCompat.fromHtml(getString(R.string.phiEquals), Html.FROM_HTML_MODE_LEGACY)
                textViewFirstPart.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.phi_values_first_part,
                            layout.absHumidiyInput.text
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
                textViewSecondPart.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.phi_values_second_part,
                            layout.maxHumidityInput.text
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
            }
            layout.maxHumidityRadioButton.id -> {
                searchedText.text = HtmlCompat.fromHtml(getString(R.string.fsattEquals), Html.FROM_HTML_MODE_LEGACY)
                textViewFirstPart.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.fsatt_values_first_part,
                            layout.absHumidiyInput.text
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
                textViewSecondPart.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.fsatt_values_second_part,
                            layout.relHumidityInput.text
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
            }
            layout.absHumidiyRadioButton.id -> {
                searchedText.text = HtmlCompat.fromHtml(getString(R.string.fabsEquals), Html.FROM_HTML_MODE_LEGACY)
                textViewFirstPart.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.fabs_values_first_part,
                            layout.maxHumidityInput.text,
                            layout.relHumidityInput.text
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
                // For fabs both inputs go into the first part, so the second part takes no
                // arguments.
                textViewSecondPart.text = HtmlCompat.fromHtml(getString(R.string.fabs_values_second_part), Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * [configureFormelResultsViews] fills out the formula in the calculation sheet
     */
    fun configureFormelResultsViews(dialogView: View) {
        val searchedText: TextView = dialogView.findViewById(R.id.formelSearchedText)
        val textViewFirstPart: TextView = dialogView.findViewById(R.id.formelFirstPart)
        val textViewSecondPart: TextView = dialogView.findViewById(R.id.formelSecondPart)
        val textViewThirdPart: TextView = dialogView.findViewById(R.id.formelLastPart)
        textViewThirdPart.visibility = View.GONE

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.relHumidityRadioButton.id -> {
                searchedText.text = HtmlCompat.fromHtml(getString(R.string.phiEquals), Html.FROM_HTML_MODE_LEGACY)
                textViewFirstPart.text = HtmlCompat.fromHtml(getString(R.string.phi_formel_first_part), Html.FROM_HTML_MODE_LEGACY)
                textViewSecondPart.text = HtmlCompat.fromHtml(getString(R.string.phi_formel_second_part), Html.FROM_HTML_MODE_LEGACY)
            }
            layout.maxHumidityRadioButton.id -> {
                searchedText.text = HtmlCompat.fromHtml(getString(R.string.fsattEquals), Html.FROM_HTML_MODE_LEGACY)
                textViewFirstPart.text = HtmlCompat.fromHtml(getString(R.string.fsatt_formel_first_part), Html.FROM_HTML_MODE_LEGACY)
                textViewSecondPart.text = HtmlCompat.fromHtml(getString(R.string.fsatt_formel_second_part), Html.FROM_HTML_MODE_LEGACY)
            }
            layout.absHumidiyRadioButton.id -> {
                searchedText.text = HtmlCompat.fromHtml(getString(R.string.fabsEquals), Html.FROM_HTML_MODE_LEGACY)
                textViewFirstPart.text = HtmlCompat.fromHtml(getString(R.string.fabs_formel_first_part), Html.FROM_HTML_MODE_LEGACY)
                textViewSecondPart.text = HtmlCompat.fromHtml(getString(R.string.fabs_formel_second_part), Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * [getCorrectEqualSymbol] This function is used to determine if a value is a aproximation
     * to another rounded value or if it is also the rounded result
     *
     * @param toCompare the value which will be rounded and then compared to another already rounded value*/
    private fun getCorrectEqualSymbol(toCompare: String): String {
        // searchedValueResult holds the unrounded result, so "=" appears only when rounding to
        // selectedRoundValue places leaves the text unchanged. For example, "40" stays "40" and
        // gets "=", while "33.333333333333336" becomes "33.333" and gets "≈".
        return if (toCompare == searchedValueResult) "=" else "≈"
    }

    /**
     * This shows the rounded result together with "=" or "≈". It reads the value back from the
     * searched input field, so calculate must have written it there first.
     */
    fun configureResultsValue(dialogView: View) {
        val searchedResult: TextView = dialogView.findViewById(R.id.resultValue)
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.relHumidityRadioButton.id -> {

                searchedResult.text = HtmlCompat.fromHtml(
                    getString(
                        R.string.phiGivenResult,
                        getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.relHumidityInput.text.toString().toDouble())),
                        removeTrailingZerosAndRoundValue(layout.relHumidityInput.text.toString().toDouble())
                    ),
                    Html.FROM_HTML_MODE_LEGACY
                )
            }
            layout.maxHumidityRadioButton.id -> {

                searchedResult.text = HtmlCompat.fromHtml(
                    getString(
                        R.string.fsattGivenResult,
                        getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.maxHumidityInput.text.toString().toDouble())),
                        removeTrailingZerosAndRoundValue(layout.maxHumidityInput.text.toString().toDouble())
                    ),
                    Html.FROM_HTML_MODE_LEGACY
                )
            }
            layout.absHumidiyRadioButton.id -> {

                searchedResult.text = HtmlCompat.fromHtml(
                    getString(
                        R.string.fabsGivenResult,
                        getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.absHumidiyInput.text.toString().toDouble())),
                        removeTrailingZerosAndRoundValue(layout.absHumidiyInput.text.toString().toDouble())
                    ),
                    Html.FROM_HTML_MODE_LEGACY
                )
            }
        }
    }

    /**
     * [configureResultSearchedGivenTexts] fills out the given and searched values in the calculation sheet
     */
    fun configureResultSearchedGivenTexts(dialogView: View) {

        val first: TextView = dialogView.findViewById(R.id.value1)
        val second: TextView = dialogView.findViewById(R.id.value2)
        val third: TextView = dialogView.findViewById(R.id.value3)
        val fourth: TextView = dialogView.findViewById(R.id.emptyLabel2)
        val fifth: TextView = dialogView.findViewById(R.id.searchedValue)
        // Every case shows exactly two given values, so the third row and its label stay hidden.
        third.visibility = View.GONE
        fourth.visibility = View.GONE

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.relHumidityRadioButton.id -> {

                first.text = HtmlCompat.fromHtml(getString(R.string.fsattGiven, layout.maxHumidityInput.text), Html.FROM_HTML_MODE_LEGACY)
                second.text = HtmlCompat.fromHtml(getString(R.string.fabsGiven, layout.absHumidiyInput.text), Html.FROM_HTML_MODE_LEGACY)
                fifth.text = HtmlCompat.fromHtml(getString(R.string.phiSearched), Html.FROM_HTML_MODE_LEGACY)
            }

            layout.maxHumidityRadioButton.id -> {

                first.text = HtmlCompat.fromHtml(getString(R.string.fabsGiven, layout.absHumidiyInput.text), Html.FROM_HTML_MODE_LEGACY)
                second.text = HtmlCompat.fromHtml(getString(R.string.phiGiven, layout.relHumidityInput.text), Html.FROM_HTML_MODE_LEGACY)
                fifth.text = HtmlCompat.fromHtml(getString(R.string.fsattSearched), Html.FROM_HTML_MODE_LEGACY)
            }
            layout.absHumidiyRadioButton.id -> {

                first.text = HtmlCompat.fromHtml(getString(R.string.phiGiven, layout.relHumidityInput.text), Html.FROM_HTML_MODE_LEGACY)
                second.text = HtmlCompat.fromHtml(getString(R.string.fsattGiven, layout.maxHumidityInput.text), Html.FROM_HTML_MODE_LEGACY)
                fifth.text = HtmlCompat.fromHtml(getString(R.string.fabsSearched), Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /* Actionbar Menu */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu_reset_button, menu)
        return true
    }

    private fun resetInputFields() {
        // Temperature is cleared before max humidity, so anything the temperature watcher writes
        // into max humidity is cleared right after. Each clear fires the watchers, and once all
        // fields are empty the calculate button ends up disabled.
        layout.temperaturInput.text.clear()
        layout.relHumidityInput.text.clear()
        layout.maxHumidityInput.text.clear()
        layout.absHumidiyInput.text.clear()
    }

    @SuppressLint("NonConstantResourceId", "UseCompatLoadingForDrawables")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                // The up arrow behaves like the system back action.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.resetEverythingAction -> {
                resetInputFields()
                // Checking this button fires the group's listener when the selection actually
                // changes, which revalidates the fields and resets searchedValuesModel.
                layout.relHumidityRadioButton.isChecked = true
                selectedRoundValue = 3
                layout.roundValuePickerLayout.round3.isSelected = true
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
