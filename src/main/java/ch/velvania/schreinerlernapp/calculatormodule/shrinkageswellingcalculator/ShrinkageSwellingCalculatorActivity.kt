/*
 * Solves one equation, start × (100 + q × uE) = end × (100 + q × uA), for whichever of its four
 * quantities the radio group marks as searched. The four quantities are a start or end value in
 * the chosen unit, or a start or end humidity uA or uE in percent. A tree-type spinner supplies q,
 * picked by the unit and q spinners, and the uFSB limit the humidities are checked against; a
 * switch lets q be typed instead. Text watchers revalidate on every edit and enable the calculate
 * button. Calculate writes the result into the searched field, then runs a results action; the
 * public configure methods fill a given view with formula, values and result texts.
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator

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
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityShrinkageSwellingCalculatorBinding
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect
import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models.ShrinkageSwellingItem
import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models.ShrinkageSwellingQParameterModel
import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models.ShrinkageSwellingUnitValuesModel
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.CalculatorType
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.SearchedValueTypeModel
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.SearchedValuesModel
import java.util.Locale

/**
 * The activity is the OnItemSelectedListener of all three spinners, and onItemSelected tells them
 * apart by the parent's view id, so any further spinner given this listener needs its own branch
 * there.
 */
class ShrinkageSwellingCalculatorActivity :
    AppCompatActivity(),
    AdapterView.OnItemSelectedListener {
    /**
     * Gets its first value, qr, in configureQValueSpinner during onCreate, before anything reads
     * it. It is later changed by the q spinner callback, by setUnitValueChanges and by the reset
     * action. It decides which of the tree type's coefficients setQValueAfterChanges copies into
     * the q input and which formula configureQFormelWithValuesIfNeeded draws.
     */
    private lateinit var selectedQTypeItem: ShrinkageSwellingQParameterModel
    /**
     * Starts as mm in configureUnitSpinner and is then taken from the unit spinner in
     * setUnitValueChanges. Its displayName is the unit printed after every start and end value in
     * the results texts.
     */
    private lateinit var selectedUnitItem: ShrinkageSwellingUnitValuesModel
    /**
     * The tree type whose uFSB bounds both humidities and whose qr, qt and ql appear in the q
     * formula texts. It is lateinit, first set in configureTreeTypeSpinner, then replaced in the
     * tree spinner callback.
     */
    private lateinit var selectedTreeTypeItem: ShrinkageSwellingItem

    private var searchedValuesModel: SearchedValuesModel? = null
    /**
     * False until validateInputFields finds every needed input numeric, so the calculate button
     * starts disabled and greyed by the last call in onCreate.
     */
    private var fieldsAreValid: Boolean = false
    /**
     * HTML fragments spliced into the string resources to subscript the start (A) and end (E)
     * quantities. They only render as intended because every text using them goes through
     * HtmlCompat.fromHtml.
     */
    private val aSymbol = "<sub><small>A</sub></small>"
    private val eSymbol = "<sub><small>E</sub></small>"
    /**
     * Symbol for the humidity quantities, passed to the same string resources in the place where
     * value quantities get searchedValueType.
     */
    private val uSymbol = "\uD835\uDC62"

    /**
     * Inflated once on first access, which is the setContentView call in onCreate; every later
     * layout access in this class uses that same view tree.
     */
    private val layout by lazy {
        ActivityShrinkageSwellingCalculatorBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Both start at true so no UFSB hint shows before any humidity is entered.
     * validateStartUFSBValues and validateEndUFSBValues update them; setUFSBValidationText reads
     * both to pick its message.
     */
    private var startHumidiyValid: Boolean = true
    private var endHumidiyValid: Boolean = true

    /**
     * Number of decimals for the displayed result, 0 to 4 through the round picker; 3 by default
     * and again after a reset. It is read only when a result is formatted, never by calculate.
     */
    private var selectedRoundValue = 3

    /**
     * Created in onCreate before configureTreeTypeSpinner sets it on the tree spinner; its
     * isEnabled flag is toggled with the manual q switch, followed by notifyDataSetChanged so the
     * rows redraw.
     */
    private lateinit var shrinkageSwellingItemsModelAdapter: ShrinkageSwellingItemsModelAdapter
    /**
     * Assigned only in setUnitValueChanges, which runs from the unit spinner's selection callback,
     * so that callback must have run before any results method reads it, or the lateinit read
     * throws.
     */
    private lateinit var searchedValueType: String
    /**
     * Set to volume in configureUnitSpinner so configureInputHintTexts can already run in
     * onCreate, then chosen per unit in setUnitValueChanges.
     */
    private lateinit var searchedValueTypeModel: SearchedValueTypeModel

    /**
     * The unrounded result text from calculate. It must be set before getCorrectEqualSymbol runs,
     * since reading a lateinit that was never assigned throws.
     */
    lateinit var searchedValueResult: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.elevation = 0F
        // The resource text is parsed with HtmlCompat.fromHtml, so any markup in it renders rather
        // than showing as tags.
        layout.ufsbText.text = HtmlCompat.fromHtml(
            getString(R.string.ufsb),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
        )
        // The unit and q spinner setup gives searchedValueTypeModel, selectedUnitItem and
        // selectedQTypeItem their first values. configureTreeTypeSpinner and
        // configureInputHintTexts below read them, so this order must stay.
        configureRoundValueSpinner()
        configureUnitSpinner()
        configureQValueSpinner()
        // The adapter must exist before configureTreeTypeSpinner, which sets it on the spinner and
        // then reads the spinner's first item.
        shrinkageSwellingItemsModelAdapter = ShrinkageSwellingItemsModelAdapter(this)
        configureTreeTypeSpinner()
        layout.roundValuePickerLayout.round3.isSelected = true
        // The selection callback for this follows later, so setUnitValueChanges and the first
        // searchedValueType arrive only after onCreate returns.
        layout.selectUnitSpinner.setSelection(0)
        configureRadioButtons()
        configureCalculateButton()
        // Watchers are added after configureTreeTypeSpinner has filled the q input, so that first
        // setText triggers no validation.
        configureOnTextChanged()
        configureInputHintTexts()
        configureQSwitch()
        // fieldsAreValid is still false here, so the button starts disabled and tinted with the
        // placeholder colour.
        enableOrDisableCalculateButton()
    }

    private fun configureQSwitch() {
        with(layout) {
            val qValueInput = qValueInput
            val selectTreeTypeSpinner = selectTreeTypeSpinner
            val selectQValueSpinner = selectQValueSpinner
            // Turning the switch on hands q to the user. The tree and q spinners and the tree
            // adapter are disabled, the humidity marks are cleared because the UFSB check no
            // longer applies, and q is emptied; through its watcher this disables calculate until
            // a number is typed. Turning it off restores the spinners, refills q from the tree and
            // reruns both UFSB checks.
            editQManuallySwitch.setOnCheckedChangeListener { _, isChecked ->
                setUFSBValidationText()
                if (isChecked) {
                    qValueInput.isEnabled = true
                    selectQValueSpinner.isEnabled = false
                    selectTreeTypeSpinner.isEnabled = false
                    setStartHumidityInputBackgroundTo(false)
                    setEndHumidityInputBackgroundTo(false)
                    shrinkageSwellingItemsModelAdapter.isEnabled = false
                    shrinkageSwellingItemsModelAdapter.notifyDataSetChanged()
                    qValueInput.setBackgroundResource(R.drawable.rounded_border)
                    selectQValueSpinner.setBackgroundResource(R.drawable.rounded_border_disabled)
                    qValueInput.text.clear()
                } else {
                    qValueInput.isEnabled = false
                    selectQValueSpinner.isEnabled = true
                    selectTreeTypeSpinner.isEnabled = true
                    shrinkageSwellingItemsModelAdapter.isEnabled = true
                    shrinkageSwellingItemsModelAdapter.notifyDataSetChanged()
                    qValueInput.setBackgroundResource(R.drawable.rounded_border_disabled)
                    selectQValueSpinner.setBackgroundResource(R.drawable.rounded_border)
                    // Runs after the switch is already off; otherwise setQValueAfterChanges would
                    // return without filling q.
                    setQValueAfterChanges()
                    validateStartUFSBValues()
                    validateEndUFSBValues()
                }
            }
        }
    }

    /**
     * Copies into the q input the coefficient of the tree spinner's current item that matches
     * selectedQTypeItem; for example, with qA selected the q input gets that tree's qA. It reads
     * the spinner directly, not selectedTreeTypeItem, so the tree callback can call it before
     * updating that field. The setText then fires the q watcher and so validateInputFields.
     */
    private fun setQValueAfterChanges() {
        // A manually typed q is never overwritten here.
        if (layout.editQManuallySwitch.isChecked) {
            return
        }
        when (selectedQTypeItem) {
            ShrinkageSwellingQParameterModel.qr -> {
                layout.qValueInput.setText(
                    (layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qr
                        .toString(),
                )
            }
            ShrinkageSwellingQParameterModel.qt -> {
                layout.qValueInput.setText(
                    (layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qt
                        .toString(),
                )
            }
            ShrinkageSwellingQParameterModel.qV -> {
                layout.qValueInput.setText(
                    (layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qV
                        .toString(),
                )
            }
            ShrinkageSwellingQParameterModel.qA -> {
                layout.qValueInput.setText(
                    (layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qA
                        .toString(),
                )
            }
            ShrinkageSwellingQParameterModel.qT -> {
                layout.qValueInput.setText(
                    (layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qT
                        .toString(),
                )
            }
            ShrinkageSwellingQParameterModel.ql -> {
                layout.qValueInput.setText(
                    (layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).ql
                        .toString(),
                )
            }
            else -> {}
        }
    }

    /**
     * Sets the four input hints from SearchedValuesModel.searchedLocalizedValue for the current
     * searchedValueTypeModel, parsed as HTML. setUnitValueChanges calls it again so the hints
     * follow each unit change.
     */
    private fun configureInputHintTexts() {
        layout.startValueInputLayout.hint =
            HtmlCompat.fromHtml(
                SearchedValuesModel.searchedLocalizedValue(
                    this,
                    SearchedValuesModel.startValue,
                    searchedValueTypeModel,
                    CalculatorType.shrinkageSwelling,
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
        layout.endValueInputLayout.hint =
            HtmlCompat.fromHtml(
                SearchedValuesModel.searchedLocalizedValue(
                    this,
                    SearchedValuesModel.endValue,
                    searchedValueTypeModel,
                    CalculatorType.shrinkageSwelling,
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
        layout.startValueHumidityInputLayout.hint =
            HtmlCompat.fromHtml(
                SearchedValuesModel.searchedLocalizedValue(
                    this,
                    SearchedValuesModel.startValueHumidity,
                    searchedValueTypeModel,
                    CalculatorType.shrinkageSwelling,
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
        layout.endValueHumidityInputLayout.hint =
            HtmlCompat.fromHtml(
                SearchedValuesModel.searchedLocalizedValue(
                    this,
                    SearchedValuesModel.endValueHumidity,
                    searchedValueTypeModel,
                    CalculatorType.shrinkageSwelling,
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
    }

    /**
     * Starts at endValue. On every change, the listener validates first and only then records the
     * checked button's model.
     */
    private fun configureRadioButtons() {
        searchedValuesModel = SearchedValuesModel.endValue
        layout.radioGroupSelectedItems.setOnCheckedChangeListener { group, _ ->
            validateInputFields()
            when (group.checkedRadioButtonId) {
                layout.startValueRadioButton.id -> {
                    searchedValuesModel = SearchedValuesModel.startValue
                }
                layout.endValueRadioButton.id -> {
                    searchedValuesModel = SearchedValuesModel.endValue
                }
                layout.startValueHumidityRadioButton.id -> {
                    searchedValuesModel = SearchedValuesModel.startValueHumidity
                }
                layout.endValueHumidityRadioButton.id -> {
                    searchedValuesModel = SearchedValuesModel.endValueHumidity
                }
            }
        }
    }

    /**
     * Requires the three inputs other than the searched one, plus q, to hold a number (a lone "."
     * does not). The searched field is ignored because calculate overwrites it. If no radio button
     * is checked, the previous flag stays.
     */
    private fun validateInputFields() {
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.startValueRadioButton.id -> {
                fieldsAreValid = with(layout) {
                    startValueHumidityInput.text.toString().toDoubleOrNull() != null &&
                        endValueInput.text.toString().toDoubleOrNull() != null &&
                        endValueHumidityInput.text.toString().toDoubleOrNull() != null &&
                        qValueInput.text.toString().toDoubleOrNull() != null
                }
            }
            layout.endValueRadioButton.id -> {
                fieldsAreValid = with(layout) {
                    startValueHumidityInput.text.toString().toDoubleOrNull() != null &&
                        startValueInput.text.toString().toDoubleOrNull() != null &&
                        endValueHumidityInput.text.toString().toDoubleOrNull() != null &&
                        qValueInput.text.toString().toDoubleOrNull() != null
                }
            }
            layout.startValueHumidityRadioButton.id -> {
                fieldsAreValid = with(layout) {
                    startValueInput.text.toString().toDoubleOrNull() != null &&
                        endValueInput.text.toString().toDoubleOrNull() != null &&
                        endValueHumidityInput.text.toString().toDoubleOrNull() != null &&
                        qValueInput.text.toString().toDoubleOrNull() != null
                }
            }
            layout.endValueHumidityRadioButton.id -> {
                fieldsAreValid = with(layout) {
                    startValueHumidityInput.text.toString().toDoubleOrNull() != null &&
                        endValueInput.text.toString().toDoubleOrNull() != null &&
                        startValueInput.text.toString().toDoubleOrNull() != null &&
                        qValueInput.text.toString().toDoubleOrNull() != null
                }
            }
        }
        // Runs even when no branch matched, applying the kept flag to the button.
        enableOrDisableCalculateButton()
    }

    /**
     * Keeps the button's enabled state and its tint in step with fieldsAreValid: secondary when
     * enabled, placeholder when disabled.
     */
    private fun enableOrDisableCalculateButton() {
        layout.calculateButton.apply {
            isEnabled = fieldsAreValid
            background.setTint(
                context.getColor(
                    if (fieldsAreValid) {
                        R.color.secondary
                    } else {
                        R.color.placeholder
                    },
                ),
            )
        }
    }

    /**
     * Every edit to any of the five inputs, including setText from calculate,
     * setQValueAfterChanges and the reset, reruns validateInputFields. Only the two humidity
     * fields also rerun their UFSB check. The work sits in onTextChanged, which sees the text
     * already changed.
     */
    private fun configureOnTextChanged() {
        layout.startValueInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    validateInputFields()
                }
            },
        )
        layout.endValueInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    validateInputFields()
                }
            },
        )
        layout.startValueHumidityInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    validateInputFields()
                    // A start humidity edit only rechecks its own side; the end flag keeps its
                    // last value.
                    validateStartUFSBValues()
                }
            },
        )
        layout.endValueHumidityInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    validateInputFields()
                    // An end humidity edit only rechecks the end side; the start flag stays as it
                    // was.
                    validateEndUFSBValues()
                }
            },
        )
        layout.qValueInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // q has no UFSB check of its own; only input completeness depends on it.
                    validateInputFields()
                }
            },
        )
    }

    /**
     * When q is entered manually, the UFSB check is dropped and the start humidity counts as
     * valid. An empty field, or one that is no number yet such as a lone ".", returns early and
     * keeps the previous flag. A humidity equal to the tree type's UFSB is still valid; only a
     * larger one fails.
     */
    private fun validateStartUFSBValues() {
        if (layout.editQManuallySwitch.isChecked) {
            startHumidiyValid = true
            setStartHumidityInputBackgroundTo(false)
            return
        }
        if (layout.startValueHumidityInput.text.toString().toDoubleOrNull() == null) {
            return
        }
        // Example: a uFSB of 30 with start humidity 30 stays valid and clears the mark, while 30.5
        // sets the error mark and the flag to false.
        startHumidiyValid =
            if (selectedTreeTypeItem.uFSB <
                "${layout.startValueHumidityInput.text}".toDouble()
            ) {
                setStartHumidityInputBackgroundTo(true)
                false
            } else {
                setStartHumidityInputBackgroundTo(false)
                true
            }

        // Reached only when a numeric humidity was checked with q from the table; the early
        // returns above leave the hint text as it was.
        setUFSBValidationText()
    }

    /**
     * Hides the hint whenever q is manual or both flags hold. Otherwise it picks the message by
     * which side failed: both, only start (ua) or only end (ue). Example: start 35 and end 20
     * against uFSB 30 fail only the start, so the ua message shows. With both valid, the text
     * becomes empty while hidden.
     */
    private fun setUFSBValidationText() {
        layout.ufsbHintErrorText.visibility =
            if (layout.editQManuallySwitch.isChecked ||
                (startHumidiyValid && endHumidiyValid)
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        layout.ufsbHintErrorText.text =
            if (!startHumidiyValid && !endHumidiyValid) {
                getString(R.string.ufsb_value_input_error_hint)
            } else if (!startHumidiyValid) {
                getString(R.string.ufsb_ua_value_input_error_hint)
            } else if (!endHumidiyValid) {
                getString(R.string.ufsb_ue_value_input_error_hint)
            } else {
                ""
            }
    }

    /**
     * Mirrors validateStartUFSBValues for the end humidity. Manual q clears the check and the
     * mark, a non-numeric field keeps the previous flag, and only a value above the tree type's
     * uFSB fails; for example, uFSB 28 with 28.5 fails while 28 passes.
     */
    private fun validateEndUFSBValues() {
        if (layout.editQManuallySwitch.isChecked) {
            endHumidiyValid = true
            setEndHumidityInputBackgroundTo(false)
            return
        }
        if (layout.endValueHumidityInput.text.toString().toDoubleOrNull() == null) {
            return
        }
        endHumidiyValid =
            if (selectedTreeTypeItem.uFSB <
                "${layout.endValueHumidityInput.text}".toDouble()
            ) {
                setEndHumidityInputBackgroundTo(true)
                false
            } else {
                setEndHumidityInputBackgroundTo(false)
                true
            }
        setUFSBValidationText()
    }

    /**
     * The readable message is the shared ufsbHintErrorText, so each field only gets a one-space
     * error that marks it; the empty string removes the mark again.
     */
    private fun setEndHumidityInputBackgroundTo(errorState: Boolean) {
        layout.endValueHumidityInputLayout.error = if (errorState) " " else ""
    }

    private fun setStartHumidityInputBackgroundTo(errorState: Boolean) {
        layout.startValueHumidityInputLayout.error = if (errorState) " " else ""
    }

    /**
     * Each click builds a new ShrinkageSwellingResultsDialogAction for this activity and passes it
     * to calculate, which invokes it only after the searched field has received a result.
     */
    private fun configureCalculateButton() {
        layout.calculateButton.addElasticTouchEffect()
        layout.calculateButton.setOnClickListener {
            calculate(ShrinkageSwellingResultsDialogAction(this))
        }
    }

    /**
     * Fills the q-derivation rows of the given view when q comes from the tree table. Only qT, qA
     * and qV make both rows visible, each showing the symbolic form next to the tree's numbers.
     * For qr, qt and ql the rows are left as the view has them.
     */
    fun configureQFormelWithValuesIfNeeded(view: View) {
        // A manual q has no table derivation, so nothing in the view is touched.
        if (layout.editQManuallySwitch.isChecked) {
            return
        }
        val qValueLayout = view.findViewById<LinearLayout>(R.id.linearQValueLayout)
        val qFormelLayout = view.findViewById<LinearLayout>(R.id.linearQFormelLayout)

        val qValueSearchedText = view.findViewById<TextView>(R.id.qValueSearchedText)
        val qFormelSearchedText = view.findViewById<TextView>(R.id.qFormelSearchedText)
        val qValueFirstPart = view.findViewById<TextView>(R.id.qValueFirstPart)
        val qFormelFirstPart = view.findViewById<TextView>(R.id.qFormelFirstPart)
        val qValueSecondPart = view.findViewById<TextView>(R.id.qValueSecondPart)
        val qFormelSecondPart = view.findViewById<TextView>(R.id.qFormelSecondPart)
        val qValueLastPart = view.findViewById<TextView>(R.id.qValueLastPart)
        val qFormelLastPart = view.findViewById<TextView>(R.id.qFormelLastPart)
        val qFormelDevider = view.findViewById<View>(R.id.qFormelDevider)
        val qValueDevider = view.findViewById<View>(R.id.qValueDevider)

        // Visibility and texts are set in two passes over the same q type; only these three types
        // reach either pass.
        when (selectedQTypeItem) {
            ShrinkageSwellingQParameterModel.qT -> {
                qValueLayout.visibility = View.VISIBLE
                qFormelLayout.visibility = View.VISIBLE
            }
            ShrinkageSwellingQParameterModel.qA -> {
                qValueLayout.visibility = View.VISIBLE
                qFormelLayout.visibility = View.VISIBLE
            }
            ShrinkageSwellingQParameterModel.qV -> {
                qValueLayout.visibility = View.VISIBLE
                qFormelLayout.visibility = View.VISIBLE
            }
            else -> {}
        }

        when (selectedQTypeItem) {
            // For qV the divider and second parts are hidden, so both rows read as a single sum.
            // The value row shows the tree's qr + qt, then + ql = and the current q input text.
            ShrinkageSwellingQParameterModel.qV -> {
                qValueDevider.visibility = View.GONE
                qFormelDevider.visibility = View.GONE

                qValueSecondPart.visibility = View.GONE
                qFormelSecondPart.visibility = View.GONE

                qValueSearchedText.text = ShrinkageSwellingQParameterModel.qV.displayName + " = "
                qFormelSearchedText.text = ShrinkageSwellingQParameterModel.qV.displayName + " = "
                // Numbers come from selectedTreeTypeItem, while q was copied from the tree
                // spinner's item; both name the same tree once its selection callback has run.
                qValueFirstPart.text = "${selectedTreeTypeItem.qr} + ${selectedTreeTypeItem.qt}"
                qFormelFirstPart.text =
                    ShrinkageSwellingQParameterModel.qr.displayName +
                    " + " +
                    ShrinkageSwellingQParameterModel.qt.displayName
                qValueLastPart.text = " + ${selectedTreeTypeItem.ql} = ${layout.qValueInput.text}"
                qFormelLastPart.text = " + ${ShrinkageSwellingQParameterModel.ql.displayName}"
            }
            // qA and qT keep the divider and put "2" in both second parts. qA ends with + ql = q,
            // while qT ends the value row with = q and no ql term.
            ShrinkageSwellingQParameterModel.qA -> {
                qValueSearchedText.text = ShrinkageSwellingQParameterModel.qA.displayName + " = "
                qFormelSearchedText.text = ShrinkageSwellingQParameterModel.qA.displayName + " = "
                qValueFirstPart.text = "${selectedTreeTypeItem.qr} + ${selectedTreeTypeItem.qt}"
                qFormelFirstPart.text =
                    ShrinkageSwellingQParameterModel.qr.displayName +
                    " + " +
                    ShrinkageSwellingQParameterModel.qt.displayName

                qValueSecondPart.text = "2"
                qFormelSecondPart.text = "2"

                qValueLastPart.text = " + ${selectedTreeTypeItem.ql} = ${layout.qValueInput.text}"
                qFormelLastPart.text = " + ${ShrinkageSwellingQParameterModel.ql.displayName}"
            }
            ShrinkageSwellingQParameterModel.qT -> {
                qValueSearchedText.text = ShrinkageSwellingQParameterModel.qT.displayName + " = "
                qFormelSearchedText.text = ShrinkageSwellingQParameterModel.qT.displayName + " = "
                qValueFirstPart.text = "${selectedTreeTypeItem.qr} + ${selectedTreeTypeItem.qt}"
                qFormelFirstPart.text =
                    ShrinkageSwellingQParameterModel.qr.displayName +
                    " + " +
                    ShrinkageSwellingQParameterModel.qt.displayName
                qValueSecondPart.text = "2"
                qFormelSecondPart.text = "2"
                qValueLastPart.text = " = ${layout.qValueInput.text}"
            }
            else -> {}
        }
    }

    /**
     * Fills the values rows of the given view with the numbers behind the searched quantity, in
     * the same shape as calculate: the first row gets the numerator's inputs and the second the
     * denominator's. With the start value searched, end, unit, q and start humidity fill end × (q
     * × uA + 100), and q with end humidity fill 100 + q × uE.
     */
    fun configureValuesResultsViews(view: View) {
        val resultsSearchedText = view.findViewById<TextView>(R.id.valuesSearchedText)
        val firstRowLabel = view.findViewById<TextView>(R.id.valuesFirstPart)
        val secondRowLabel = view.findViewById<TextView>(R.id.valuesSecondPart)
        // The last part is always hidden; the two rows carry every value.
        view.findViewById<TextView>(R.id.valuesLastPart).visibility = View.GONE

        // Dispatch follows the checked radio button; with none checked, the three labels keep
        // whatever text the view has.
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.startValueRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_searched_text,
                            searchedValueType,
                            aSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_first_part_shrinkage,
                            layout.endValueInput.text,
                            selectedUnitItem.displayName,
                            layout.qValueInput.text,
                            layout.startValueHumidityInput.text,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_second_part_shrinkage,
                            layout.qValueInput.text,
                            layout.endValueHumidityInput.text,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            // Mirror of the start branch: start, unit, q and end humidity fill start × (q × uE +
            // 100), and q with start humidity fill 100 + q × uA.
            layout.endValueRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_searched_text,
                            searchedValueType,
                            eSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_first_part_shrinkage,
                            layout.startValueInput.text,
                            selectedUnitItem.displayName,
                            layout.qValueInput.text,
                            layout.endValueHumidityInput.text,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_second_part_shrinkage,
                            layout.qValueInput.text,
                            layout.startValueHumidityInput.text,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            // For the humidity branches, the first row carries both numerator terms. With the
            // start humidity searched, that is start, unit, q, end humidity, end and unit for
            // start × (q × uE + 100) − end × 100. The second row gets end, unit and q for the
            // divisor end × q.
            layout.startValueHumidityRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_searched_text,
                            uSymbol,
                            aSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_first_part_uvalue_shrinkage,
                            layout.startValueInput.text,
                            selectedUnitItem.displayName,
                            layout.qValueInput.text,
                            layout.endValueHumidityInput.text,
                            layout.endValueInput.text,
                            selectedUnitItem.displayName,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_second_part_uvalue_shrinkage,
                            layout.endValueInput.text,
                            selectedUnitItem.displayName,
                            layout.qValueInput.text,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            // Mirror of the start humidity branch with start and end swapped, matching the end
            // humidity formula in calculate.
            layout.endValueHumidityRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_searched_text,
                            uSymbol,
                            eSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_first_part_uvalue_shrinkage,
                            layout.endValueInput.text,
                            selectedUnitItem.displayName,
                            layout.qValueInput.text,
                            layout.startValueHumidityInput.text,
                            layout.startValueInput.text,
                            selectedUnitItem.displayName,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.values_second_part_uvalue_shrinkage,
                            layout.startValueInput.text,
                            selectedUnitItem.displayName,
                            layout.qValueInput.text,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
        }
    }

    /**
     * Fills the symbolic formula for the searched quantity, built from searchedValueType or the
     * humidity symbol with A and E subscripts. It uses the same four branches and row split as
     * configureValuesResultsViews, so a change to one needs the same change in the other.
     */
    fun configureFormelResultsViews(view: View) {
        val resultsSearchedText = view.findViewById<TextView>(R.id.formelSearchedText)
        val firstRowLabel = view.findViewById<TextView>(R.id.formelFirstPart)
        val secondRowLabel = view.findViewById<TextView>(R.id.formelSecondPart)

        view.findViewById<TextView>(R.id.formelLastPart).visibility = View.GONE

        // A manual q is labelled with a fixed symbol instead of the selected coefficient's
        // displayName.
        val qParamName =
            if (layout.editQManuallySwitch.isChecked) {
                "\uD835\uDC5E"
            } else {
                selectedQTypeItem.displayName
            }

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.startValueRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.formel_searched_text, searchedValueType, aSymbol),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_first_part_shrinkage,
                            searchedValueType,
                            eSymbol,
                            qParamName,
                            uSymbol,
                            aSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.formel_second_part_shrinkage, qParamName, uSymbol, eSymbol),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.endValueRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.formel_searched_text, searchedValueType, eSymbol),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_first_part_shrinkage,
                            searchedValueType,
                            aSymbol,
                            qParamName,
                            uSymbol,
                            eSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.formel_second_part_shrinkage, qParamName, uSymbol, aSymbol),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.startValueHumidityRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(getString(R.string.formel_searched_text, uSymbol, aSymbol), HtmlCompat.FROM_HTML_MODE_LEGACY)
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_first_part_uvalue_shrinkage,
                            searchedValueType,
                            aSymbol,
                            qParamName,
                            uSymbol,
                            eSymbol,
                            searchedValueType,
                            eSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.formel_second_part_uvalue_shrinkage, searchedValueType, eSymbol, qParamName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.endValueHumidityRadioButton.id -> {
                resultsSearchedText.text =
                    HtmlCompat.fromHtml(getString(R.string.formel_searched_text, uSymbol, eSymbol), HtmlCompat.FROM_HTML_MODE_LEGACY)
                firstRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.formel_first_part_uvalue_shrinkage,
                            searchedValueType,
                            eSymbol,
                            qParamName,
                            uSymbol,
                            aSymbol,
                            searchedValueType,
                            aSymbol,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                secondRowLabel.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.formel_second_part_uvalue_shrinkage, searchedValueType, aSymbol, qParamName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
        }
    }

    /**
     * Compares the rounded display text with the unrounded result from calculate. With 3 decimals,
     * a result of "104" rounds to "104" and gets =. A longer result near 98.0769 rounds to
     * "98.077", which differs, so it gets ≈.
     */
    private fun getCorrectEqualSymbol(value: String) = if (value == searchedValueResult) "=" else "≈"

    fun configureResultsValue(view: View) {
        val resultValue = view.findViewById<TextView>(R.id.resultValue)
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.startValueRadioButton.id -> {
                resultValue.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.results_value,
                            searchedValueType,
                            aSymbol,
                            getCorrectEqualSymbol(
                                removeTrailingZerosAndRoundValue(
                                    layout.startValueInput.text.toString().toDouble(),
                                ),
                            ),
                            removeTrailingZerosAndRoundValue(layout.startValueInput.text.toString().toDouble()),
                            selectedUnitItem.displayName,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.endValueRadioButton.id -> {
                resultValue.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.results_value,
                            searchedValueType,
                            eSymbol,
                            getCorrectEqualSymbol(
                                removeTrailingZerosAndRoundValue(
                                    layout.endValueInput.text.toString().toDouble(),
                                ),
                            ),
                            removeTrailingZerosAndRoundValue(layout.endValueInput.text.toString().toDouble()),
                            selectedUnitItem.displayName,
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.startValueHumidityRadioButton.id -> {
                resultValue.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.results_value,
                            uSymbol,
                            aSymbol,
                            getCorrectEqualSymbol(
                                removeTrailingZerosAndRoundValue(
                                    layout.startValueHumidityInput.text.toString().toDouble(),
                                ),
                            ),
                            removeTrailingZerosAndRoundValue(layout.startValueHumidityInput.text.toString().toDouble()),
                            "%",
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.endValueHumidityRadioButton.id -> {
                resultValue.text =
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.results_value,
                            uSymbol,
                            eSymbol,
                            getCorrectEqualSymbol(
                                removeTrailingZerosAndRoundValue(
                                    layout.endValueHumidityInput.text.toString().toDouble(),
                                ),
                            ),
                            removeTrailingZerosAndRoundValue(layout.endValueHumidityInput.text.toString().toDouble()),
                            "%",
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
        }
    }

    /**
     * Lists the three given inputs and q in value1 to value4, and the searched quantity with its
     * unit in searchedValue, per checked radio button. In the humidity branches value1 and value2
     * hold start and end value, and value3 holds the other humidity.
     */
    fun configureResultSearchedGivenTexts(view: View) {
        val value1 = view.findViewById<TextView>(R.id.value1)
        val value2 = view.findViewById<TextView>(R.id.value2)
        val value3 = view.findViewById<TextView>(R.id.value3)
        val value4 = view.findViewById<TextView>(R.id.value4)
        val emptyLabel = view.findViewById<TextView>(R.id.emptyLabel3)
        val searchedValue = view.findViewById<TextView>(R.id.searchedValue)

        // Both are shown, as this calculator always lists four givens.
        emptyLabel.visibility = View.VISIBLE
        value4.visibility = View.VISIBLE

        // Same q labelling as configureFormelResultsViews, so the givens and the formula name q
        // alike.
        val qParamName =
            if (layout.editQManuallySwitch.isChecked) {
                "\uD835\uDC5E"
            } else {
                selectedQTypeItem.displayName
            }

        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.startValueRadioButton.id -> {
                value1.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_units, searchedValueType, eSymbol, layout.endValueInput.text, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value2.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_percent, uSymbol, aSymbol, layout.startValueHumidityInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value3.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_percent, uSymbol, eSymbol, layout.endValueHumidityInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value4.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_for_q_param, qParamName, layout.qValueInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                searchedValue.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.searched_in_units, searchedValueType, aSymbol, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.endValueRadioButton.id -> {
                value1.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_units, searchedValueType, aSymbol, layout.startValueInput.text, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value2.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_percent, uSymbol, aSymbol, layout.startValueHumidityInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value3.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_percent, uSymbol, eSymbol, layout.endValueHumidityInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value4.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_for_q_param, qParamName, layout.qValueInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                searchedValue.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.searched_in_units, searchedValueType, eSymbol, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.startValueHumidityRadioButton.id -> {
                value1.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_units, searchedValueType, aSymbol, layout.startValueInput.text, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value2.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_units, searchedValueType, eSymbol, layout.endValueInput.text, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value3.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_percent, uSymbol, eSymbol, layout.endValueHumidityInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value4.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_for_q_param, qParamName, layout.qValueInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                searchedValue.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.searched_in_units, uSymbol, aSymbol, "%"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            layout.endValueHumidityRadioButton.id -> {
                value1.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_units, searchedValueType, aSymbol, layout.startValueInput.text, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value2.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_units, searchedValueType, eSymbol, layout.endValueInput.text, selectedUnitItem.displayName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value3.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_in_percent, uSymbol, aSymbol, layout.startValueHumidityInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                value4.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.value_for_q_param, qParamName, layout.qValueInput.text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
                searchedValue.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.searched_in_units, uSymbol, eSymbol, "%"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
        }
    }

    /**
     * Rounds to selectedRoundValue decimals with String.format in Locale.ROOT, so the separator is
     * '.' as in searchedValueResult, whatever the device's locale. With 3 decimals, 102.0 gives
     * "102.000" and then "102", and 98.4615 gives "98.462". With 0 decimals the text has no
     * separator and is returned as is, so "100" keeps its zeros.
     */
    private fun removeTrailingZerosAndRoundValue(value: Double): String {
        val roundedNumber = "%.${selectedRoundValue}f".format(Locale.ROOT, value)
        return removeTrailingZeros(roundedNumber)
    }

    // Only numbers with a decimal separator get their trailing zeros stripped
    private fun removeTrailingZeros(value: String) =
        if (value.any { it == '.' || it == ',' }) value.replace("\\.?0*$".toRegex(), "") else value

    /**
     * Solves start × (100 + q × uE) = end × (100 + q × uA) for the checked radio button's
     * quantity, writes the result as text into that field, then invokes the callback. Any empty
     * given field returns before either step, so no result is written and no dialog opens. The
     * stored result keeps the Double's full digits, with only a trailing zero fraction removed;
     * rounding happens only for display.
     */
    private fun calculate(calculateCallback: () -> Unit) {
        when (layout.radioGroupSelectedItems.checkedRadioButtonId) {
            layout.startValueRadioButton.id -> {
                if (layout.endValueInput.text.isEmpty() ||
                    layout.endValueHumidityInput.text.isEmpty() ||
                    layout.startValueHumidityInput.text.isEmpty() ||
                    layout.qValueInput.text.isEmpty()
                ) {
                    return
                }
                // Example: end 100, q 0.2, start humidity 10 and end humidity 20 give 100 × 102 /
                // 104, about 98.077. A start humidity below the end humidity yields a start value
                // below the end value.
                searchedValueResult =
                    removeTrailingZeros(
                        "${layout.endValueInput.text.toString().toDouble() *
                            ((layout.qValueInput.text.toString().toDouble() *
                                layout.startValueHumidityInput.text.toString().toDouble()) +
                                100.0) /
                            (100.0 + (layout.qValueInput.text.toString().toDouble() * layout.endValueHumidityInput.text.toString().toDouble()))}",
                    )
                // This setText fires the start value watcher, rerunning validateInputFields before
                // the callback runs.
                layout.startValueInput.setText(searchedValueResult)
                calculateCallback.invoke()
            }
            layout.endValueRadioButton.id -> {
                if (layout.startValueInput.text.isEmpty() ||
                    layout.endValueHumidityInput.text.isEmpty() ||
                    layout.startValueHumidityInput.text.isEmpty() ||
                    layout.qValueInput.text.isEmpty()
                ) {
                    return
                }
                // Example: start 100, q 0.2, start humidity 10 and end humidity 20 give 100 × 104
                // / 102, about 101.96.
                searchedValueResult =
                    removeTrailingZeros(
                        "${layout.startValueInput.text.toString().toDouble() *
                            ((layout.qValueInput.text.toString().toDouble() *
                                layout.endValueHumidityInput.text.toString().toDouble()) +
                                100.0) /
                            (100.0 + (layout.qValueInput.text.toString().toDouble() * layout.startValueHumidityInput.text.toString().toDouble()))}",
                    )
                layout.endValueInput.setText(searchedValueResult)
                calculateCallback.invoke()
            }
            layout.startValueHumidityRadioButton.id -> {
                if (layout.endValueInput.text.isEmpty() ||
                    layout.endValueHumidityInput.text.isEmpty() ||
                    layout.startValueInput.text.isEmpty() ||
                    layout.qValueInput.text.isEmpty()
                ) {
                    return
                }
                // Example: start 98, end 100, q 0.2 and end humidity 20 give (98 × 104 − 100 ×
                // 100) / (100 × 0.2) = 192 / 20 = 9.6. With end value or q at zero, the Double
                // division yields Infinity or NaN, and that text is what lands in the field.
                searchedValueResult =
                    removeTrailingZeros(
                        "${(
                            layout.startValueInput.text.toString().toDouble() *
                                ((layout.qValueInput.text.toString().toDouble() *
                                    layout.endValueHumidityInput.text.toString().toDouble()) +
                                    100.0) -
                                (
                                    layout.endValueInput.text.toString().toDouble() *
                                        100.0
                                )
                        ) / (
                            layout.endValueInput.text.toString().toDouble() *
                                layout.qValueInput.text.toString().toDouble()
                        )}",
                    )
                // Writing the humidity fires its watcher, so the UFSB check marks a result above
                // the tree's limit before the results open.
                layout.startValueHumidityInput.setText(searchedValueResult)
                calculateCallback.invoke()
            }
            layout.endValueHumidityRadioButton.id -> {
                if (layout.endValueInput.text.isEmpty() ||
                    layout.startValueInput.text.isEmpty() ||
                    layout.startValueHumidityInput.text.isEmpty() ||
                    layout.qValueInput.text.isEmpty()
                ) {
                    return
                }
                // Example: end 104, start 100, q 0.2 and start humidity 10 give (104 × 102 − 100 ×
                // 100) / (100 × 0.2) = 608 / 20 = 30.4. A zero start value or q again divides by
                // zero.
                searchedValueResult =
                    removeTrailingZeros(
                        "${(
                            layout.endValueInput.text.toString().toDouble() *
                                ((layout.qValueInput.text.toString().toDouble() *
                                    layout.startValueHumidityInput.text.toString().toDouble()) +
                                    100.0) -
                                (
                                    layout.startValueInput.text.toString().toDouble() *
                                        100.0
                                )
                        ) / (
                            layout.startValueInput.text.toString().toDouble() *
                                layout.qValueInput.text.toString().toDouble()
                        )}",
                    )
                // As with the start humidity, the watcher runs the end UFSB check on the written
                // result before the callback.
                layout.endValueHumidityInput.setText(searchedValueResult)
                calculateCallback.invoke()
            }
        }
    }

    /**
     * Only the four value fields are cleared; the reset action refills q itself. Each clear fires
     * its watcher, so fieldsAreValid ends false and the humidity checks return early on the empty
     * text.
     */
    private fun resetInputFields() {
        layout.startValueInput.text.clear()
        layout.endValueInput.text.clear()
        layout.startValueHumidityInput.text.clear()
        layout.endValueHumidityInput.text.clear()
    }

    /**
     * Each option only stores its decimal count. The value is read only when configureResultsValue
     * formats a result, so a change applies to the next results shown without recalculating.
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
     * Reads the first tree right after the adapter is set and copies its qr into q, matching
     * selectedQTypeItem's starting value qr. The listener set here then drives
     * setQValueAfterChanges for later picks.
     */
    private fun configureTreeTypeSpinner() {
        layout.selectTreeTypeSpinner.apply {
            adapter = shrinkageSwellingItemsModelAdapter
            onItemSelectedListener = this@ShrinkageSwellingCalculatorActivity
            layout.qValueInput.setText((selectedItem as ShrinkageSwellingItem).qr.toString())
            // selectedTreeTypeItem is lateinit and read by the UFSB checks and formula texts, so
            // it gets its first value here.
            selectedTreeTypeItem = (selectedItem as ShrinkageSwellingItem)
        }
    }

    /**
     * Maps the picked unit to a kind of quantity and its q coefficient: m3 and dm3 use volume and
     * qV, m2 and dm2 use surface and qA, and every other unit uses mass and qr. It then sets
     * searchedValueType and reruns configureInputHintTexts so the labels follow.
     */
    private fun setUnitValueChanges() {
        selectedUnitItem = layout.selectUnitSpinner.selectedItem as ShrinkageSwellingUnitValuesModel
        when (selectedUnitItem) {
            ShrinkageSwellingUnitValuesModel.m3,
            ShrinkageSwellingUnitValuesModel.dm3,
            -> {
                searchedValueTypeModel = SearchedValueTypeModel.volume
                selectedQTypeItem = ShrinkageSwellingQParameterModel.qV
                // setSelection only schedules the q spinner's callback, so selectedQTypeItem and
                // the q input are also set directly here. When the position is unchanged, no
                // callback follows at all. A q typed manually is kept, as in setQValueAfterChanges.
                layout.selectQValueSpinner.setSelection(5)
                if (!layout.editQManuallySwitch.isChecked) layout.qValueInput.setText(
                    HtmlCompat.fromHtml(
                        "${(layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qV}",
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    ),
                )
            }
            ShrinkageSwellingUnitValuesModel.m2,
            ShrinkageSwellingUnitValuesModel.dm2,
            -> {
                searchedValueTypeModel = SearchedValueTypeModel.surface
                selectedQTypeItem = ShrinkageSwellingQParameterModel.qA
                // Position 4, like 5 above and 0 below, indexes
                // ShrinkageSwellingQParameterModel.values(), the list configureQValueSpinner gives
                // the q spinner.
                layout.selectQValueSpinner.setSelection(4)
                if (!layout.editQManuallySwitch.isChecked) layout.qValueInput.setText(
                    HtmlCompat.fromHtml(
                        "${(layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qA}",
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    ),
                )
            }
            else -> {
                searchedValueTypeModel = SearchedValueTypeModel.mass
                selectedQTypeItem = ShrinkageSwellingQParameterModel.qr
                layout.selectQValueSpinner.setSelection(0)
                if (!layout.editQManuallySwitch.isChecked) layout.qValueInput.setText(
                    HtmlCompat.fromHtml(
                        "${(layout.selectTreeTypeSpinner.selectedItem as ShrinkageSwellingItem).qr}",
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    ),
                )
            }
        }
        // Only volume gets its own short names; surface and mass both use the mass short names.
        searchedValueType =
            if (searchedValueTypeModel == SearchedValueTypeModel.volume) {
                SearchedValueTypeModel.getShortNames(SearchedValueTypeModel.volume, CalculatorType.shrinkageSwelling)
            } else {
                SearchedValueTypeModel.getShortNames(SearchedValueTypeModel.mass, CalculatorType.shrinkageSwelling)
            }
        configureInputHintTexts()
    }

    /**
     * Lists every ShrinkageSwellingUnitValuesModel in declared order; position 0 is what onCreate
     * and the reset select. selectedUnitItem and searchedValueTypeModel get first values here,
     * since configureInputHintTexts reads the latter in onCreate. Both are replaced once
     * setUnitValueChanges runs.
     */
    private fun configureUnitSpinner() {
        layout.selectUnitSpinner.apply {
            adapter =
                ArrayAdapter(
                    this@ShrinkageSwellingCalculatorActivity,
                    R.layout.custom_spinner_dropdown,
                    ShrinkageSwellingUnitValuesModel.values(),
                ).apply {
                    setDropDownViewResource(R.layout.custom_spinner_dropdown)
                }
            onItemSelectedListener = this@ShrinkageSwellingCalculatorActivity
            selectedUnitItem = ShrinkageSwellingUnitValuesModel.mm
            searchedValueTypeModel = SearchedValueTypeModel.volume
        }
    }

    /**
     * Lists every ShrinkageSwellingQParameterModel in declared order, so the positions set in
     * setUnitValueChanges index into it. selectedQTypeItem starts as qr to match the qr that
     * configureTreeTypeSpinner writes into q.
     */
    private fun configureQValueSpinner() {
        layout.selectQValueSpinner.apply {
            adapter =
                ArrayAdapter(
                    this@ShrinkageSwellingCalculatorActivity,
                    R.layout.custom_spinner_dropdown,
                    ShrinkageSwellingQParameterModel.values(),
                ).apply {
                    setDropDownViewResource(R.layout.custom_spinner_dropdown)
                }
            onItemSelectedListener = this@ShrinkageSwellingCalculatorActivity
            selectedQTypeItem = ShrinkageSwellingQParameterModel.qr
        }
    }

    /**
     * Adds the reset button menu; returning true lets it show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu_reset_button, menu)
        return true
    }

    /**
     * Home goes back through the back dispatcher, the reset item restores the starting state, and
     * any other item falls to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.resetEverythingAction -> {
                resetInputFields()
                // With the fields just emptied this returns early unless q is manual; the flags,
                // marks and hint are then reset directly below either way.
                validateEndUFSBValues()
                startHumidiyValid = true
                endHumidiyValid = true
                setStartHumidityInputBackgroundTo(false)
                setEndHumidityInputBackgroundTo(false)
                setUFSBValidationText()
                // Checking the end value button fires the group listener, which revalidates with
                // the now empty fields.
                layout.endValueRadioButton.isChecked = true
                // The spinner selections below take effect through their callbacks, which run
                // later, so setUnitValueChanges may still reset the q type after this method
                // returns.
                layout.selectUnitSpinner.setSelection(0)
                selectedRoundValue = 3
                layout.roundValuePickerLayout.round3.isSelected = true
                layout.selectTreeTypeSpinner.setSelection(0)
                layout.selectQValueSpinner.setSelection(0)
                // If the switch was on, its listener runs now and refills q from the previous q
                // type.
                layout.editQManuallySwitch.isChecked = false
                selectedQTypeItem = ShrinkageSwellingQParameterModel.qr
                // Written last so q ends as the tree spinner's selected item's qr, matching
                // selectedQTypeItem, whatever the switch listener wrote.
                layout.qValueInput.setText(
                    ((layout.selectTreeTypeSpinner.selectedItem) as ShrinkageSwellingItem).qr
                        .toString(),
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called for each of the three spinners, also after programmatic setSelection. The parent is
     * cast to Spinner, as only spinners register this listener.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        when ((parent as Spinner).id) {
            layout.selectUnitSpinner.id -> {
                setUnitValueChanges()
            }
            // Takes the spinner's item as the new q type and refills q; a manual q stays
            // untouched.
            layout.selectQValueSpinner.id -> {
                selectedQTypeItem =
                    layout.selectQValueSpinner.selectedItem as ShrinkageSwellingQParameterModel
                setQValueAfterChanges()
            }
            layout.selectTreeTypeSpinner.id -> {
                // setQValueAfterChanges reads the spinner itself, so it already uses the new tree
                // even though selectedTreeTypeItem is updated after it.
                setQValueAfterChanges()
                selectedTreeTypeItem =
                    (layout.selectTreeTypeSpinner.selectedItem) as ShrinkageSwellingItem
                // The humidities are checked again against the new tree type's UFSB.
                validateStartUFSBValues()
                validateEndUFSBValues()
            }
        }
    }

    /**
     * Nothing to clear; each spinner keeps its last selection state and the fields derived from
     * it.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
