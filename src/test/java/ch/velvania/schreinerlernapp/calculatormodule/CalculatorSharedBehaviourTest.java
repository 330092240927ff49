/*
 * Checks shared calculator behaviour on two calculators, using the open, tap, type, calculate,
 * text and field helpers from CalculatorTestSupport. The feed rate calculator covers the rounding
 * choice and copying a result. The humidity calculator covers enabling the calculate button and
 * the reset menu action.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ch.velvania.schreinerlernapp.calculatormodule.feedratecalculator.FeedRateCalculatorActivity;
import ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.HumidityCalculatorActivity;

/** Behaviour all six calculators share, each checked once in one of them. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorSharedBehaviourTest {

    @Test
    public void roundingPickerSetsTheDecimalsAndCopyTakesTheUnroundedResult() {
        FeedRateCalculatorActivity activity = open(4, FeedRateCalculatorActivity.class);
        tap(activity, R.id.feedTimeRadioButton);
        type(activity, R.id.lengthWorkpieceInput, "10");
        type(activity, R.id.feedRateInput, "3");

        // t = 10 / 3 = 3.3333333333333335, shown with 1 decimal
        tap(activity, R.id.round1);
        // calculate returns the result sheet as a Dialog, whose views are read below.
        Dialog sheet = calculate(activity);
        assertEquals("t ≈ 3.3 min", text(sheet, R.id.resultValue));

        sheet.findViewById(R.id.idBtnCopyToClipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the full double from 10 / 3, not the rounded text shown on the sheet.
        assertEquals("3.3333333333333335", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void calculateStaysDisabledUntilTheNeededFieldsAreFilledAndResetClearsThem() {
        HumidityCalculatorActivity activity = open(0, HumidityCalculatorActivity.class);
        tap(activity, R.id.maxHumidityRadioButton);
        type(activity, R.id.absHumidiyInput, "10");
        // One needed field alone leaves calculate disabled.
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());
        type(activity, R.id.relHumidityInput, "50");
        // With relative humidity filled as well, both fields the chosen calculation needs are set.
        assertTrue(activity.findViewById(R.id.calculateButton).isEnabled());
        // Temperature is filled too, so the reset must also clear a field that calculate did not
        // need.
        type(activity, R.id.temperaturInput, "20");

        shadowOf(activity).clickMenuItem(R.id.resetEverythingAction);
        // Runs the work the menu action posted before the fields are read.
        ShadowLooper.idleMainLooper();
        assertEquals("", field(activity, R.id.temperaturInput));
        assertEquals("", field(activity, R.id.relHumidityInput));
        assertEquals("", field(activity, R.id.maxHumidityInput));
        assertEquals("", field(activity, R.id.absHumidiyInput));
        // Reset selects the relative humidity radio button again, even though maximum humidity was
        // chosen.
        assertTrue(((RadioButton) activity.findViewById(R.id.relHumidityRadioButton)).isChecked());
        // With every field empty, calculate is disabled again.
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());
    }
}
