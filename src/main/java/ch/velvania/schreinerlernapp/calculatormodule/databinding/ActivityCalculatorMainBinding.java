/*
 * Wraps the calculator list screen so callers get its root LinearLayout and its ListView without
 * repeated view lookups. Both inflate overloads lead into bind, which finds the ListView by id and
 * casts the root. If the ListView is absent, bind throws a NullPointerException naming that
 * resource.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

public final class ActivityCalculatorMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listOfCalculators;

  private ActivityCalculatorMainBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listOfCalculators) {
    this.rootView = rootView;
    this.listOfCalculators = listOfCalculators;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalculatorMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout parameters; attaching stays
    // false here and is done by the next step, so a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_calculator_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalculatorMainBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.listOfCalculators;
      ListView listOfCalculators = ViewBindings.findChildViewById(rootView, id);
      if (listOfCalculators == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCalculatorMainBinding((LinearLayout) rootView, listOfCalculators);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
