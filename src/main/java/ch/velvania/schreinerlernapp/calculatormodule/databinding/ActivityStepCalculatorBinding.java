/*
 * Binds the views of the activity_step_calculator layout to typed final fields, so callers reach
 * them without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods, which hand the new root to bind, or calls bind directly on a tree it already holds.
 * bind finds each required view by id in a fixed order and wraps the roundValuePickerLayout
 * subtree in its own RoundResultPickerBinding. It builds an instance only after every lookup has
 * succeeded, so every field of a returned binding is non-null. The root is held as a ScrollView
 * and is what getRoot returns.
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

public final class ActivityStepCalculatorBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to ScrollView, so the layout root must
   * be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout calculateButton;

  @NonNull
  public final TextView decimalResultsText;

  @NonNull
  public final EditText feedRateInput;

  /**
   * Each of the four inputs comes as three fields: the EditText holding the text, its
   * TextInputLayout wrapper and a RadioButton; bind looks up all three independently by id.
   */
  @NonNull
  public final TextInputLayout feedRateInputLayout;

  @NonNull
  public final RadioButton feedRateRadioButton;

  @NonNull
  public final TextView optionsText;

  @NonNull
  public final RadioGroup radioGroupSelectedItems;

  /**
   * Nested binding for the picker subtree rather than a raw view; that subtree's children are
   * reached through this object, not through fields here.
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

  @NonNull
  public final EditText stepInput;

  @NonNull
  public final TextInputLayout stepInputLayout;

  @NonNull
  public final RadioButton stepRadioButton;

  @NonNull
  public final EditText toothCountInput;

  @NonNull
  public final TextInputLayout toothCountInputLayout;

  @NonNull
  public final RadioButton toothCountRadioButton;

  @NonNull
  public final TextView yourInputText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found before calling this.
   */
  private ActivityStepCalculatorBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout calculateButton, @NonNull TextView decimalResultsText,
      @NonNull EditText feedRateInput, @NonNull TextInputLayout feedRateInputLayout,
      @NonNull RadioButton feedRateRadioButton, @NonNull TextView optionsText,
      @NonNull RadioGroup radioGroupSelectedItems,
      @NonNull RoundResultPickerBinding roundValuePickerLayout, @NonNull EditText rpmPerMinuteInput,
      @NonNull TextInputLayout rpmPerMinuteInputLayout, @NonNull RadioButton rpmPerMinuteRadioButton,
      @NonNull TextView searchedTextView, @NonNull EditText stepInput,
      @NonNull TextInputLayout stepInputLayout, @NonNull RadioButton stepRadioButton,
      @NonNull EditText toothCountInput, @NonNull TextInputLayout toothCountInputLayout,
      @NonNull RadioButton toothCountRadioButton, @NonNull TextView yourInputText) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.decimalResultsText = decimalResultsText;
    this.feedRateInput = feedRateInput;
    this.feedRateInputLayout = feedRateInputLayout;
    this.feedRateRadioButton = feedRateRadioButton;
    this.optionsText = optionsText;
    this.radioGroupSelectedItems = radioGroupSelectedItems;
    this.roundValuePickerLayout = roundValuePickerLayout;
    this.rpmPerMinuteInput = rpmPerMinuteInput;
    this.rpmPerMinuteInputLayout = rpmPerMinuteInputLayout;
    this.rpmPerMinuteRadioButton = rpmPerMinuteRadioButton;
    this.searchedTextView = searchedTextView;
    this.stepInput = stepInput;
    this.stepInputLayout = stepInputLayout;
    this.stepRadioButton = stepRadioButton;
    this.toothCountInput = toothCountInput;
    this.toothCountInputLayout = toothCountInputLayout;
    this.toothCountRadioButton = toothCountRadioButton;
    this.yourInputText = yourInputText;
  }

  /**
   * Implements ViewBinding by returning the same ScrollView that bind received; this is the view
   * to put on screen.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root sits in no hierarchy until the
   * caller places it, for example as the activity content.
   */
  @NonNull
  public static ActivityStepCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStepCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout parameters. Attaching
    // by hand below keeps root pointing at the layout's own root, whereas attaching through the
    // inflater would make it return the parent instead.
    View root = inflater.inflate(R.layout.activity_step_calculator, parent, false);
    // Precondition: attachToParent true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of an already inflated activity_step_calculator tree. Every listed id must
   * exist below it, or a NullPointerException names the first one missing.
   */
  @NonNull
  public static ActivityStepCalculatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before every lookup so that after a break it still holds the failing id;
      // if only stepInput were absent, the earlier lookups pass, id is R.id.stepInput and the
      // message names that resource.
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

      id = R.id.feedRateInput;
      EditText feedRateInput = ViewBindings.findChildViewById(rootView, id);
      if (feedRateInput == null) {
        break missingId;
      }

      id = R.id.feedRateInputLayout;
      TextInputLayout feedRateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedRateInputLayout == null) {
        break missingId;
      }

      id = R.id.feedRateRadioButton;
      RadioButton feedRateRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (feedRateRadioButton == null) {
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
      // Fetched as a plain View and then passed to RoundResultPickerBinding.bind to bind that
      // subtree's own children; a null is caught here before the nested bind runs.
      View roundValuePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundValuePickerLayout == null) {
        break missingId;
      }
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

      id = R.id.stepInput;
      EditText stepInput = ViewBindings.findChildViewById(rootView, id);
      if (stepInput == null) {
        break missingId;
      }

      id = R.id.stepInputLayout;
      TextInputLayout stepInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepInputLayout == null) {
        break missingId;
      }

      id = R.id.stepRadioButton;
      RadioButton stepRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (stepRadioButton == null) {
        break missingId;
      }

      id = R.id.toothCountInput;
      EditText toothCountInput = ViewBindings.findChildViewById(rootView, id);
      if (toothCountInput == null) {
        break missingId;
      }

      id = R.id.toothCountInputLayout;
      TextInputLayout toothCountInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (toothCountInputLayout == null) {
        break missingId;
      }

      id = R.id.toothCountRadioButton;
      RadioButton toothCountRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (toothCountRadioButton == null) {
        break missingId;
      }

      id = R.id.yourInputText;
      TextView yourInputText = ViewBindings.findChildViewById(rootView, id);
      if (yourInputText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast to ScrollView is the last check
      // and throws ClassCastException if the root is another type.
      return new ActivityStepCalculatorBinding((ScrollView) rootView, calculateButton,
          decimalResultsText, feedRateInput, feedRateInputLayout, feedRateRadioButton, optionsText,
          radioGroupSelectedItems, binding_roundValuePickerLayout, rpmPerMinuteInput,
          rpmPerMinuteInputLayout, rpmPerMinuteRadioButton, searchedTextView, stepInput,
          stepInputLayout, stepRadioButton, toothCountInput, toothCountInputLayout,
          toothCountRadioButton, yourInputText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout lacking a required view fails at bind time, not later on the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
