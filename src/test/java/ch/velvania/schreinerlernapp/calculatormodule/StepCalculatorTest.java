package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.stepcalculator.StepCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class StepCalculatorTest {

    @Test
    public void stepFromFeedRateSpeedAndToothCount() {
        StepCalculatorActivity activity = open(5, StepCalculatorActivity.class);
        tap(activity, R.id.stepRadioButton);
        type(activity, R.id.feedRateInput, "12");
        type(activity, R.id.rpmPerMinuteInput, "18000");
        type(activity, R.id.toothCountInput, "2");

        // p = 12 * 1000 / (18000 * 2) = 0.3333...
        Dialog sheet = calculate(activity);
        assertEquals("n = 18,000 1/min", text(sheet, R.id.value1));
        assertEquals("z = 2", text(sheet, R.id.value2));
        assertEquals("vf = 12 m/min", text(sheet, R.id.value3));
        assertEquals("p in mm", text(sheet, R.id.searchedValue));
        assertEquals("vf × 1,000", text(sheet, R.id.formelFirstPart));
        assertEquals("n × z", text(sheet, R.id.formelSecondPart));
        assertEquals("12 × 1,000", text(sheet, R.id.valuesFirstPart));
        assertEquals("18,000 × 2", text(sheet, R.id.valuesSecondPart));
        assertEquals("p ≈ 0.333 mm", text(sheet, R.id.resultValue));
    }
}
