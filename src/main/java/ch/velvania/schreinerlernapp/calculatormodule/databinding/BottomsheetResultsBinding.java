/*
 * Holds typed references to the views of the bottomsheet_results layout, so callers can reach them
 * without looking each one up again. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated view straight to bind.
 * bind looks up all forty child views by id in a fixed order and hands them to the private
 * constructor, so every public field is set once, is non-null and keeps pointing at the same view
 * for the life of the object. If any id is not found, bind throws a NullPointerException naming
 * that resource; if the root is not a ScrollView, the final cast throws instead.
 */
package ch.velvania.schreinerlernapp.calculatormodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.velvania.schreinerlernapp.calculatormodule.R;

public final class BottomsheetResultsBinding implements ViewBinding {
  /**
   * The outermost view of the layout, reached only through getRoot; it is not one of the forty
   * looked-up children.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as plain View, so any view class under this id passes binding; deviderValue,
   * qFormelDevider and qValueDevider work the same way.
   */
  @NonNull
  public final View deviderFormel;

  @NonNull
  public final View deviderValue;

  @NonNull
  public final TextView emptyLabel1;

  @NonNull
  public final TextView emptyLabel2;

  @NonNull
  public final TextView emptyLabel3;

  /**
   * The formel, qFormel, qValue and values groups each have the same four TextViews, FirstPart,
   * SearchedText, SecondPart and LastPart, and are bound in that field order.
   */
  @NonNull
  public final TextView formelFirstPart;

  @NonNull
  public final TextView formelLastPart;

  @NonNull
  public final TextView formelSearchedText;

  @NonNull
  public final TextView formelSecondPart;

  @NonNull
  public final TextView givenLabel;

  /**
   * This is android.widget.GridLayout, so a view of another class under this id throws a
   * ClassCastException in bind rather than a NullPointerException.
   */
  @NonNull
  public final GridLayout givenSearchedGrid;

  /**
   * Declared as LinearLayout, not as a button class, so the view under this id in the layout must
   * be a LinearLayout or a subclass of it; idBtnDismiss has the same rule.
   */
  @NonNull
  public final LinearLayout idBtnCopyToClipboard;

  @NonNull
  public final LinearLayout idBtnDismiss;

  @NonNull
  public final LinearLayout linearFormelView;

  @NonNull
  public final LinearLayout linearQFormelLayout;

  @NonNull
  public final LinearLayout linearQValueLayout;

  @NonNull
  public final LinearLayout linearResultsView;

  @NonNull
  public final View qFormelDevider;

  @NonNull
  public final TextView qFormelFirstPart;

  @NonNull
  public final TextView qFormelLastPart;

  @NonNull
  public final TextView qFormelSearchedText;

  @NonNull
  public final TextView qFormelSecondPart;

  @NonNull
  public final View qValueDevider;

  @NonNull
  public final TextView qValueFirstPart;

  @NonNull
  public final TextView qValueLastPart;

  @NonNull
  public final TextView qValueSearchedText;

  @NonNull
  public final TextView qValueSecondPart;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView resultValue;

  @NonNull
  public final LinearLayout resultValueLayout;

  @NonNull
  public final TextView searchedLabel;

  @NonNull
  public final TextView searchedValue;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  @NonNull
  public final TextView value3;

  @NonNull
  public final TextView value4;

  @NonNull
  public final TextView valuesFirstPart;

  @NonNull
  public final TextView valuesLastPart;

  @NonNull
  public final TextView valuesSearchedText;

  @NonNull
  public final TextView valuesSecondPart;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling this.
   */
  private BottomsheetResultsBinding(@NonNull ScrollView rootView, @NonNull View deviderFormel,
      @NonNull View deviderValue, @NonNull TextView emptyLabel1, @NonNull TextView emptyLabel2,
      @NonNull TextView emptyLabel3, @NonNull TextView formelFirstPart,
      @NonNull TextView formelLastPart, @NonNull TextView formelSearchedText,
      @NonNull TextView formelSecondPart, @NonNull TextView givenLabel,
      @NonNull GridLayout givenSearchedGrid, @NonNull LinearLayout idBtnCopyToClipboard,
      @NonNull LinearLayout idBtnDismiss, @NonNull LinearLayout linearFormelView,
      @NonNull LinearLayout linearQFormelLayout, @NonNull LinearLayout linearQValueLayout,
      @NonNull LinearLayout linearResultsView, @NonNull View qFormelDevider,
      @NonNull TextView qFormelFirstPart, @NonNull TextView qFormelLastPart,
      @NonNull TextView qFormelSearchedText, @NonNull TextView qFormelSecondPart,
      @NonNull View qValueDevider, @NonNull TextView qValueFirstPart,
      @NonNull TextView qValueLastPart, @NonNull TextView qValueSearchedText,
      @NonNull TextView qValueSecondPart, @NonNull TextView resultText,
      @NonNull TextView resultValue, @NonNull LinearLayout resultValueLayout,
      @NonNull TextView searchedLabel, @NonNull TextView searchedValue, @NonNull TextView value1,
      @NonNull TextView value2, @NonNull TextView value3, @NonNull TextView value4,
      @NonNull TextView valuesFirstPart, @NonNull TextView valuesLastPart,
      @NonNull TextView valuesSearchedText, @NonNull TextView valuesSecondPart) {
    // Only stores references; no view is changed here, so the views keep whatever state inflation
    // gave them.
    this.rootView = rootView;
    this.deviderFormel = deviderFormel;
    this.deviderValue = deviderValue;
    this.emptyLabel1 = emptyLabel1;
    this.emptyLabel2 = emptyLabel2;
    this.emptyLabel3 = emptyLabel3;
    this.formelFirstPart = formelFirstPart;
    this.formelLastPart = formelLastPart;
    this.formelSearchedText = formelSearchedText;
    this.formelSecondPart = formelSecondPart;
    this.givenLabel = givenLabel;
    this.givenSearchedGrid = givenSearchedGrid;
    this.idBtnCopyToClipboard = idBtnCopyToClipboard;
    this.idBtnDismiss = idBtnDismiss;
    this.linearFormelView = linearFormelView;
    this.linearQFormelLayout = linearQFormelLayout;
    this.linearQValueLayout = linearQValueLayout;
    this.linearResultsView = linearResultsView;
    this.qFormelDevider = qFormelDevider;
    this.qFormelFirstPart = qFormelFirstPart;
    this.qFormelLastPart = qFormelLastPart;
    this.qFormelSearchedText = qFormelSearchedText;
    this.qFormelSecondPart = qFormelSecondPart;
    this.qValueDevider = qValueDevider;
    this.qValueFirstPart = qValueFirstPart;
    this.qValueLastPart = qValueLastPart;
    this.qValueSearchedText = qValueSearchedText;
    this.qValueSecondPart = qValueSecondPart;
    this.resultText = resultText;
    this.resultValue = resultValue;
    this.resultValueLayout = resultValueLayout;
    this.searchedLabel = searchedLabel;
    this.searchedValue = searchedValue;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.valuesFirstPart = valuesFirstPart;
    this.valuesLastPart = valuesLastPart;
    this.valuesSearchedText = valuesSearchedText;
    this.valuesSecondPart = valuesSecondPart;
  }

  /**
   * Returns the same ScrollView that bind received, narrowed from View so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container until the caller adds the view somewhere.
   */
  @NonNull
  public static BottomsheetResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false.
   */
  @NonNull
  public static BottomsheetResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than parent;
    // attaching is done by hand below so bind still gets the ScrollView.
    View root = inflater.inflate(R.layout.bottomsheet_results, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails, the view has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the forty ids, whether it came from the inflate
   * methods or from another inflation.
   */
  @NonNull
  public static BottomsheetResultsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // On success the method returns from inside this labeled block, so reaching the code after it
    // means a lookup failed and id holds that lookup's id.
    missingId: {
      // Lookups run in field order: if both deviderValue and value1 were absent, the error names
      // deviderValue because it is checked first.
      id = R.id.deviderFormel;
      // findChildViewById searches only the descendants of rootView, not rootView itself, so an id
      // placed on the root ScrollView would not match.
      View deviderFormel = ViewBindings.findChildViewById(rootView, id);
      if (deviderFormel == null) {
        break missingId;
      }

      id = R.id.deviderValue;
      View deviderValue = ViewBindings.findChildViewById(rootView, id);
      if (deviderValue == null) {
        break missingId;
      }

      id = R.id.emptyLabel1;
      TextView emptyLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel1 == null) {
        break missingId;
      }

      id = R.id.emptyLabel2;
      TextView emptyLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel2 == null) {
        break missingId;
      }

      id = R.id.emptyLabel3;
      TextView emptyLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel3 == null) {
        break missingId;
      }

      id = R.id.formelFirstPart;
      TextView formelFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (formelFirstPart == null) {
        break missingId;
      }

      id = R.id.formelLastPart;
      TextView formelLastPart = ViewBindings.findChildViewById(rootView, id);
      if (formelLastPart == null) {
        break missingId;
      }

      id = R.id.formelSearchedText;
      TextView formelSearchedText = ViewBindings.findChildViewById(rootView, id);
      if (formelSearchedText == null) {
        break missingId;
      }

      id = R.id.formelSecondPart;
      TextView formelSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (formelSecondPart == null) {
        break missingId;
      }

      id = R.id.givenLabel;
      TextView givenLabel = ViewBindings.findChildViewById(rootView, id);
      if (givenLabel == null) {
        break missingId;
      }

      id = R.id.givenSearchedGrid;
      // A view of a different class under this id fails here with a ClassCastException when the
      // result is assigned.
      GridLayout givenSearchedGrid = ViewBindings.findChildViewById(rootView, id);
      if (givenSearchedGrid == null) {
        break missingId;
      }

      id = R.id.idBtnCopyToClipboard;
      // Same rule as every lookup: a null result stops binding at once, and later ids are never
      // looked up.
      LinearLayout idBtnCopyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (idBtnCopyToClipboard == null) {
        break missingId;
      }

      id = R.id.idBtnDismiss;
      LinearLayout idBtnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (idBtnDismiss == null) {
        break missingId;
      }

      id = R.id.linearFormelView;
      LinearLayout linearFormelView = ViewBindings.findChildViewById(rootView, id);
      if (linearFormelView == null) {
        break missingId;
      }

      id = R.id.linearQFormelLayout;
      LinearLayout linearQFormelLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearQFormelLayout == null) {
        break missingId;
      }

      id = R.id.linearQValueLayout;
      LinearLayout linearQValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearQValueLayout == null) {
        break missingId;
      }

      id = R.id.linearResultsView;
      LinearLayout linearResultsView = ViewBindings.findChildViewById(rootView, id);
      if (linearResultsView == null) {
        break missingId;
      }

      id = R.id.qFormelDevider;
      View qFormelDevider = ViewBindings.findChildViewById(rootView, id);
      if (qFormelDevider == null) {
        break missingId;
      }

      id = R.id.qFormelFirstPart;
      TextView qFormelFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (qFormelFirstPart == null) {
        break missingId;
      }

      id = R.id.qFormelLastPart;
      TextView qFormelLastPart = ViewBindings.findChildViewById(rootView, id);
      if (qFormelLastPart == null) {
        break missingId;
      }

      id = R.id.qFormelSearchedText;
      TextView qFormelSearchedText = ViewBindings.findChildViewById(rootView, id);
      if (qFormelSearchedText == null) {
        break missingId;
      }

      id = R.id.qFormelSecondPart;
      TextView qFormelSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (qFormelSecondPart == null) {
        break missingId;
      }

      id = R.id.qValueDevider;
      View qValueDevider = ViewBindings.findChildViewById(rootView, id);
      if (qValueDevider == null) {
        break missingId;
      }

      id = R.id.qValueFirstPart;
      TextView qValueFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (qValueFirstPart == null) {
        break missingId;
      }

      id = R.id.qValueLastPart;
      TextView qValueLastPart = ViewBindings.findChildViewById(rootView, id);
      if (qValueLastPart == null) {
        break missingId;
      }

      id = R.id.qValueSearchedText;
      TextView qValueSearchedText = ViewBindings.findChildViewById(rootView, id);
      if (qValueSearchedText == null) {
        break missingId;
      }

      id = R.id.qValueSecondPart;
      TextView qValueSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (qValueSecondPart == null) {
        break missingId;
      }

      // resultText, resultValue and resultValueLayout are bound one after another, but each is
      // looked up on its own from rootView, not inside the others.
      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.resultValue;
      TextView resultValue = ViewBindings.findChildViewById(rootView, id);
      if (resultValue == null) {
        break missingId;
      }

      id = R.id.resultValueLayout;
      LinearLayout resultValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultValueLayout == null) {
        break missingId;
      }

      id = R.id.searchedLabel;
      TextView searchedLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchedLabel == null) {
        break missingId;
      }

      id = R.id.searchedValue;
      TextView searchedValue = ViewBindings.findChildViewById(rootView, id);
      if (searchedValue == null) {
        break missingId;
      }

      // value1 through value4 are four separate required ids; a layout that drops any one of them
      // fails binding.
      id = R.id.value1;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      id = R.id.value3;
      TextView value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }

      id = R.id.value4;
      TextView value4 = ViewBindings.findChildViewById(rootView, id);
      if (value4 == null) {
        break missingId;
      }

      id = R.id.valuesFirstPart;
      TextView valuesFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (valuesFirstPart == null) {
        break missingId;
      }

      id = R.id.valuesLastPart;
      TextView valuesLastPart = ViewBindings.findChildViewById(rootView, id);
      if (valuesLastPart == null) {
        break missingId;
      }

      id = R.id.valuesSearchedText;
      TextView valuesSearchedText = ViewBindings.findChildViewById(rootView, id);
      if (valuesSearchedText == null) {
        break missingId;
      }

      id = R.id.valuesSecondPart;
      TextView valuesSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (valuesSecondPart == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other class throws a ClassCastException here, after all
      // forty lookups have succeeded.
      return new BottomsheetResultsBinding((ScrollView) rootView, deviderFormel, deviderValue,
          emptyLabel1, emptyLabel2, emptyLabel3, formelFirstPart, formelLastPart,
          formelSearchedText, formelSecondPart, givenLabel, givenSearchedGrid,
          idBtnCopyToClipboard, idBtnDismiss, linearFormelView, linearQFormelLayout,
          linearQValueLayout, linearResultsView, qFormelDevider, qFormelFirstPart, qFormelLastPart,
          qFormelSearchedText, qFormelSecondPart, qValueDevider, qValueFirstPart, qValueLastPart,
          qValueSearchedText, qValueSecondPart, resultText, resultValue, resultValueLayout,
          searchedLabel, searchedValue, value1, value2, value3, value4, valuesFirstPart,
          valuesLastPart, valuesSearchedText, valuesSecondPart);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, for example a name ending in id/value1, so the message names the
    // layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
