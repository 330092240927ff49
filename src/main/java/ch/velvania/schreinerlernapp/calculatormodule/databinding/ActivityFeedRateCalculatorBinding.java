/*
 * Gives typed access to the views of the feed rate calculator screen, a ScrollView-rooted layout
 * with five input quantities. The two inflate overloads delegate to bind, which searches the
 * inflated tree for twenty-two required views in alphabetical id order. bind converts the included
 * round-result picker into its own binding and passes everything to the private constructor. A
 * missing view stops the lookups and raises a NullPointerException naming that resource; a root of
 * the wrong type raises ClassCastException at the final cast.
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
 * Every public field is final and non-null once constructed, because bind refuses to construct an
 * instance unless each lookup returned a view.
 */
public final class ActivityFeedRateCalculatorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A LinearLayout used as the calculate control; only View-level behaviour such as click handling
   * is reachable through this type.
   */
  @NonNull
  public final LinearLayout calculateButton;

  @NonNull
  public final TextView decimalResultsText;

  /**
   * diameterRoller, feedRate, feedTime, lengthWorkpiece and speedRoller each contribute three
   * fields of the same shape: an EditText, a TextInputLayout and a RadioButton. Adding a sixth
   * quantity therefore means a field trio, matching constructor parameters and three lookups in
   * bind.
   */
  @NonNull
  public final EditText diameterRollerInput;

  @NonNull
  public final TextInputLayout diameterRollerInputLayout;

  @NonNull
  public final RadioButton diameterRollerRadioButton;

  @NonNull
  public final EditText feedRateInput;

  @NonNull
  public final TextInputLayout feedRateInputLayout;

  @NonNull
  public final RadioButton feedRateRadioButton;

  @NonNull
  public final EditText feedTimeInput;

  @NonNull
  public final TextInputLayout feedTimeInputLayout;

  @NonNull
  public final RadioButton feedTimeRadioButton;

  @NonNull
  public final EditText lengthWorkpieceInput;

  @NonNull
  public final TextInputLayout lengthWorkpieceInputLayout;

  @NonNull
  public final RadioButton lengthWorkpieceRadioButton;

  @NonNull
  public final TextView optionsText;

  /**
   * The RadioGroup is held separately from the five RadioButton fields; which buttons it contains
   * is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup radioGroupSelectedItems;

  /**
   * Holds the nested binding for the included picker rather than its root view; reach the picker's
   * own views through this object.
   */
  @NonNull
  public final RoundResultPickerBinding roundValuePickerLayout;

  @NonNull
  public final TextView searchedTextView;

  @NonNull
  public final EditText speedRollerInput;

  @NonNull
  public final TextInputLayout speedRollerInputLayout;

  @NonNull
  public final RadioButton speedRollerRadioButton;

  @NonNull
  public final TextView yourInputText;

  /**
   * Takes the root plus twenty-two views in the same order as the field declarations; since it is
   * private, bind is the only way to obtain an instance.
   */
  private ActivityFeedRateCalculatorBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout calculateButton, @NonNull TextView decimalResultsText,
      @NonNull EditText diameterRollerInput,
      @NonNull TextInputLayout diameterRollerInputLayout,
      @NonNull RadioButton diameterRollerRadioButton, @NonNull EditText feedRateInput,
      @NonNull TextInputLayout feedRateInputLayout, @NonNull RadioButton feedRateRadioButton,
      @NonNull EditText feedTimeInput, @NonNull TextInputLayout feedTimeInputLayout,
      @NonNull RadioButton feedTimeRadioButton, @NonNull EditText lengthWorkpieceInput,
      @NonNull TextInputLayout lengthWorkpieceInputLayout,
      @NonNull RadioButton lengthWorkpieceRadioButton, @NonNull TextView optionsText,
      @NonNull RadioGroup radioGroupSelectedItems,
      @NonNull RoundResultPickerBinding roundValuePickerLayout,
      @NonNull TextView searchedTextView, @NonNull EditText speedRollerInput,
      @NonNull TextInputLayout speedRollerInputLayout,
      @NonNull RadioButton speedRollerRadioButton, @NonNull TextView yourInputText) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.decimalResultsText = decimalResultsText;
    this.diameterRollerInput = diameterRollerInput;
    this.diameterRollerInputLayout = diameterRollerInputLayout;
    this.diameterRollerRadioButton = diameterRollerRadioButton;
    this.feedRateInput = feedRateInput;
    this.feedRateInputLayout = feedRateInputLayout;
    this.feedRateRadioButton = feedRateRadioButton;
    this.feedTimeInput = feedTimeInput;
    this.feedTimeInputLayout = feedTimeInputLayout;
    this.feedTimeRadioButton = feedTimeRadioButton;
    this.lengthWorkpieceInput = lengthWorkpieceInput;
    this.lengthWorkpieceInputLayout = lengthWorkpieceInputLayout;
    this.lengthWorkpieceRadioButton = lengthWorkpieceRadioButton;
    this.optionsText = optionsText;
    this.radioGroupSelectedItems = radioGroupSelectedItems;
    this.roundValuePickerLayout = roundValuePickerLayout;
    this.searchedTextView = searchedTextView;
    this.speedRollerInput = speedRollerInput;
    this.speedRollerInputLayout = speedRollerInputLayout;
    this.speedRollerRadioButton = speedRollerRadioButton;
    this.yourInputText = yourInputText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView at the top of the layout, which is what a host displays for this
    // screen.
    return rootView;
  }

  @NonNull
  public static ActivityFeedRateCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is returned detached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedRateCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can derive layout parameters from it, while
    // attaching is deferred to the check below.
    View root = inflater.inflate(R.layout.activity_feed_rate_calculator, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, otherwise addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    // However the root was produced, bind performs the lookups, so both inflate overloads fail the
    // same way on a malformed layout.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedRateCalculatorBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each lookup writes its resource into id before searching; a break leaves the block with that
    // id intact for the error message below.
    missingId: {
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

      id = R.id.diameterRollerInput;
      EditText diameterRollerInput = ViewBindings.findChildViewById(rootView, id);
      if (diameterRollerInput == null) {
        break missingId;
      }

      id = R.id.diameterRollerInputLayout;
      TextInputLayout diameterRollerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (diameterRollerInputLayout == null) {
        break missingId;
      }

      id = R.id.diameterRollerRadioButton;
      RadioButton diameterRollerRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (diameterRollerRadioButton == null) {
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

      id = R.id.feedTimeInput;
      EditText feedTimeInput = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeInput == null) {
        break missingId;
      }

      id = R.id.feedTimeInputLayout;
      TextInputLayout feedTimeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeInputLayout == null) {
        break missingId;
      }

      id = R.id.feedTimeRadioButton;
      RadioButton feedTimeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeRadioButton == null) {
        break missingId;
      }

      id = R.id.lengthWorkpieceInput;
      EditText lengthWorkpieceInput = ViewBindings.findChildViewById(rootView, id);
      if (lengthWorkpieceInput == null) {
        break missingId;
      }

      id = R.id.lengthWorkpieceInputLayout;
      TextInputLayout lengthWorkpieceInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lengthWorkpieceInputLayout == null) {
        break missingId;
      }

      id = R.id.lengthWorkpieceRadioButton;
      RadioButton lengthWorkpieceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (lengthWorkpieceRadioButton == null) {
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
      // The picker is checked as a plain View and only then turned into a
      // RoundResultPickerBinding, so its absence is reported by this id like any other view.
      View roundValuePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundValuePickerLayout == null) {
        break missingId;
      }
      // Conversion happens mid-sequence, before searchedTextView and the speedRoller views are
      // looked up.
      RoundResultPickerBinding binding_roundValuePickerLayout = RoundResultPickerBinding.bind(roundValuePickerLayout);

      id = R.id.searchedTextView;
      TextView searchedTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchedTextView == null) {
        break missingId;
      }

      id = R.id.speedRollerInput;
      EditText speedRollerInput = ViewBindings.findChildViewById(rootView, id);
      if (speedRollerInput == null) {
        break missingId;
      }

      id = R.id.speedRollerInputLayout;
      TextInputLayout speedRollerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedRollerInputLayout == null) {
        break missingId;
      }

      id = R.id.speedRollerRadioButton;
      RadioButton speedRollerRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (speedRollerRadioButton == null) {
        break missingId;
      }

      id = R.id.yourInputText;
      TextView yourInputText = ViewBindings.findChildViewById(rootView, id);
      if (yourInputText == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast to ScrollView then requires
      // the layout's root element to be that type.
      return new ActivityFeedRateCalculatorBinding((ScrollView) rootView, calculateButton,
          decimalResultsText, diameterRollerInput, diameterRollerInputLayout,
          diameterRollerRadioButton, feedRateInput, feedRateInputLayout, feedRateRadioButton,
          feedTimeInput, feedTimeInputLayout, feedTimeRadioButton, lengthWorkpieceInput,
          lengthWorkpieceInputLayout, lengthWorkpieceRadioButton, optionsText,
          radioGroupSelectedItems, binding_roundValuePickerLayout, searchedTextView,
          speedRollerInput, speedRollerInputLayout, speedRollerRadioButton, yourInputText);
    }
    // Worked case: if feedTimeInput is absent, id was last set to R.id.feedTimeInput and the block
    // is left, so the message names that resource even if later views such as speedRollerInput are
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This is a NullPointerException, not a checked exception, so callers get no compile-time
    // hint, and a missing view crashes at inflation unless caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
