/*
 * Binds every view of the activity_water_mass_density_calculator layout to typed final fields:
 * text inputs with their wrappers and radio buttons, two spinners, several text views and
 * containers, plus a nested picker binding. inflate creates the layout and passes its root to
 * bind, or a caller runs bind on a tree it already holds. bind checks twenty-six ids in a fixed
 * order, stops at the first one it cannot find and throws with that id's resource name. An
 * instance therefore exists only when all fields are non-null, and getRoot hands back the
 * ScrollView that bind received.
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

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityWaterMassDensityCalculatorBinding implements ViewBinding {
  /**
   * Layout root; bind casts the received view to ScrollView after all lookups pass, so a root of
   * any other type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Held as a LinearLayout, so only LinearLayout and View methods are reachable through this field
   * without a cast.
   */
  @NonNull
  public final LinearLayout calculateButton;

  @NonNull
  public final TextView decimalResultsText;

  /**
   * The start value, end value and the two humidity values each come as an EditText, its
   * TextInputLayout wrapper and a RadioButton, and all three are looked up separately in bind.
   */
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

  /**
   * insertAValue and insertEValue are plain LinearLayout containers; the binding exposes the
   * containers themselves, not any view inside them.
   */
  @NonNull
  public final LinearLayout insertAValue;

  @NonNull
  public final LinearLayout insertEValue;

  @NonNull
  public final TextView insertValuesHintText;

  @NonNull
  public final TextView optionsText;

  @NonNull
  public final RadioGroup radioGroupSelectedItems;

  /**
   * Nested binding for the picker subtree; its children are reached through this object rather
   * than through fields of this class.
   */
  @NonNull
  public final RoundResultPickerBinding roundValuePickerLayout;

  @NonNull
  public final TextView searchedTextView;

  /**
   * The binding only locates this Spinner, as it does selectUnitSpinner; nothing here sets an
   * adapter or a selection, so entries come from the layout or from the caller.
   */
  @NonNull
  public final Spinner selectTreeTypeSpinner;

  /**
   * Typed as RelativeLayout, matching the view the layout declares under this id.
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
  public final TextView unitTextView;

  @NonNull
  public final TextView yourInputText;

  /**
   * Private, so an instance is built only by bind once every lookup has returned a non-null view.
   */
  private ActivityWaterMassDensityCalculatorBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout calculateButton, @NonNull TextView decimalResultsText,
      @NonNull EditText endValueHumidityInput,
      @NonNull TextInputLayout endValueHumidityInputLayout,
      @NonNull RadioButton endValueHumidityRadioButton, @NonNull EditText endValueInput,
      @NonNull TextInputLayout endValueInputLayout, @NonNull RadioButton endValueRadioButton,
      @NonNull LinearLayout insertAValue, @NonNull LinearLayout insertEValue,
      @NonNull TextView insertValuesHintText, @NonNull TextView optionsText,
      @NonNull RadioGroup radioGroupSelectedItems,
      @NonNull RoundResultPickerBinding roundValuePickerLayout, @NonNull TextView searchedTextView,
      @NonNull Spinner selectTreeTypeSpinner, @NonNull RelativeLayout selectTreeTypeTextHint,
      @NonNull Spinner selectUnitSpinner, @NonNull EditText startValueHumidityInput,
      @NonNull TextInputLayout startValueHumidityInputLayout,
      @NonNull RadioButton startValueHumidityRadioButton, @NonNull EditText startValueInput,
      @NonNull TextInputLayout startValueInputLayout, @NonNull RadioButton startValueRadioButton,
      @NonNull TextView unitTextView, @NonNull TextView yourInputText) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.decimalResultsText = decimalResultsText;
    this.endValueHumidityInput = endValueHumidityInput;
    this.endValueHumidityInputLayout = endValueHumidityInputLayout;
    this.endValueHumidityRadioButton = endValueHumidityRadioButton;
    this.endValueInput = endValueInput;
    this.endValueInputLayout = endValueInputLayout;
    this.endValueRadioButton = endValueRadioButton;
    this.insertAValue = insertAValue;
    this.insertEValue = insertEValue;
    this.insertValuesHintText = insertValuesHintText;
    this.optionsText = optionsText;
    this.radioGroupSelectedItems = radioGroupSelectedItems;
    this.roundValuePickerLayout = roundValuePickerLayout;
    this.searchedTextView = searchedTextView;
    this.selectTreeTypeSpinner = selectTreeTypeSpinner;
    this.selectTreeTypeTextHint = selectTreeTypeTextHint;
    this.selectUnitSpinner = selectUnitSpinner;
    this.startValueHumidityInput = startValueHumidityInput;
    this.startValueHumidityInputLayout = startValueHumidityInputLayout;
    this.startValueHumidityRadioButton = startValueHumidityRadioButton;
    this.startValueInput = startValueInput;
    this.startValueInputLayout = startValueInputLayout;
    this.startValueRadioButton = startValueRadioButton;
    this.unitTextView = unitTextView;
    this.yourInputText = yourInputText;
  }

  /**
   * Returns the ScrollView stored at construction, the same view bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root is free-standing until the caller places it,
   * for example as the activity content.
   */
  @NonNull
  public static ActivityWaterMassDensityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterMassDensityCalculatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent, when given, only supplies layout parameters. Attaching
    // through the inflater would make it return the parent, and bind would then be handed the
    // wrong root.
    View root = inflater.inflate(R.layout.activity_water_mass_density_calculator, parent, false);
    // Precondition: attachToParent true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of an inflated activity_water_mass_density_calculator tree and finds each
   * required view below it. Because lookups run in a fixed order and stop at the first failure, a
   * tree missing several views reports only the earliest of them.
   */
  @NonNull
  public static ActivityWaterMassDensityCalculatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before every lookup so that it still holds the failing id after a break;
      // with selectUnitSpinner absent, the eighteen earlier lookups succeed, id is
      // R.id.selectUnitSpinner and the exception names that resource.
      id = R.id.calculateButton;
      LinearLayout calculateButton = ViewBindings.findChildViewById(rootView, id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.decimalResultsText;
      TextView decimalResultsText = ViewBindings.findChildViewById(rootView, id);
      if (decimalResultsText == null) {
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

      id = R.id.insertAValue;
      LinearLayout insertAValue = ViewBindings.findChildViewById(rootView, id);
      if (insertAValue == null) {
        break missingId;
      }

      id = R.id.insertEValue;
      LinearLayout insertEValue = ViewBindings.findChildViewById(rootView, id);
      if (insertEValue == null) {
        break missingId;
      }

      id = R.id.insertValuesHintText;
      TextView insertValuesHintText = ViewBindings.findChildViewById(rootView, id);
      if (insertValuesHintText == null) {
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

      id = R.id.roundValuePickerLayout;
      // Fetched as a plain View and handed to RoundResultPickerBinding.bind for its own children;
      // a null is caught here first, so the nested bind never sees null.
      View roundValuePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundValuePickerLayout == null) {
        break missingId;
      }
      RoundResultPickerBinding binding_roundValuePickerLayout = RoundResultPickerBinding.bind(roundValuePickerLayout);

      id = R.id.searchedTextView;
      TextView searchedTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchedTextView == null) {
        break missingId;
      }

      id = R.id.selectTreeTypeSpinner;
      Spinner selectTreeTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectTreeTypeSpinner == null) {
        break missingId;
      }

      id = R.id.selectTreeTypeTextHint;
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

      // Reached only when all twenty-six lookups succeeded; the ScrollView cast is the last
      // remaining check.
      return new ActivityWaterMassDensityCalculatorBinding((ScrollView) rootView, calculateButton,
          decimalResultsText, endValueHumidityInput, endValueHumidityInputLayout,
          endValueHumidityRadioButton, endValueInput, endValueInputLayout, endValueRadioButton,
          insertAValue, insertEValue, insertValuesHintText, optionsText, radioGroupSelectedItems,
          binding_roundValuePickerLayout, searchedTextView, selectTreeTypeSpinner,
          selectTreeTypeTextHint, selectUnitSpinner, startValueHumidityInput,
          startValueHumidityInputLayout, startValueHumidityRadioButton, startValueInput,
          startValueInputLayout, startValueRadioButton, unitTextView, yourInputText);
    }
    // Reached only through a break; getResourceName gives the full package:type/name string for
    // the id left in place by the last failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException at bind time rather than later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
