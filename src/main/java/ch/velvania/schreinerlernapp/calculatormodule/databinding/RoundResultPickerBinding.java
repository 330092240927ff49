/*
 * Holds typed references to the five rounding buttons of the round_result_picker layout, whose
 * root element is itself a MaterialButtonToggleGroup. Both inflate overloads inflate the layout
 * detached, add it to the parent only on request, then pass the root to bind. bind looks up each
 * button by ID in a fixed order and builds the instance only when all five are found. The toggle
 * group is exposed twice, through getRoot and through selectRoundValuePicker.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class RoundResultPickerBinding implements ViewBinding {
  @NonNull
  private final MaterialButtonToggleGroup rootView;

  @NonNull
  public final MaterialButton round0;

  @NonNull
  public final MaterialButton round1;

  @NonNull
  public final MaterialButton round2;

  @NonNull
  public final MaterialButton round3;

  @NonNull
  public final MaterialButton round4;

  /**
   * Same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final MaterialButtonToggleGroup selectRoundValuePicker;

  private RoundResultPickerBinding(@NonNull MaterialButtonToggleGroup rootView,
      @NonNull MaterialButton round0, @NonNull MaterialButton round1, @NonNull MaterialButton round2,
      @NonNull MaterialButton round3, @NonNull MaterialButton round4,
      @NonNull MaterialButtonToggleGroup selectRoundValuePicker) {
    this.rootView = rootView;
    this.round0 = round0;
    this.round1 = round1;
    this.round2 = round2;
    this.round3 = round3;
    this.round4 = round4;
    this.selectRoundValuePicker = selectRoundValuePicker;
  }

  @Override
  @NonNull
  public MaterialButtonToggleGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundResultPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundResultPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the root of this layout, not the parent, is returned;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.round_result_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundResultPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup jumps past the return with id still holding the ID that was not found,
    // e.g. R.id.round2 when only round2 is absent.
    missingId: {
      id = R.id.round0;
      MaterialButton round0 = ViewBindings.findChildViewById(rootView, id);
      if (round0 == null) {
        break missingId;
      }

      id = R.id.round1;
      MaterialButton round1 = ViewBindings.findChildViewById(rootView, id);
      if (round1 == null) {
        break missingId;
      }

      id = R.id.round2;
      MaterialButton round2 = ViewBindings.findChildViewById(rootView, id);
      if (round2 == null) {
        break missingId;
      }

      id = R.id.round3;
      MaterialButton round3 = ViewBindings.findChildViewById(rootView, id);
      if (round3 == null) {
        break missingId;
      }

      id = R.id.round4;
      MaterialButton round4 = ViewBindings.findChildViewById(rootView, id);
      if (round4 == null) {
        break missingId;
      }

      // The root view is the picker itself; a layout root of any other type makes this cast throw
      // ClassCastException.
      MaterialButtonToggleGroup selectRoundValuePicker = (MaterialButtonToggleGroup) rootView;

      return new RoundResultPickerBinding((MaterialButtonToggleGroup) rootView, round0, round1,
          round2, round3, round4, selectRoundValuePicker);
    }
    // Resolves the numeric ID to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
