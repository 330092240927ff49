/*
 * Runs a water and mass density calculator screen with four numeric fields: start value, end
 * value, start humidity and end humidity. A radio group picks which field is searched. The other
 * three must parse as numbers before the calculate button is enabled. On click the controller
 * computes the result and calls back OnCalculateResults, which writes all four fields and stores
 * the searched result. A freshly inflated bottom sheet then shows the given values, the formula,
 * the inserted values and the rounded result. The unit spinner decides whether a volume or a mass
 * is sought, and the tree type spinner supplies a density the insert buttons can copy into a
 * field.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator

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
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityWaterMassDensityCalculatorBinding
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.Controller.IWaterMassDensityCalculatorController
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.Controller.WaterMassDensityCalculatorController
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.View.IWaterMassDensityCalculator
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.BulkDensityItem
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.CalculatorType
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.MassDensityUnitValuesModel
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.SearchedValueTypeModel
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.SearchedValuesModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

/**
 * Serves as the view for the controller and as the single selection listener for both spinners, so
 * onItemSelected has to tell them apart by spinner id.
 */
class WaterMassDensityCalculatorActivity:AppCompatActivity(), IWaterMassDensityCalculator,
    AdapterView.OnItemSelectedListener {

    /**
     * Inflated lazily on first access, which is setContentView in onCreate, so every later layout
     * access sees the same bound views.
     */
    private val layout: ActivityWaterMassDensityCalculatorBinding by lazy {
        ActivityWaterMassDensityCalculatorBinding.inflate(
            LayoutInflater.from(this)
        )
    }
    /**
     * Number of decimal places (0 to 4) used when the result is rounded for display; 3 matches the
     * round3 button that onCreate marks as selected.
     */
    private var selectedRoundValue: Int = 3
    /**
     * Humidity in percent that the insert buttons write next to a copied density value.
     */
    private val defaultHumidityValue: Int = 15
    /**
     * Created in onCreate with this activity as its view; calls go through ?. so nothing runs
     * before it exists.
     */
    var waterMassDensityCalculatorController: IWaterMassDensityCalculatorController?=null
    /**
     * Replaced from the unit spinner on every unit selection; its displayName is the unit text in
     * the result sheet.
     */
    private lateinit var selectedUnitItem: MassDensityUnitValuesModel
    /**
     * Assigned only in setUnitValueChanges, so the unit spinner's selection callback must have run
     * before any result sheet or formula text reads it.
     */
    private lateinit var searchedValueType: String
    /**
     * Volume for three specific units and mass otherwise; it drives the localized hints and the
     * short name in searchedValueType.
     */
    private lateinit var searchedValueTypeModel: SearchedValueTypeModel
    /**
     * Mirrors the checked radio button and is passed to the controller so it knows which field to
     * compute.
     */
    private lateinit var searchedValuesModel: SearchedValuesModel
    /**
     * Replaced on each calculate click, so the field only ever refers to the most recent sheet.
     */
    private lateinit var dialog: BottomSheetDialog
    private lateinit var buttonSheetView: View
    /**
     * Set by OnCalculateResults; the clipboard button copies it unchanged, and
     * getCorrectEqualSymbol compares the rounded display string against it.
     */
    private lateinit var searchedValueResult: String
    /**
     * Starts false, so the button stays disabled until validateInputFields finds three numeric
     * fields.
     */
    private var fieldsAreValid: Boolean = false
    /**
     * HTML subscript markers for the start and end quantities; they only render as subscripts
     * where the text goes through HtmlCompat.fromHtml.
     */
    private val aSymbol = "<sub><small>A</sub></small>"
    private val eSymbol = "<sub><small>E</sub></small>"
    /**
     * Symbol used for the humidity quantities in hints, formulas and results.
     */
    private val uSymbol = "\uD835\uDC62"



    /**
     * Call order matters here: configureUnitSpinner sets searchedValueTypeModel before
     * configureRadioButtonsText reads it, and configureRadioButtons sets the initial searched
     * field before any click can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.root)
        // Passing this lets the controller report results back through OnCalculateResults.
        waterMassDensityCalculatorController = WaterMassDensityCalculatorController(this)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            elevation = 0f
        }
        configureRoundValueSpinner()
        configureUnitSpinner()
        configureTreeTypeSpinner()
        configureAValueButton()
        configureEValueButton()
        // The spinner calls onItemSelected for this selection later, which assigns
        // searchedValueType and rebuilds the hints for unit position 3.
        layout.selectUnitSpinner.setSelection(3)
        layout.roundValuePickerLayout.round3.isSelected = true
        configureRadioButtons()
        configureCalculateButton()
        configureOnTextChanged()
        configureRadioButtonsText()
        // fieldsAreValid is still false here, so the button starts disabled and grey.
        enableOrDisableCalculateButton()
    }

    /**
     * Builds each field hint from the current searchedValueTypeModel; setUnitValueChanges calls it
     * again so the hints follow the unit type.
     */
    private fun configureRadioButtonsText(){
        layout.startValueInputLayout.hint = HtmlCompat.fromHtml(
            SearchedValuesModel.searchedLocalizedValue(
                this,
                SearchedValuesModel.startValue,
                searchedValueTypeModel,
                CalculatorType.waterDensity
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        layout.endValueInputLayout.hint = HtmlCompat.fromHtml(
            SearchedValuesModel.searchedLocalizedValue(
                this,
                SearchedValuesModel.endValue,
                searchedValueTypeModel,
                CalculatorType.waterDensity
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        layout.startValueHumidityInputLayout.hint = HtmlCompat.fromHtml(
            SearchedValuesModel.searchedLocalizedValue(
                this,
                SearchedValuesModel.startValueHumidity,
                searchedValueTypeModel,
                CalculatorType.waterDensity
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        layout.endValueHumidityInputLayout.hint = HtmlCompat.fromHtml(
            SearchedValuesModel.searchedLocalizedValue(
                this,
                SearchedValuesModel.endValueHumidity,
                searchedValueTypeModel,
                CalculatorType.waterDensity
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )

    }

    /**
     * Matches the radio button that is expected to be checked initially; if another one is checked
     * first, the listener corrects the value on the next change.
     */
    private fun configureRadioButtons(){
        searchedValuesModel = SearchedValuesModel.endValue
        layout.radioGroupSelectedItems.setOnCheckedChangeListener { radioGroup, checkedId ->
            validateInputFields()
            // validateInputFields reads the checked id directly, so running it before this update
            // still checks the newly searched field's three partners.
            if (radioGroup.checkedRadioButtonId == layout.startValueRadioButton.id){
                searchedValuesModel = SearchedValuesModel.startValue
            } else if (radioGroup.checkedRadioButtonId == layout.endValueRadioButton.id){
                searchedValuesModel = SearchedValuesModel.endValue
            } else if (radioGroup.checkedRadioButtonId == layout.startValueHumidityRadioButton.id){
                searchedValuesModel = SearchedValuesModel.startValueHumidity
            } else if (radioGroup.checkedRadioButtonId == layout.endValueHumidityRadioButton.id){
                searchedValuesModel = SearchedValuesModel.endValueHumidity
            }
        }
    }

    /**
     * The field of the searched value is ignored. The other three must hold a number, so a lone
     * "." keeps the button disabled. If no radio button is checked, fieldsAreValid keeps its
     * previous value.
     */
    private fun validateInputFields(){
        if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueRadioButton.id){
            fieldsAreValid = layout.startValueHumidityInput.text.toString().toDoubleOrNull() != null && layout.endValueInput.text.toString().toDoubleOrNull() != null && layout.endValueHumidityInput.text.toString().toDoubleOrNull() != null
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueRadioButton.id){
            fieldsAreValid = layout.startValueHumidityInput.text.toString().toDoubleOrNull() != null && layout.startValueInput.text.toString().toDoubleOrNull() != null && layout.endValueHumidityInput.text.toString().toDoubleOrNull() != null
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueHumidityRadioButton.id){
            fieldsAreValid = layout.startValueInput.text.toString().toDoubleOrNull() != null && layout.endValueInput.text.toString().toDoubleOrNull() != null && layout.endValueHumidityInput.text.toString().toDoubleOrNull() != null
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueHumidityRadioButton.id){
            fieldsAreValid = layout.startValueHumidityInput.text.toString().toDoubleOrNull() != null && layout.endValueInput.text.toString().toDoubleOrNull() != null && layout.startValueInput.text.toString().toDoubleOrNull() != null
        }
        // Refreshes the button even when no radio is checked, where fieldsAreValid keeps its old
        // value.
        enableOrDisableCalculateButton()
    }

    /**
     * Single place that keeps the enabled flag and the colour of the button in step with
     * fieldsAreValid.
     */
    private fun enableOrDisableCalculateButton(){
        with(layout.calculateButton) {
            isEnabled = fieldsAreValid
            // The tint shows the secondary colour when enabled and the placeholder colour when
            // disabled, so the look always matches whether a click can fire.
            background.setTint(if (fieldsAreValid) context.getColor(R.color.secondary) else context.getColor(R.color.placeholder))
        }
    }



    /**
     * Each of the four fields revalidates on every change, including the programmatic setText
     * calls from OnCalculateResults, the insert buttons and resetInputFields, so the button state
     * never lags behind the text.
     */
    private fun configureOnTextChanged(){
        layout.startValueInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no need to use
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {
                // no need to use
            }

        })

        layout.endValueInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no need to use
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {
                // no need to use
            }

        })

        layout.startValueHumidityInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no need to use
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {
                // no need to use
            }

        })

        layout.endValueHumidityInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no need to use
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputFields()
            }

            override fun afterTextChanged(s: Editable?) {
                // no need to use
            }

        })
    }

    /**
     * The click both triggers the calculation and builds the result sheet from the state the
     * calculation leaves behind.
     */
    private fun configureCalculateButton(){

        layout.calculateButton.addElasticTouchEffect()
        layout.calculateButton.setOnClickListener { _ ->
            waterMassDensityCalculatorController?.onCalculate(searchedValuesModel, layout.startValueInput.text.toString(), layout.endValueInput.text.toString(), layout.startValueHumidityInput.text.toString(), layout.endValueHumidityInput.text.toString())
            // The sheet reads the four fields and searchedValueResult right after onCalculate
            // returns, so it relies on OnCalculateResults having already run; otherwise
            // searchedValueResult throws as an uninitialized lateinit on first use. A new view is
            // inflated per click, so texts set for one radio case never carry over.
            buttonSheetView = layoutInflater.inflate(R.layout.bottomsheet_results,null)
            dialog = BottomSheetDialog(this)
            // The dismiss button closes only the dialog created in this click, which the dialog
            // field holds at that moment.
            val dismissButton = buttonSheetView.findViewById<LinearLayout>(R.id.idBtnDismiss)
            dismissButton.addElasticTouchEffect()
            dismissButton.setOnClickListener {
                dialog.dismiss()
            }
            val copyToClipboardButton = buttonSheetView.findViewById<LinearLayout>(R.id.idBtnCopyToClipboard)
            copyToClipboardButton.addElasticTouchEffect()
            copyToClipboardButton.setOnClickListener {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the controller's unrounded result string, not the rounded value shown in
                // the sheet.
                val clip = ClipData.newPlainText("result", searchedValueResult)
                clipboard.setPrimaryClip(clip)
            }
            // Lets the user close the sheet by tapping outside it or pressing back as well as with
            // the dismiss button.
            dialog.setCancelable(true)
            // All four fillers key off the checked radio button, so the sheet always describes the
            // field that was searched.
            configureResultSearchedGivenTexts(buttonSheetView)
            configureResultsValue(buttonSheetView)
            configureFormelResultsViews(buttonSheetView)
            configureValuesResultsViews(buttonSheetView)
            dialog.setContentView(buttonSheetView)
            dialog.show()
        }
    }


    /**
     * Fills the substituted values line. In the two humidity cases it also uses the uvalue second
     * part and a last part; in the other two cases valuesLastPart keeps its layout default.
     */
    private fun configureValuesResultsViews(buttonSheetView: View) {
        val valuesSearchedText = buttonSheetView.findViewById<TextView>(R.id.valuesSearchedText)
        val valuesFirstPart = buttonSheetView.findViewById<TextView>(R.id.valuesFirstPart)
        val valuesSecondPart = buttonSheetView.findViewById<TextView>(R.id.valuesSecondPart)
        val valuesLastPart = buttonSheetView.findViewById<TextView>(R.id.valuesLastPart)
        // Searched start value: the end value and both humidities are the inputs shown.
        if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueRadioButton.id){
            valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text,searchedValueType,aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            valuesFirstPart.text = getString(R.string.values_first_part, layout.endValueInput.text, selectedUnitItem.displayName, layout.startValueHumidityInput.text)
            valuesSecondPart.text = getString(R.string.values_second_part, layout.endValueHumidityInput.text)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueRadioButton.id){
            valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text,searchedValueType,eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            valuesFirstPart.text = getString(R.string.values_first_part,  layout.startValueInput.text, selectedUnitItem.displayName, layout.endValueHumidityInput.text)
            valuesSecondPart.text = getString(R.string.values_second_part, layout.startValueHumidityInput.text)
        }  else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueHumidityRadioButton.id){
            // Searched start humidity: the start value, its unit and the end humidity come first,
            // and the end value follows in the uvalue second part.
            valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text, uSymbol, aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            valuesFirstPart.text = getString(R.string.values_first_part, layout.startValueInput.text,
                selectedUnitItem.displayName,
                layout.endValueHumidityInput.text
            )
            valuesSecondPart.text = getString(R.string.values_second_part_uvalue,layout.endValueInput.text, selectedUnitItem.displayName)
            valuesLastPart.text = getString(R.string.values_last_part)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueHumidityRadioButton.id){
            valuesSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text, uSymbol, eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            valuesFirstPart.text = getString(R.string.values_first_part, layout.endValueInput.text,
                selectedUnitItem.displayName,
                layout.startValueHumidityInput.text
            )
            valuesSecondPart.text = getString(R.string.values_second_part_uvalue,layout.startValueInput.text,
                selectedUnitItem.displayName)
            valuesLastPart.text = getString(R.string.values_last_part)
        }
    }

    /**
     * Fills the formula lines with the quantity symbols in the order each case needs. Only the
     * humidity cases set formelLastPart, and they use plain getString because that text carries no
     * HTML.
     */
    private fun configureFormelResultsViews(buttonSheetView: View) {
        val formelSearchedText = buttonSheetView.findViewById<TextView>(R.id.formelSearchedText)
        val formelFirstPart = buttonSheetView.findViewById<TextView>(R.id.formelFirstPart)
        val formelSecondPart = buttonSheetView.findViewById<TextView>(R.id.formelSecondPart)
        val formelLastPart = buttonSheetView.findViewById<TextView>(R.id.formelLastPart)
        // For a searched start value, the formula text puts the end symbol before the humidity and
        // start symbols; the end value case swaps start and end.
        if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueRadioButton.id){
            formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text, searchedValueType,aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.formel_first_part, searchedValueType, eSymbol, uSymbol, aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.formel_second_part, uSymbol, eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueRadioButton.id){
            formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text, searchedValueType,eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.formel_first_part, searchedValueType, aSymbol, uSymbol, eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.formel_second_part, uSymbol, aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }  else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueHumidityRadioButton.id){
            // The humidity cases use the uvalue second part, which takes the volume or mass short
            // name together with the opposite subscript.
            formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text, uSymbol,aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.formel_first_part, searchedValueType,aSymbol, uSymbol, eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.formel_second_part_uvalue, searchedValueType, eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelLastPart.text = getString(R.string.formel_last_part)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueHumidityRadioButton.id){
            formelSearchedText.text = HtmlCompat.fromHtml(getString(R.string.formel_searched_text, uSymbol, eSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelFirstPart.text = HtmlCompat.fromHtml(getString(R.string.formel_first_part, searchedValueType,eSymbol, uSymbol, aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelSecondPart.text = HtmlCompat.fromHtml(getString(R.string.formel_second_part_uvalue, searchedValueType, aSymbol),HtmlCompat.FROM_HTML_MODE_LEGACY)
            formelLastPart.text = getString(R.string.formel_last_part)
        }
    }

    /**
     * Returns "=" only when the rounded display string is textually equal to the raw result. For
     * example, result "12.5" at 3 places rounds to "12.5" and gets "=", while "12.34567" rounds to
     * "12.346" and gets "≈".
     */
    private fun getCorrectEqualSymbol(value: String): String {
        return if (value == searchedValueResult) {
            "="
        }else{
            "\u2248"
        }
    }

    /**
     * Formats with a fixed number of decimals, then strips trailing zeros. With 3 places, 12.5
     * becomes "12.500" and then "12.5", and 7.0 becomes "7.000" and then "7".
     */
    private fun removeTrailingZerosAndRoundValue(value: Double): String{
        // Locale.ROOT forces a dot as the decimal separator on every device, which the regex in
        // removeTrailingZeros and the string comparison with searchedValueResult depend on.
        val roundedValue = String.format(Locale.ROOT, "%."+selectedRoundValue.toString()+"f",value)
        // Without decimal places the zeros belong to the integer part and must stay
        if (selectedRoundValue == 0) return roundedValue
        return removeTrailingZeros(roundedValue)

    }

    /**
     * Removes a run of zeros at the end together with a dot right before it: "3.140" becomes
     * "3.14" and "5.000" becomes "5". Integer strings would lose real zeros ("100" would become
     * "1"), which is why the zero-place case returns early.
     */
    private fun removeTrailingZeros(value: String): String {
        return value.replace(Regex("\\.?0*$"), "")
    }

    private fun configureResultsValue(buttonSheetView: View) {
        val resultValue = buttonSheetView.findViewById<TextView>(R.id.resultValue)
        if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueRadioButton.id){
            // The same rounded string is computed twice: once to choose "=" or "≈", once as the
            // displayed value, followed by the selected unit name.
            resultValue.text = HtmlCompat.fromHtml(
                getString(
                    R.string.results_value,
                    searchedValueType,
                    aSymbol,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.startValueInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.startValueInput.text.toString().toDouble()),
                    selectedUnitItem.displayName
                ),HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueRadioButton.id){
            resultValue.text = HtmlCompat.fromHtml(
                getString(
                    R.string.results_value,
                    searchedValueType,
                    eSymbol,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.endValueInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.endValueInput.text.toString().toDouble()),
                    selectedUnitItem.displayName

                ),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }  else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueHumidityRadioButton.id){
            // Humidity results are shown with "%" instead of the unit spinner's name.
            resultValue.text = HtmlCompat.fromHtml(
                getString(
                    R.string.results_value,
                    uSymbol,
                    aSymbol,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.startValueHumidityInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.startValueHumidityInput.text.toString().toDouble()),
                    "%"

                ),HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueHumidityRadioButton.id){
            resultValue.text = HtmlCompat.fromHtml(
                getString(
                    R.string.results_value,
                    uSymbol,
                    eSymbol,
                    getCorrectEqualSymbol(removeTrailingZerosAndRoundValue(layout.endValueHumidityInput.text.toString().toDouble())),
                    removeTrailingZerosAndRoundValue(layout.endValueHumidityInput.text.toString().toDouble()),
                    "%"

                ),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }


    /**
     * Lists the three given values and the label of the searched one. Value texts take the field's
     * text as typed, unrounded, and humidities are shown as percentages.
     */
    private fun configureResultSearchedGivenTexts(buttonSheetView: View) {
        val value1 = buttonSheetView.findViewById<TextView>(R.id.value1)
        val value2 = buttonSheetView.findViewById<TextView>(R.id.value2)
        val value3 = buttonSheetView.findViewById<TextView>(R.id.value3)
        val searchedValueText = buttonSheetView.findViewById<TextView>(R.id.searchedValue)
        // Searched start value: value1 is the end value in units, and value2 and value3 are the
        // start and end humidities.
        if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueRadioButton.id){
            value1.text = HtmlCompat.fromHtml(getString(R.string.value_in_units, searchedValueType, eSymbol, layout.endValueInput.text, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value2.text = HtmlCompat.fromHtml(getString(R.string.value_in_percent, uSymbol, aSymbol, layout.startValueHumidityInput.text),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value3.text = HtmlCompat.fromHtml(getString(R.string.value_in_percent, uSymbol, eSymbol, layout.endValueHumidityInput.text),HtmlCompat.FROM_HTML_MODE_LEGACY)
            searchedValueText.text = HtmlCompat.fromHtml(getString(R.string.searched_in_units, searchedValueType,aSymbol, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueRadioButton.id){
            value1.text = HtmlCompat.fromHtml(getString(R.string.value_in_units, searchedValueType, aSymbol, layout.startValueInput.text, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value2.text = HtmlCompat.fromHtml(getString(R.string.value_in_percent, uSymbol, aSymbol, layout.startValueHumidityInput.text),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value3.text = HtmlCompat.fromHtml(getString(R.string.value_in_percent, uSymbol, eSymbol, layout.endValueHumidityInput.text),HtmlCompat.FROM_HTML_MODE_LEGACY)
            searchedValueText.text = HtmlCompat.fromHtml(getString(R.string.searched_in_units, searchedValueType, eSymbol, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }  else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.startValueHumidityRadioButton.id){
            // In the humidity cases both density fields are given in units and only the remaining
            // humidity is shown as a percentage.
            value1.text = HtmlCompat.fromHtml(getString(R.string.value_in_units, searchedValueType, aSymbol, layout.startValueInput.text, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value2.text = HtmlCompat.fromHtml(getString(R.string.value_in_units, searchedValueType, eSymbol, layout.endValueInput.text, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value3.text = HtmlCompat.fromHtml(getString(R.string.value_in_percent, uSymbol, eSymbol,  layout.endValueHumidityInput.text),HtmlCompat.FROM_HTML_MODE_LEGACY)
            searchedValueText.text = HtmlCompat.fromHtml(getString(R.string.searched_in_units, uSymbol, aSymbol, "%"),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }  else if (layout.radioGroupSelectedItems.checkedRadioButtonId == layout.endValueHumidityRadioButton.id){
            value1.text = HtmlCompat.fromHtml(getString(R.string.value_in_units, searchedValueType, aSymbol,  layout.startValueInput.text, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value2.text = HtmlCompat.fromHtml(getString(R.string.value_in_units, searchedValueType, eSymbol, layout.endValueInput.text, selectedUnitItem.displayName),HtmlCompat.FROM_HTML_MODE_LEGACY)
            value3.text = HtmlCompat.fromHtml(getString(R.string.value_in_percent, uSymbol, aSymbol, layout.startValueHumidityInput.text),HtmlCompat.FROM_HTML_MODE_LEGACY)
            searchedValueText.text = HtmlCompat.fromHtml(getString(R.string.searched_in_units, uSymbol, eSymbol, "%"),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * Callback from the controller with all four values as strings plus the searched result; the
     * sheet built right after the click reads them back from the fields.
     */
    override fun OnCalculateResults(
        startValue: String,
        endValue: String,
        startUValue: String,
        endUValue: String,
        searchedValueResult: String,
    ) {
        // Each setText fires that field's TextWatcher, so validation reruns four times here.
        layout.startValueInput.setText(startValue)
        layout.endValueInput.setText(endValue)
        layout.startValueHumidityInput.setText(startUValue)
        layout.endValueHumidityInput.setText(endUValue)
        // Stored for the clipboard button and for choosing between "=" and "≈".
        this.searchedValueResult = searchedValueResult
    }

    /**
     * Clearing fires the text watchers, so with a radio checked the button ends up disabled, since
     * every required field is empty.
     */
    private fun resetInputFields(){
        layout.startValueInput.text.clear()
        layout.endValueInput.text.clear()
        layout.startValueHumidityInput.text.clear()
        layout.endValueHumidityInput.text.clear()
    }

    /**
     * Clears all fields, then copies the text of the itemValue view into the start value and sets
     * the start humidity to 15; itemValue is looked up across the whole activity and holds the
     * density that onItemSelected last wrote.
     */
    private fun configureAValueButton(){
        layout.insertAValue.addElasticTouchEffect()
        layout.insertAValue.setOnClickListener { _ ->
            resetInputFields()
            val itemView = findViewById<TextView>(R.id.itemValue)
            layout.startValueInput.setText(itemView.text)
            layout.startValueHumidityInput.setText(defaultHumidityValue.toString())
        }
    }

    /**
     * Same as the start button but fills the end value and end humidity, leaving the start fields
     * empty.
     */
    private fun configureEValueButton(){
        layout.insertEValue.addElasticTouchEffect()
        layout.insertEValue.setOnClickListener {_ ->
            resetInputFields()
            val itemView = findViewById<TextView>(R.id.itemValue)
            layout.endValueInput.setText(itemView.text)
            layout.endValueHumidityInput.setText(defaultHumidityValue.toString())
        }
    }

    /**
     * Each option only sets the number of decimals; the value is read when the next result sheet
     * is built, so a change does not touch a sheet already shown.
     */
    private fun configureRoundValueSpinner(){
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
     * The adapter gets this activity as context, and the spinner shares this activity's selection
     * listener with the unit spinner.
     */
    private fun configureTreeTypeSpinner(){
        val spinner = layout.selectTreeTypeSpinner
        val bulkDensityModelAdapter = BulkDensityItemsModelAdapter(this)
        spinner.adapter = bulkDensityModelAdapter
        spinner.onItemSelectedListener = this

    }

    /**
     * Re-reads the unit from the spinner. kgDM, kgM and tM mean a volume is sought and every other
     * unit means a mass; the matching short name and hints are then refreshed.
     */
    private fun setUnitValueChanges(){
        selectedUnitItem = layout.selectUnitSpinner.selectedItem as MassDensityUnitValuesModel
        searchedValueTypeModel = if (selectedUnitItem == MassDensityUnitValuesModel.kgDM || selectedUnitItem == MassDensityUnitValuesModel.kgM || selectedUnitItem == MassDensityUnitValuesModel.tM){
            SearchedValueTypeModel.volume
        }else{
            SearchedValueTypeModel.mass
        }
        searchedValueType = if (searchedValueTypeModel == SearchedValueTypeModel.volume ){
            SearchedValueTypeModel.getShortNames(SearchedValueTypeModel.volume, CalculatorType.waterDensity)
        }else{
            SearchedValueTypeModel.getShortNames(SearchedValueTypeModel.mass, CalculatorType.waterDensity)
        }
        configureRadioButtonsText()
    }

    /**
     * Sets kgDM and volume as starting values so configureRadioButtonsText can run in onCreate
     * before the spinner reports its first selection.
     */
    private fun configureUnitSpinner(){
        val spinner = layout.selectUnitSpinner
        // Entries follow the enum's declared order, so the positions checked in onItemSelected
        // refer to that order.
        val arrayAdapter = ArrayAdapter(this,R.layout.custom_spinner_dropdown, MassDensityUnitValuesModel.values())
        arrayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        spinner.adapter = arrayAdapter
        spinner.onItemSelectedListener = this
        selectedUnitItem = MassDensityUnitValuesModel.kgDM
        searchedValueTypeModel = SearchedValueTypeModel.volume
    }


    /**
     * Adds the reset action handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu_reset_button, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            // The home arrow goes through the back dispatcher, so any registered back callbacks
            // still run.
            onBackPressedDispatcher.onBackPressed()
            true
        }
        // Restores the starting state. Checking the end radio fires the radio listener, and
        // setSelection on both spinners calls onItemSelected when the position changes. The round3
        // flag and selectedRoundValue are both set because the picker listeners only change the
        // value.
        R.id.resetEverythingAction -> {
            resetInputFields()
            layout.endValueRadioButton.isChecked = true
            layout.selectUnitSpinner.setSelection(3)
            layout.roundValuePickerLayout.round3.isSelected = true
            selectedRoundValue = 3
            layout.selectTreeTypeSpinner.setSelection(0)
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handles both spinners. A unit change refreshes the unit state and decides whether density
     * insertion is offered; a tree type change only refreshes the copied density.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The cast always succeeds here because this listener is only registered on the two
        // spinners.
        val spinner = parent as Spinner
        val itemValue = findViewById<TextView>(R.id.itemValue)
        if (spinner.id == layout.selectUnitSpinner.id){
            setUnitValueChanges()

            // The first three unit positions hide the tree type selector and both insert buttons,
            // so no density can be copied for them.
            if (position == 0 || position== 1 || position == 2){
                layout.selectTreeTypeSpinner.visibility = View.GONE
                layout.insertAValue.visibility = View.GONE
                layout.insertEValue.visibility = View.GONE
                layout.insertValuesHintText.visibility = View.GONE
                layout.selectTreeTypeTextHint.visibility = View.GONE
            }else{
                layout.selectTreeTypeSpinner.visibility = View.VISIBLE
                layout.insertAValue.visibility = View.VISIBLE
                layout.insertEValue.visibility = View.VISIBLE
                layout.insertValuesHintText.visibility = View.VISIBLE
                layout.selectTreeTypeTextHint.visibility = View.VISIBLE

                // Positions 3 and 5 show the tree type density unchanged, and position 4 shows it
                // multiplied by 1000.
                if (position == 3 || position == 5){
                    itemValue.text = (layout.selectTreeTypeSpinner.selectedItem as BulkDensityItem).density.toString()
                } else if (position == 4){
                    itemValue.text = ((layout.selectTreeTypeSpinner.selectedItem as BulkDensityItem).density * 1000).toString()
                }
            }
        } else if (spinner.id == layout.selectTreeTypeSpinner.id){
            // ArrayAdapter reports an item's position as its id, so this checks for unit position
            // 4 and applies the same factor of 1000; for other units a new tree type leaves
            // itemValue as it was.
            if (layout.selectUnitSpinner.selectedItemId.toInt() == 4){
                itemValue.text = ((layout.selectTreeTypeSpinner.selectedItem as BulkDensityItem).density * 1000).toString()
            }
        }
    }

    /**
     * Nothing to do; the last selection's state stays in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
