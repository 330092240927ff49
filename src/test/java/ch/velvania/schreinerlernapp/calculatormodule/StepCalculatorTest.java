/*
 * Checks the step calculator, which links tooth step p, feed rate vf, speed n and tooth count z: a
 * radio button picks the searched one and the other three are typed. Tests cover p = vf × 1000 /
 * (n × z), vf solved back from p, a lone point that blocks calculate, a 0 / 0 case, and grouping
 * under a German default locale.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.stepcalculator.StepCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class StepCalculatorTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void stepFromFeedRateSpeedAndToothCount() {
        StepCalculatorActivity activity = open(5, StepCalculatorActivity.class);
        tap(activity, R.id.stepRadioButton);
        type(activity, R.id.feedRateInput, "12");
        type(activity, R.id.rpmPerMinuteInput, "18000");
        type(activity, R.id.toothCountInput, "2");

        // p = 12 * 1000 / (18000 * 2) = 0.3333...
        Dialog sheet = calculate(activity);
        // In step mode the sheet lists n, z and vf as value1 to value3; in feed-rate mode below, n
        // is value2.
        assertEquals("n = 18,000 1/min", text(sheet, R.id.value1));
        assertEquals("z = 2", text(sheet, R.id.value2));
        assertEquals("vf = 12 m/min", text(sheet, R.id.value3));
        assertEquals("p in mm", text(sheet, R.id.searchedValue));
        assertEquals("vf × 1,000", text(sheet, R.id.formelFirstPart));
        assertEquals("n × z", text(sheet, R.id.formelSecondPart));
        assertEquals("12 × 1,000", text(sheet, R.id.valuesFirstPart));
        assertEquals("18,000 × 2", text(sheet, R.id.valuesSecondPart));
        // 12000 / 36000 = 0.3333..., rounded to three decimals behind ≈.
        assertEquals("p ≈ 0.333 mm", text(sheet, R.id.resultValue));
    }

    @Test
    public void aLonePointKeepsCalculateDisabledAndZeroOverZeroTeethShowNaN() {
        StepCalculatorActivity activity = open(5, StepCalculatorActivity.class);
        tap(activity, R.id.stepRadioButton);
        type(activity, R.id.feedRateInput, ".");
        type(activity, R.id.rpmPerMinuteInput, "18000");
        type(activity, R.id.toothCountInput, "2");
        // The lone point in the feed rate is not a number, so calculate stays off although speed
        // and tooth count are filled.
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());

        // z = 0 * 1000 / (0 * 18000) has no value
        tap(activity, R.id.toothCountRadioButton);
        type(activity, R.id.feedRateInput, "0");
        type(activity, R.id.stepInput, "0");
        // Feed rate 0 and step 0 make z = 0 / 0; the double division gives NaN, which the sheet
        // prints after =.
        assertEquals("z = NaN", text(calculate(activity), R.id.resultValue));
    }

    @Test
    public void commaLocaleShowsPointDecimalsAndGroupsTheSpeed() {
        Locale.setDefault(Locale.GERMANY);
        StepCalculatorActivity activity = open(5, StepCalculatorActivity.class);
        tap(activity, R.id.feedRateRadioButton);
        type(activity, R.id.stepInput, "0.5");
        type(activity, R.id.rpmPerMinuteInput, "18000");
        type(activity, R.id.toothCountInput, "2");

        // v = 0.5 * 18000 * 2 / 1000 = 18
        Dialog sheet = calculate(activity);
        assertEquals("n = 18,000 1/min", text(sheet, R.id.value2));
        // 0.5 × 18000 × 2 / 1000 is exactly 18, so = is shown.
        assertEquals("vf = 18 m/min", text(sheet, R.id.resultValue));

        type(activity, R.id.rpmPerMinuteInput, "1500.5");
        // The field regroups typed input: 1500.5 becomes 1,500.5, keeping a point decimal under
        // the German locale.
        assertEquals("1,500.5", field(activity, R.id.rpmPerMinuteInput));
    }
}
