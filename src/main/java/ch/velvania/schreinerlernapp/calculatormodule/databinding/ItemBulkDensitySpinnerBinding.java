/*
 * Binds the item_bulk_density_spinner layout, a ConstraintLayout root holding a drop-down image, a
 * nested ConstraintLayout and two TextViews. inflate creates the layout without attaching it,
 * optionally adds it to the parent, then calls bind. bind finds each child by id in field order
 * and throws a NullPointerException naming the first one that is absent.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

public final class ItemBulkDensitySpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dropDownImage;

  @NonNull
  public final TextView itemName;

  /**
   * A second ConstraintLayout inside the root and a separate view from rootView; getRoot returns
   * the outer one.
   */
  @NonNull
  public final ConstraintLayout itemSpinner;

  @NonNull
  public final TextView itemValue;

  /**
   * Private, so instances come only from bind after all four lookups have succeeded.
   */
  private ItemBulkDensitySpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dropDownImage, @NonNull TextView itemName,
      @NonNull ConstraintLayout itemSpinner, @NonNull TextView itemValue) {
    this.rootView = rootView;
    this.dropDownImage = dropDownImage;
    this.itemName = itemName;
    this.itemSpinner = itemSpinner;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBulkDensitySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBulkDensitySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.item_bulk_density_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBulkDensitySpinnerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dropDownImage;
      ImageView dropDownImage = ViewBindings.findChildViewById(rootView, id);
      if (dropDownImage == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Because only descendants of rootView are searched, this id must be on a child and not on
      // the outer ConstraintLayout.
      id = R.id.itemSpinner;
      ConstraintLayout itemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemSpinner == null) {
        break missingId;
      }

      id = R.id.itemValue;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or a ClassCastException is thrown.
      return new ItemBulkDensitySpinnerBinding((ConstraintLayout) rootView, dropDownImage, itemName,
          itemSpinner, itemValue);
    }
    // id holds the id of the failed lookup, which getResourceName turns into its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
