/*
 * Binds the views of the activity_humidity_calculator layout into a single object of final fields,
 * so callers reach each widget without repeated findViewById calls. Both inflate paths build the
 * view tree and hand its root to bind. bind looks up every required id beneath that root, wraps
 * the included picker in its own RoundResultPickerBinding, and only then calls the private
 * constructor. An instance therefore exists only when all nineteen child views were found with the
 * expected classes. The binding holds plain references to views that stay owned by the inflated
 * tree.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets code that accepts any binding reach the layout root through
 * getRoot without knowing this class.
 */
public final class ActivityHumidityCalculatorBinding implements ViewBinding {
    /**
     * Private, unlike the child fields, and exposed only through getRoot; bind fills it by casting
     * the view it was given.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText absHumidiyInput;

    @NonNull
    public final TextInputLayout absHumidiyInputLayout;

    @NonNull
    public final RadioButton absHumidiyRadioButton;

    /**
     * Typed as LinearLayout because bind assigns the view under R.id.calculateButton to that type.
     * Changing that view's class in the layout makes bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout calculateButton;

    @NonNull
    public final TextView dawPointHintText;

    @NonNull
    public final TextView decimalResultsText;

    @NonNull
    public final EditText maxHumidityInput;

    @NonNull
    public final TextInputLayout maxHumidityInputLayout;

    @NonNull
    public final RadioButton maxHumidityRadioButton;

    @NonNull
    public final TextView optionsText;

    @NonNull
    public final RadioGroup radioGroupSelectedItems;

    @NonNull
    public final EditText relHumidityInput;

    @NonNull
    public final TextInputLayout relHumidityInputLayout;

    @NonNull
    public final RadioButton relHumidityRadioButton;

    /**
     * Held as a nested binding rather than a View, so its own children come from
     * RoundResultPickerBinding.bind and are reached through this field.
     */
    @NonNull
    public final RoundResultPickerBinding roundValuePickerLayout;

    @NonNull
    public final TextView searchedTextView;

    @NonNull
    public final EditText temperaturInput;

    @NonNull
    public final TextInputLayout temperaturInputLayout;

    @NonNull
    public final TextView yourInputText;

    /**
     * Private, so bind is the only way to build an instance. It stores the references as given and
     * checks none of them, relying on bind to pass only views it actually found.
     */
    private ActivityHumidityCalculatorBinding(@NonNull ScrollView rootView, @NonNull EditText absHumidiyInput,
            @NonNull TextInputLayout absHumidiyInputLayout, @NonNull RadioButton absHumidiyRadioButton,
            @NonNull LinearLayout calculateButton, @NonNull TextView dawPointHintText,
            @NonNull TextView decimalResultsText, @NonNull EditText maxHumidityInput,
            @NonNull TextInputLayout maxHumidityInputLayout, @NonNull RadioButton maxHumidityRadioButton,
            @NonNull TextView optionsText, @NonNull RadioGroup radioGroupSelectedItems,
            @NonNull EditText relHumidityInput, @NonNull TextInputLayout relHumidityInputLayout,
            @NonNull RadioButton relHumidityRadioButton,
            @NonNull RoundResultPickerBinding roundValuePickerLayout, @NonNull TextView searchedTextView,
            @NonNull EditText temperaturInput, @NonNull TextInputLayout temperaturInputLayout,
            @NonNull TextView yourInputText) {
        this.rootView = rootView;
        this.absHumidiyInput = absHumidiyInput;
        this.absHumidiyInputLayout = absHumidiyInputLayout;
        this.absHumidiyRadioButton = absHumidiyRadioButton;
        this.calculateButton = calculateButton;
        this.dawPointHintText = dawPointHintText;
        this.decimalResultsText = decimalResultsText;
        this.maxHumidityInput = maxHumidityInput;
        this.maxHumidityInputLayout = maxHumidityInputLayout;
        this.maxHumidityRadioButton = maxHumidityRadioButton;
        this.optionsText = optionsText;
        this.radioGroupSelectedItems = radioGroupSelectedItems;
        this.relHumidityInput = relHumidityInput;
        this.relHumidityInputLayout = relHumidityInputLayout;
        this.relHumidityRadioButton = relHumidityRadioButton;
        this.roundValuePickerLayout = roundValuePickerLayout;
        this.searchedTextView = searchedTextView;
        this.temperaturInput = temperaturInput;
        this.temperaturInputLayout = temperaturInputLayout;
        this.yourInputText = yourInputText;
    }

    /**
     * Narrows the ViewBinding return type from View to ScrollView. It is the top of the tree that
     * the caller puts on screen or adds to a container.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere until the caller places it.
     */
    @NonNull
    public static ActivityHumidityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params to the inflater, which is never told to attach. The
     * root is then added here by hand when attachToParent is true, so both cases reach bind with
     * the same tree. Passing true needs a non-null parent, since addView is called on it.
     */
    @NonNull
    public static ActivityHumidityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_humidity_calculator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * When several views are missing, only the earliest in this fixed order is named. For example,
     * with every view present except relHumidityInput and yourInputText, the exception names
     * id/relHumidityInput.
     */
    @NonNull
    public static ActivityHumidityCalculatorBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Each result goes into a typed local, so a view of another class under this id fails
            // with ClassCastException rather than with the missing-view error below.
            id = R.id.absHumidiyInput;
            // Searches only below rootView, so the root view itself is never matched against the
            // id.
            EditText absHumidiyInput = ViewBindings.findChildViewById(rootView, id);
            if (absHumidiyInput == null) {
                break missingId;
            }

            id = R.id.absHumidiyInputLayout;
            TextInputLayout absHumidiyInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (absHumidiyInputLayout == null) {
                break missingId;
            }

            id = R.id.absHumidiyRadioButton;
            RadioButton absHumidiyRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (absHumidiyRadioButton == null) {
                break missingId;
            }

            id = R.id.calculateButton;
            LinearLayout calculateButton = ViewBindings.findChildViewById(rootView, id);
            if (calculateButton == null) {
                break missingId;
            }

            id = R.id.dawPointHintText;
            TextView dawPointHintText = ViewBindings.findChildViewById(rootView, id);
            if (dawPointHintText == null) {
                break missingId;
            }

            id = R.id.decimalResultsText;
            TextView decimalResultsText = ViewBindings.findChildViewById(rootView, id);
            if (decimalResultsText == null) {
                break missingId;
            }

            id = R.id.maxHumidityInput;
            EditText maxHumidityInput = ViewBindings.findChildViewById(rootView, id);
            if (maxHumidityInput == null) {
                break missingId;
            }

            id = R.id.maxHumidityInputLayout;
            TextInputLayout maxHumidityInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (maxHumidityInputLayout == null) {
                break missingId;
            }

            id = R.id.maxHumidityRadioButton;
            RadioButton maxHumidityRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (maxHumidityRadioButton == null) {
                break missingId;
            }

            id = R.id.optionsText;
            TextView optionsText = ViewBindings.findChildViewById(rootView, id);
            if (optionsText == null) {
                break missingId;
            }

            id = R.id.radioGroupSelectedItems;
            RadioGroup radioGroupSelectedItems = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupSelectedItems == null) {
                break missingId;
            }

            id = R.id.relHumidityInput;
            EditText relHumidityInput = ViewBindings.findChildViewById(rootView, id);
            if (relHumidityInput == null) {
                break missingId;
            }

            id = R.id.relHumidityInputLayout;
            TextInputLayout relHumidityInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (relHumidityInputLayout == null) {
                break missingId;
            }

            id = R.id.relHumidityRadioButton;
            RadioButton relHumidityRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (relHumidityRadioButton == null) {
                break missingId;
            }

            id = R.id.roundValuePickerLayout;
            // Looked up as a plain View because its children are bound by
            // RoundResultPickerBinding.bind on the next step, not here.
            View roundValuePickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (roundValuePickerLayout == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so anything the nested bind throws comes ahead of
            // the checks for later ids in this method.
            RoundResultPickerBinding binding_roundValuePickerLayout = RoundResultPickerBinding.bind(roundValuePickerLayout);

            id = R.id.searchedTextView;
            TextView searchedTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchedTextView == null) {
                break missingId;
            }

            id = R.id.temperaturInput;
            EditText temperaturInput = ViewBindings.findChildViewById(rootView, id);
            if (temperaturInput == null) {
                break missingId;
            }

            id = R.id.temperaturInputLayout;
            TextInputLayout temperaturInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (temperaturInputLayout == null) {
                break missingId;
            }

            id = R.id.yourInputText;
            TextView yourInputText = ViewBindings.findChildViewById(rootView, id);
            if (yourInputText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast means a layout whose top view is
            // not a ScrollView throws ClassCastException here, after all children were found.
            return new ActivityHumidityCalculatorBinding((ScrollView) rootView, absHumidiyInput,
                    absHumidiyInputLayout, absHumidiyRadioButton, calculateButton, dawPointHintText,
                    decimalResultsText, maxHumidityInput, maxHumidityInputLayout, maxHumidityRadioButton,
                    optionsText, radioGroupSelectedItems, relHumidityInput, relHumidityInputLayout,
                    relHumidityRadioButton, binding_roundValuePickerLayout, searchedTextView, temperaturInput,
                    temperaturInputLayout, yourInputText);
        }
        // id still holds the value assigned just before the failed lookup. getResourceName turns
        // it into package:type/name text, so a missing temperaturInput yields a name ending in
        // id/temperaturInput.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
