/*
 * Holds typed references to the views of the cutting speed calculator screen, whose layout root is
 * a ScrollView. Both inflate overloads end in bind, which looks up eighteen child views by id in a
 * fixed order. It wraps the included round-result picker in its own RoundResultPickerBinding and
 * only then calls the private constructor. All fields are final and set once, so a binding
 * reflects the view tree it was built from, and a new inflation needs a new binding.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCuttingSpeedCalculatorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Three quantities get the same trio of views: an EditText for the value, a TextInputLayout and
   * a RadioButton; airCircleDiametre, cuttingSpeed and rpmPerMinute all follow this pattern.
   */
  @NonNull
  public final EditText airCircleDiametreInput;

  @NonNull
  public final TextInputLayout airCircleDiametreInputLayout;

  @NonNull
  public final RadioButton airCircleDiametreRadioButton;

  /**
   * Typed as LinearLayout rather than a Button, so only generic View behaviour such as click
   * listeners is available through this field.
   */
  @NonNull
  public final LinearLayout calculateButton;

  @NonNull
  public final EditText cuttingSpeedInput;

  @NonNull
  public final TextInputLayout cuttingSpeedInputLayout;

  @NonNull
  public final RadioButton cuttingSpeedRadioButton;

  @NonNull
  public final TextView decimalResultsText;

  @NonNull
  public final TextView optionsText;

  @NonNull
  public final RadioGroup radioGroupSelectedItems;

  /**
   * Not a raw view: this is the nested binding for the included round-result picker, built in bind
   * from the view with this id.
   */
  @NonNull
  public final RoundResultPickerBinding roundValuePickerLayout;

  @NonNull
  public final EditText rpmPerMinuteInput;

  @NonNull
  public final TextInputLayout rpmPerMinuteInputLayout;

  @NonNull
  public final RadioButton rpmPerMinuteRadioButton;

  @NonNull
  public final TextView searchedTextView;

  /**
   * The unit selection Spinner; no adapter or listener is set here, so a freshly bound binding has
   * none until a caller supplies them.
   */
  @NonNull
  public final Spinner selectUnitSpinner;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView yourInputText;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; parameter order mirrors the field order and the lookup order in bind.
   */
  private ActivityCuttingSpeedCalculatorBinding(@NonNull ScrollView rootView,
      @NonNull EditText airCircleDiametreInput,
      @NonNull TextInputLayout airCircleDiametreInputLayout,
      @NonNull RadioButton airCircleDiametreRadioButton, @NonNull LinearLayout calculateButton,
      @NonNull EditText cuttingSpeedInput,
      @NonNull TextInputLayout cuttingSpeedInputLayout,
      @NonNull RadioButton cuttingSpeedRadioButton, @NonNull TextView decimalResultsText,
      @NonNull TextView optionsText, @NonNull RadioGroup radioGroupSelectedItems,
      @NonNull RoundResultPickerBinding roundValuePickerLayout,
      @NonNull EditText rpmPerMinuteInput, @NonNull TextInputLayout rpmPerMinuteInputLayout,
      @NonNull RadioButton rpmPerMinuteRadioButton, @NonNull TextView searchedTextView,
      @NonNull Spinner selectUnitSpinner, @NonNull TextView unitTextView,
      @NonNull TextView yourInputText) {
    this.rootView = rootView;
    this.airCircleDiametreInput = airCircleDiametreInput;
    this.airCircleDiametreInputLayout = airCircleDiametreInputLayout;
    this.airCircleDiametreRadioButton = airCircleDiametreRadioButton;
    this.calculateButton = calculateButton;
    this.cuttingSpeedInput = cuttingSpeedInput;
    this.cuttingSpeedInputLayout = cuttingSpeedInputLayout;
    this.cuttingSpeedRadioButton = cuttingSpeedRadioButton;
    this.decimalResultsText = decimalResultsText;
    this.optionsText = optionsText;
    this.radioGroupSelectedItems = radioGroupSelectedItems;
    this.roundValuePickerLayout = roundValuePickerLayout;
    this.rpmPerMinuteInput = rpmPerMinuteInput;
    this.rpmPerMinuteInputLayout = rpmPerMinuteInputLayout;
    this.rpmPerMinuteRadioButton = rpmPerMinuteRadioButton;
    this.searchedTextView = searchedTextView;
    this.selectUnitSpinner = selectUnitSpinner;
    this.unitTextView = unitTextView;
    this.yourInputText = yourInputText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root, the single view a host attaches to show this screen.
    return rootView;
  }

  @NonNull
  public static ActivityCuttingSpeedCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCuttingSpeedCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching fixed to false, so the returned root is the layout's own root rather
    // than the parent; attaching is done explicitly below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cutting_speed_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCuttingSpeedCalculatorBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the resource that was not found; reaching the return means all eighteen lookups
    // succeeded.
    missingId: {
      id = R.id.airCircleDiametreInput;
      EditText airCircleDiametreInput = ViewBindings.findChildViewById(rootView, id);
      if (airCircleDiametreInput == null) {
        break missingId;
      }

      id = R.id.airCircleDiametreInputLayout;
      TextInputLayout airCircleDiametreInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (airCircleDiametreInputLayout == null) {
        break missingId;
      }

      id = R.id.airCircleDiametreRadioButton;
      RadioButton airCircleDiametreRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (airCircleDiametreRadioButton == null) {
        break missingId;
      }

      id = R.id.calculateButton;
      LinearLayout calculateButton = ViewBindings.findChildViewById(rootView, id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.cuttingSpeedInput;
      EditText cuttingSpeedInput = ViewBindings.findChildViewById(rootView, id);
      if (cuttingSpeedInput == null) {
        break missingId;
      }

      id = R.id.cuttingSpeedInputLayout;
      TextInputLayout cuttingSpeedInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cuttingSpeedInputLayout == null) {
        break missingId;
      }

      id = R.id.cuttingSpeedRadioButton;
      RadioButton cuttingSpeedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (cuttingSpeedRadioButton == null) {
        break missingId;
      }

      id = R.id.decimalResultsText;
      TextView decimalResultsText = ViewBindings.findChildViewById(rootView, id);
      if (decimalResultsText == null) {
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
      // The picker is looked up as a plain View first, so its null check follows the same pattern
      // as the others before the nested binding is created.
      View roundValuePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundValuePickerLayout == null) {
        break missingId;
      }
      // The picker view is converted into its nested binding here, before the remaining ids are
      // checked, so any failure from that call surfaces ahead of later missing views.
      RoundResultPickerBinding binding_roundValuePickerLayout = RoundResultPickerBinding.bind(roundValuePickerLayout);

      id = R.id.rpmPerMinuteInput;
      EditText rpmPerMinuteInput = ViewBindings.findChildViewById(rootView, id);
      if (rpmPerMinuteInput == null) {
        break missingId;
      }

      id = R.id.rpmPerMinuteInputLayout;
      TextInputLayout rpmPerMinuteInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (rpmPerMinuteInputLayout == null) {
        break missingId;
      }

      id = R.id.rpmPerMinuteRadioButton;
      RadioButton rpmPerMinuteRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rpmPerMinuteRadioButton == null) {
        break missingId;
      }

      id = R.id.searchedTextView;
      TextView searchedTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchedTextView == null) {
        break missingId;
      }

      id = R.id.selectUnitSpinner;
      Spinner selectUnitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectUnitSpinner == null) {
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

      // The root cast assumes the layout's top element is a ScrollView; binding any other root
      // throws ClassCastException even when all children were found.
      return new ActivityCuttingSpeedCalculatorBinding((ScrollView) rootView,
          airCircleDiametreInput, airCircleDiametreInputLayout, airCircleDiametreRadioButton,
          calculateButton, cuttingSpeedInput, cuttingSpeedInputLayout, cuttingSpeedRadioButton,
          decimalResultsText, optionsText, radioGroupSelectedItems, binding_roundValuePickerLayout,
          rpmPerMinuteInput, rpmPerMinuteInputLayout, rpmPerMinuteRadioButton, searchedTextView,
          selectUnitSpinner, unitTextView, yourInputText);
    }
    // Only reached via break, so id is the first required view absent in lookup order; for
    // example, if searchedTextView and unitTextView were both missing, only searchedTextView is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
