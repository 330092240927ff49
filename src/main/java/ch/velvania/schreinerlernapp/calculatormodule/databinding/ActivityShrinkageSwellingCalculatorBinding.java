/*
 * Binds the views of the activity_shrinkage_swelling_calculator layout into one object of final
 * fields, giving callers typed access to its inputs, radio buttons, spinners, switch and text
 * views. Either inflate method creates the tree and passes the root to bind. bind resolves all
 * twenty-nine required child ids in a fixed order, turns the included picker into a nested
 * RoundResultPickerBinding, and calls the private constructor only when nothing is missing. No
 * listener, adapter or value is set on any view here, so all behaviour stays with the code that
 * holds the binding.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot; every other
 * member is specific to this layout.
 */
public final class ActivityShrinkageSwellingCalculatorBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot. It is the only field not found by id, since bind
     * receives it directly and casts it to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * A LinearLayout, not a Button, under R.id.calculateButton. bind assigns it to that type, so
     * the layout must keep that class for this id or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout calculateButton;

    @NonNull
    public final TextView decimalResultsText;

    /**
     * A Material switch type; the layout must provide that exact class or a subclass under
     * R.id.editQManuallySwitch, for the same reason as the other typed fields.
     */
    @NonNull
    public final SwitchMaterial editQManuallySwitch;

    @NonNull
    public final EditText endValueHumidityInput;

    @NonNull
    public final TextInputLayout endValueHumidityInputLayout;

    @NonNull
    public final RadioButton endValueHumidityRadioButton;

    @NonNull
    public final EditText endValueInput;

    @NonNull
    public final TextInputLayout endValueInputLayout;

    @NonNull
    public final RadioButton endValueRadioButton;

    @NonNull
    public final TextView optionsText;

    @NonNull
    public final EditText qValueInput;

    @NonNull
    public final TextInputLayout qValueInputLayout;

    @NonNull
    public final RadioGroup radioGroupSelectedItems;

    /**
     * Exposed as the picker's own binding, so its children are reached one level deeper, through
     * this field, rather than on this class.
     */
    @NonNull
    public final RoundResultPickerBinding roundValuePickerLayout;

    @NonNull
    public final TextView searchedTextView;

    /**
     * Like selectTreeTypeSpinner and selectUnitSpinner, this is a bare reference. No adapter or
     * selection listener is attached here, so anything beyond what the layout itself declares is
     * left to the caller.
     */
    @NonNull
    public final Spinner selectQValueSpinner;

    @NonNull
    public final Spinner selectTreeTypeSpinner;

    /**
     * Typed as RelativeLayout, not TextView, because bind assigns the view under
     * R.id.selectTreeTypeTextHint to that class.
     */
    @NonNull
    public final RelativeLayout selectTreeTypeTextHint;

    @NonNull
    public final Spinner selectUnitSpinner;

    @NonNull
    public final EditText startValueHumidityInput;

    @NonNull
    public final TextInputLayout startValueHumidityInputLayout;

    @NonNull
    public final RadioButton startValueHumidityRadioButton;

    @NonNull
    public final EditText startValueInput;

    @NonNull
    public final TextInputLayout startValueInputLayout;

    @NonNull
    public final RadioButton startValueRadioButton;

    @NonNull
    public final TextView ufsbHintErrorText;

    @NonNull
    public final TextView ufsbText;

    @NonNull
    public final TextView unitTextView;

    @NonNull
    public final TextView yourInputText;

    /**
     * Private, so bind is the only factory. It copies each argument into its field without checks,
     * relying on bind to have found every view before calling.
     */
    private ActivityShrinkageSwellingCalculatorBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout calculateButton, @NonNull TextView decimalResultsText,
            @NonNull SwitchMaterial editQManuallySwitch, @NonNull EditText endValueHumidityInput,
            @NonNull TextInputLayout endValueHumidityInputLayout,
            @NonNull RadioButton endValueHumidityRadioButton, @NonNull EditText endValueInput,
            @NonNull TextInputLayout endValueInputLayout, @NonNull RadioButton endValueRadioButton,
            @NonNull TextView optionsText, @NonNull EditText qValueInput,
            @NonNull TextInputLayout qValueInputLayout, @NonNull RadioGroup radioGroupSelectedItems,
            @NonNull RoundResultPickerBinding roundValuePickerLayout, @NonNull TextView searchedTextView,
            @NonNull Spinner selectQValueSpinner, @NonNull Spinner selectTreeTypeSpinner,
            @NonNull RelativeLayout selectTreeTypeTextHint, @NonNull Spinner selectUnitSpinner,
            @NonNull EditText startValueHumidityInput,
            @NonNull TextInputLayout startValueHumidityInputLayout,
            @NonNull RadioButton startValueHumidityRadioButton, @NonNull EditText startValueInput,
            @NonNull TextInputLayout startValueInputLayout, @NonNull RadioButton startValueRadioButton,
            @NonNull TextView ufsbHintErrorText, @NonNull TextView ufsbText, @NonNull TextView unitTextView,
            @NonNull TextView yourInputText) {
        this.rootView = rootView;
        this.calculateButton = calculateButton;
        this.decimalResultsText = decimalResultsText;
        this.editQManuallySwitch = editQManuallySwitch;
        this.endValueHumidityInput = endValueHumidityInput;
        this.endValueHumidityInputLayout = endValueHumidityInputLayout;
        this.endValueHumidityRadioButton = endValueHumidityRadioButton;
        this.endValueInput = endValueInput;
        this.endValueInputLayout = endValueInputLayout;
        this.endValueRadioButton = endValueRadioButton;
        this.optionsText = optionsText;
        this.qValueInput = qValueInput;
        this.qValueInputLayout = qValueInputLayout;
        this.radioGroupSelectedItems = radioGroupSelectedItems;
        this.roundValuePickerLayout = roundValuePickerLayout;
        this.searchedTextView = searchedTextView;
        this.selectQValueSpinner = selectQValueSpinner;
        this.selectTreeTypeSpinner = selectTreeTypeSpinner;
        this.selectTreeTypeTextHint = selectTreeTypeTextHint;
        this.selectUnitSpinner = selectUnitSpinner;
        this.startValueHumidityInput = startValueHumidityInput;
        this.startValueHumidityInputLayout = startValueHumidityInputLayout;
        this.startValueHumidityRadioButton = startValueHumidityRadioButton;
        this.startValueInput = startValueInput;
        this.startValueInputLayout = startValueInputLayout;
        this.startValueRadioButton = startValueRadioButton;
        this.ufsbHintErrorText = ufsbHintErrorText;
        this.ufsbText = ufsbText;
        this.unitTextView = unitTextView;
        this.yourInputText = yourInputText;
    }

    /**
     * Returns the ScrollView cast made in bind, which narrows the View type declared by
     * ViewBinding; this is the view to place on screen.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no container layout params and stays detached until the
     * caller adds it.
     */
    @NonNull
    public static ActivityShrinkageSwellingCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for layout params while inflating. Attaching happens afterwards by
     * hand, so bind always sees the same freshly inflated tree. attachToParent true requires a
     * non-null parent because addView is called on it.
     */
    @NonNull
    public static ActivityShrinkageSwellingCalculatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from attaching, so the returned view is the layout root
        // itself rather than the parent.
        View root = inflater.inflate(R.layout.activity_shrinkage_swelling_calculator, parent, false);
        // Adding here, before bind, means the root is already in the parent if bind then throws
        // for a missing view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Reports only the first missing id in the order below. For example, if both qValueInput and
     * ufsbText are absent, the exception names id/qValueInput, because that lookup runs first.
     */
    @NonNull
    public static ActivityShrinkageSwellingCalculatorBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // id is reassigned before every lookup so that, at any break, it names exactly the
            // view that was not found.
            id = R.id.calculateButton;
            // Searches only the descendants of rootView; the root itself is not matched. Assigning
            // to a typed local makes a view of the wrong class throw ClassCastException instead of
            // the missing-view error.
            LinearLayout calculateButton = ViewBindings.findChildViewById(rootView, id);
            if (calculateButton == null) {
                break missingId;
            }

            id = R.id.decimalResultsText;
            TextView decimalResultsText = ViewBindings.findChildViewById(rootView, id);
            if (decimalResultsText == null) {
                break missingId;
            }

            id = R.id.editQManuallySwitch;
            SwitchMaterial editQManuallySwitch = ViewBindings.findChildViewById(rootView, id);
            if (editQManuallySwitch == null) {
                break missingId;
            }

            id = R.id.endValueHumidityInput;
            EditText endValueHumidityInput = ViewBindings.findChildViewById(rootView, id);
            if (endValueHumidityInput == null) {
                break missingId;
            }

            id = R.id.endValueHumidityInputLayout;
            TextInputLayout endValueHumidityInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (endValueHumidityInputLayout == null) {
                break missingId;
            }

            id = R.id.endValueHumidityRadioButton;
            RadioButton endValueHumidityRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (endValueHumidityRadioButton == null) {
                break missingId;
            }

            id = R.id.endValueInput;
            EditText endValueInput = ViewBindings.findChildViewById(rootView, id);
            if (endValueInput == null) {
                break missingId;
            }

            id = R.id.endValueInputLayout;
            TextInputLayout endValueInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (endValueInputLayout == null) {
                break missingId;
            }

            id = R.id.endValueRadioButton;
            RadioButton endValueRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (endValueRadioButton == null) {
                break missingId;
            }

            id = R.id.optionsText;
            TextView optionsText = ViewBindings.findChildViewById(rootView, id);
            if (optionsText == null) {
                break missingId;
            }

            id = R.id.qValueInput;
            EditText qValueInput = ViewBindings.findChildViewById(rootView, id);
            if (qValueInput == null) {
                break missingId;
            }

            id = R.id.qValueInputLayout;
            TextInputLayout qValueInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (qValueInputLayout == null) {
                break missingId;
            }

            id = R.id.radioGroupSelectedItems;
            RadioGroup radioGroupSelectedItems = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupSelectedItems == null) {
                break missingId;
            }

            id = R.id.roundValuePickerLayout;
            // Fetched as a plain View since its children are resolved by the nested bind on the
            // next step, not by this method.
            View roundValuePickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (roundValuePickerLayout == null) {
                break missingId;
            }
            // Called before the remaining lookups, so any exception from the nested bind appears
            // before later ids here are checked.
            RoundResultPickerBinding binding_roundValuePickerLayout = RoundResultPickerBinding.bind(roundValuePickerLayout);

            id = R.id.searchedTextView;
            TextView searchedTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchedTextView == null) {
                break missingId;
            }

            id = R.id.selectQValueSpinner;
            Spinner selectQValueSpinner = ViewBindings.findChildViewById(rootView, id);
            if (selectQValueSpinner == null) {
                break missingId;
            }

            id = R.id.selectTreeTypeSpinner;
            Spinner selectTreeTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (selectTreeTypeSpinner == null) {
                break missingId;
            }

            id = R.id.selectTreeTypeTextHint;
            // A RelativeLayout lookup; unlike the text views around it, this id must belong to a
            // RelativeLayout or subclass.
            RelativeLayout selectTreeTypeTextHint = ViewBindings.findChildViewById(rootView, id);
            if (selectTreeTypeTextHint == null) {
                break missingId;
            }

            id = R.id.selectUnitSpinner;
            Spinner selectUnitSpinner = ViewBindings.findChildViewById(rootView, id);
            if (selectUnitSpinner == null) {
                break missingId;
            }

            id = R.id.startValueHumidityInput;
            EditText startValueHumidityInput = ViewBindings.findChildViewById(rootView, id);
            if (startValueHumidityInput == null) {
                break missingId;
            }

            id = R.id.startValueHumidityInputLayout;
            TextInputLayout startValueHumidityInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (startValueHumidityInputLayout == null) {
                break missingId;
            }

            id = R.id.startValueHumidityRadioButton;
            RadioButton startValueHumidityRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (startValueHumidityRadioButton == null) {
                break missingId;
            }

            id = R.id.startValueInput;
            EditText startValueInput = ViewBindings.findChildViewById(rootView, id);
            if (startValueInput == null) {
                break missingId;
            }

            id = R.id.startValueInputLayout;
            TextInputLayout startValueInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (startValueInputLayout == null) {
                break missingId;
            }

            id = R.id.startValueRadioButton;
            RadioButton startValueRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (startValueRadioButton == null) {
                break missingId;
            }

            id = R.id.ufsbHintErrorText;
            TextView ufsbHintErrorText = ViewBindings.findChildViewById(rootView, id);
            if (ufsbHintErrorText == null) {
                break missingId;
            }

            id = R.id.ufsbText;
            TextView ufsbText = ViewBindings.findChildViewById(rootView, id);
            if (ufsbText == null) {
                break missingId;
            }

            id = R.id.unitTextView;
            TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitTextView == null) {
                break missingId;
            }

            id = R.id.yourInputText;
            TextView yourInputText = ViewBindings.findChildViewById(rootView, id);
            if (yourInputText == null) {
                break missingId;
            }

            // Reached only after all twenty-nine lookups returned non-null views. The ScrollView
            // cast can still throw ClassCastException if the layout's top view has another class.
            return new ActivityShrinkageSwellingCalculatorBinding((ScrollView) rootView, calculateButton,
                    decimalResultsText, editQManuallySwitch, endValueHumidityInput,
                    endValueHumidityInputLayout, endValueHumidityRadioButton, endValueInput,
                    endValueInputLayout, endValueRadioButton, optionsText, qValueInput, qValueInputLayout,
                    radioGroupSelectedItems, binding_roundValuePickerLayout, searchedTextView,
                    selectQValueSpinner, selectTreeTypeSpinner, selectTreeTypeTextHint, selectUnitSpinner,
                    startValueHumidityInput, startValueHumidityInputLayout, startValueHumidityRadioButton,
                    startValueInput, startValueInputLayout, startValueRadioButton, ufsbHintErrorText, ufsbText,
                    unitTextView, yourInputText);
        }
        // Turns the numeric id kept from the failed step into package:type/name text, so a missing
        // unitTextView gives a name ending in id/unitTextView.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException, not a checked exception, so callers of bind and inflate need no
        // throws clause and a missing view stops the caller at once.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
