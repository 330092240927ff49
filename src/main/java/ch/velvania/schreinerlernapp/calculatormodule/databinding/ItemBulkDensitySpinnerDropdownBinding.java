/*
 * Binds item_bulk_density_spinner_dropdown, whose root is a single TextView that is also exposed
 * as itemName. The inflate methods inflate it without attaching, optionally add it to the parent,
 * and hand it to bind, which checks for null and casts it without any child lookup.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.velvania.schreinerlernapp.calculatormodule.R;

public final class ItemBulkDensitySpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, so text set through itemName is the text of the root
   * view itself.
   */
  @NonNull
  public final TextView itemName;

  private ItemBulkDensitySpinnerDropdownBinding(@NonNull TextView rootView,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBulkDensitySpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBulkDensitySpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bulk_density_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBulkDensitySpinnerDropdownBinding bind(@NonNull View rootView) {
    // An explicit null check, since no lookup runs here that would otherwise reject a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the itemName view, so no lookup runs; both constructor arguments receive
    // this one TextView, and a root of another class throws a ClassCastException.
    TextView itemName = (TextView) rootView;

    return new ItemBulkDensitySpinnerDropdownBinding((TextView) rootView, itemName);
  }
}
