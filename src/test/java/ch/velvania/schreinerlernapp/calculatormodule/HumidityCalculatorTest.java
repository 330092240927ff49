/*
 * Checks the humidity calculator: typing a temperature fills the maximum humidity by itself, and
 * relative humidity φ is then computed as fabs × 100 / fmax. A second test runs under a German
 * default locale to check that a lone "." keeps calculate disabled and that an exact result is
 * shown with = instead of ≈.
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

import ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.HumidityCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class HumidityCalculatorTest {

    /**
     * Taken before the test changes it and restored afterwards, so Locale.GERMANY does not leak
     * into other test classes.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void temperatureFillsMaxHumidityAndRelativeHumidityIsComputed() {
        HumidityCalculatorActivity activity = open(0, HumidityCalculatorActivity.class);

        type(activity, R.id.temperaturInput, "20");
        // The 17.3 for the input 20 comes from the app; the sheet below reuses it as fmax.
        assertEquals("17.3", field(activity, R.id.maxHumidityInput));
        type(activity, R.id.absHumidiyInput, "10");

        // phi = 100 * 10 / 17.3 = 57.803468...
        Dialog sheet = calculate(activity);
        assertEquals("fmax = 17.3 g/m³", text(sheet, R.id.value1));
        assertEquals("fabs = 10 g/m³", text(sheet, R.id.value2));
        assertEquals("φ in %", text(sheet, R.id.searchedValue));
        assertEquals("fabs × 100", text(sheet, R.id.formelFirstPart));
        assertEquals("fmax", text(sheet, R.id.formelSecondPart));
        assertEquals("10 × 100", text(sheet, R.id.valuesFirstPart));
        assertEquals("17.3", text(sheet, R.id.valuesSecondPart));
        assertEquals("φ ≈ 57.803 %", text(sheet, R.id.resultValue));
    }

    @Test
    public void lonePointKeepsCalculateOffAndAWholeResultShowsExactlyUnderADecimalCommaLocale() {
        Locale.setDefault(Locale.GERMANY);
        HumidityCalculatorActivity activity = open(0, HumidityCalculatorActivity.class);
        type(activity, R.id.absHumidiyInput, "8");
        type(activity, R.id.maxHumidityInput, ".");
        // A lone point is not a number, so the button stays off although the other input holds 8.
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());

        // phi = 100 * 8 / 20 = 40
        type(activity, R.id.maxHumidityInput, "20");
        // 800 / 20 is exactly 40, so the sheet shows = and no decimals.
        assertEquals("φ = 40 %", text(calculate(activity), R.id.resultValue));
    }
}
