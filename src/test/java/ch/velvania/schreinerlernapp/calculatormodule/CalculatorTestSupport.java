/*
 * Static helpers that let Robolectric tests drive a calculator like a user: open it from the main
 * list, type into fields, pick spinner entries, tap buttons and read the result bottom sheet. Each
 * helper that changes the UI idles the main looper afterwards, so work the app posts in response
 * has run before the test asserts. The result is read from the most recently shown dialog, so
 * calculate has to come after the inputs it depends on.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives a calculator the way a user does: from the list, through its fields and buttons. */
final class CalculatorTestSupport {

    private CalculatorTestSupport() {
    }

    /** Taps row {@code row} of the calculator list and starts the activity from the Intent it sends. */
    static <T extends Activity> T open(int row, Class<T> type) {
        // setup() takes the main activity through create, start and resume, so its list is filled
        // before a row is clicked.
        CalculatorMainActivity main = Robolectric.buildActivity(CalculatorMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listOfCalculators);
        shadowOf(list).performItemClick(row);
        // Nothing really launches in Robolectric; this is the Intent the click handler passed to
        // startActivity, and the assertion below fails if the row leads to another class.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building the target from the captured Intent hands it whatever extras the list put in.
        T activity = Robolectric.buildActivity(type, started).setup().get();
        idleMainLooper();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idleMainLooper();
    }

    static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleMainLooper();
    }

    static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idleMainLooper();
    }

    /** Taps calculate and returns the result sheet it opens. */
    static Dialog calculate(Activity activity) {
        tap(activity, R.id.calculateButton);
        // The latest dialog replaces any sheet left from an earlier calculate, and the two checks
        // fail the test if the tap opened nothing or some other dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        return sheet;
    }

    static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }
}
