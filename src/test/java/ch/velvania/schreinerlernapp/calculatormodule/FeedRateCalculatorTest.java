/*
 * Checks the feed-rate calculator: with only length and time filled it computes vf as s / t, and
 * once roller diameter and speed are filled as well it switches to d × π × n and writes the result
 * back into the feed-rate field.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.feedratecalculator.FeedRateCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedRateCalculatorTest {

    @Test
    public void feedRateFromLengthAndTimeThenFromRollerDiameterAndSpeed() {
        FeedRateCalculatorActivity activity = open(4, FeedRateCalculatorActivity.class);
        type(activity, R.id.lengthWorkpieceInput, "10");
        type(activity, R.id.feedTimeInput, "4");

        // v = 10 / 4 = 2.5
        Dialog sheet = calculate(activity);
        assertEquals("s = 10 m", text(sheet, R.id.value1));
        assertEquals("t = 4 min", text(sheet, R.id.value2));
        assertEquals("vf in m/min", text(sheet, R.id.searchedValue));
        assertEquals("s", text(sheet, R.id.formelFirstPart));
        assertEquals("t", text(sheet, R.id.formelSecondPart));
        // 10 / 4 is exactly 2.5, so the sheet shows = without rounding, unlike the ≈ of the second
        // calculation.
        assertEquals("vf = 2.5 m/min", text(sheet, R.id.resultValue));

        // With both pairs filled, d and n are used: v = 0.2 * π * 100 = 62.8318...
        type(activity, R.id.diameterRollerInput, "0.2");
        type(activity, R.id.speedRollerInput, "100");
        sheet = calculate(activity);
        assertEquals("d = 0.2 m", text(sheet, R.id.value1));
        assertEquals("n = 100 1/min", text(sheet, R.id.value2));
        assertEquals("d × π × n", text(sheet, R.id.formelFirstPart));
        assertEquals("0.2 × π × 100", text(sheet, R.id.valuesFirstPart));
        assertEquals("vf ≈ 62.832 m/min", text(sheet, R.id.resultValue));
        // The field receives the full double text, while the sheet shows 62.832.
        assertEquals("62.83185307179586", field(activity, R.id.feedRateInput));
    }
}
