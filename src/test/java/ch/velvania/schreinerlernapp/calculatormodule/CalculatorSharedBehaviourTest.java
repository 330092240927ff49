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

import ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.HumidityCalculatorActivity;
import ch.velvania.schreinerlernapp.calculatormodule.stepcalculator.StepCalculatorActivity;

/** Behaviour every calculator shares, each checked once in one of them. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorSharedBehaviourTest {

    @Test
    public void roundingPickerSetsTheDecimalsAndCopyTakesTheUnroundedResult() {
        StepCalculatorActivity activity = open(5, StepCalculatorActivity.class);
        tap(activity, R.id.stepRadioButton);
        type(activity, R.id.feedRateInput, "12");
        type(activity, R.id.rpmPerMinuteInput, "18000");
        type(activity, R.id.toothCountInput, "2");

        tap(activity, R.id.round1);
        Dialog sheet = calculate(activity);
        assertEquals("p ≈ 0.3 mm", text(sheet, R.id.resultValue));

        tap(activity, R.id.round4);
        sheet = calculate(activity);
        assertEquals("p ≈ 0.3333 mm", text(sheet, R.id.resultValue));

        sheet.findViewById(R.id.idBtnCopyToClipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0.3333333333333333", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void calculateStaysDisabledUntilTheNeededFieldsAreFilledAndResetClearsThem() {
        HumidityCalculatorActivity activity = open(0, HumidityCalculatorActivity.class);
        tap(activity, R.id.maxHumidityRadioButton);
        type(activity, R.id.absHumidiyInput, "10");
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());
        type(activity, R.id.relHumidityInput, "50");
        assertTrue(activity.findViewById(R.id.calculateButton).isEnabled());
        type(activity, R.id.temperaturInput, "20");

        shadowOf(activity).clickMenuItem(R.id.resetEverythingAction);
        ShadowLooper.idleMainLooper();
        assertEquals("", field(activity, R.id.temperaturInput));
        assertEquals("", field(activity, R.id.relHumidityInput));
        assertEquals("", field(activity, R.id.maxHumidityInput));
        assertEquals("", field(activity, R.id.absHumidiyInput));
        assertTrue(((RadioButton) activity.findViewById(R.id.relHumidityRadioButton)).isChecked());
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());
    }
}
