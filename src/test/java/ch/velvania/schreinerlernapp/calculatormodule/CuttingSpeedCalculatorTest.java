/*
 * Checks the cutting-speed calculator through its UI: vc from diameter and speed, d solved from vc
 * and n, and n solved under a German default locale. Each test picks the searched quantity with
 * its radio button, types the other two, calculates, and compares the result sheet and the fields
 * written back. A diameter typed in millimetres is converted, so after calculate the field and the
 * unit spinner show metres.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Spinner;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.CuttingSpeedCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class CuttingSpeedCalculatorTest {

    /**
     * Taken before any test changes the default and put back after each one, so the German locale
     * of one test cannot reach the others.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void cuttingSpeedFromDiameterInMillimetresAndSpeed() {
        CuttingSpeedCalculatorActivity activity = open(3, CuttingSpeedCalculatorActivity.class);
        select(activity, R.id.selectUnitSpinner, 0); // mm
        tap(activity, R.id.cuttingSpeedRadioButton);
        type(activity, R.id.rpmPerMinuteInput, "6000");
        type(activity, R.id.airCircleDiametreInput, "300");

        // d = 300 mm = 0.3 m; v = 0.3 * π * 6000 / 60 = 94.2477...
        Dialog sheet = calculate(activity);
        // Calculating rewrote the typed 300 mm as 0.3 and switched the spinner, so the sheet works
        // in metres too.
        assertEquals("0.3", field(activity, R.id.airCircleDiametreInput));
        assertEquals("m", unit(activity));
        // Sheet numbers use comma grouping: 6000 shows as 6,000.
        assertEquals("n = 6,000 1/min", text(sheet, R.id.value1));
        assertEquals("d = 0.3 m", text(sheet, R.id.value2));
        assertEquals("vc in m/s", text(sheet, R.id.searchedValue));
        assertEquals("d × π × n", text(sheet, R.id.formelFirstPart));
        assertEquals("0.3 × π × 6,000", text(sheet, R.id.valuesFirstPart));
        assertEquals("60", text(sheet, R.id.valuesSecondPart));
        // An inexact result is rounded to three decimals behind ≈: 94.2477... becomes 94.248.
        assertEquals("vc ≈ 94.248 m/s", text(sheet, R.id.resultValue));
    }

    @Test
    public void diameterSearchedWithUnitMillimetresIsSolvedInMetres() {
        CuttingSpeedCalculatorActivity activity = open(3, CuttingSpeedCalculatorActivity.class);
        select(activity, R.id.selectUnitSpinner, 0); // mm
        tap(activity, R.id.airCircleDiametreRadioButton);
        type(activity, R.id.cuttingSpeedInput, "30");
        type(activity, R.id.rpmPerMinuteInput, "6000");

        // d = 30 * 60 / (π * 6000) = 0.0954929...
        Dialog sheet = calculate(activity);
        // The solved value goes back into its field unrounded, as Java's double text; only the
        // sheet rounds it to 0.095.
        assertEquals("0.09549296585513721", field(activity, R.id.airCircleDiametreInput));
        assertEquals("m", unit(activity));
        assertEquals("30 × 60", text(sheet, R.id.valuesFirstPart));
        assertEquals("π × 6,000", text(sheet, R.id.valuesSecondPart));
        assertEquals("d ≈ 0.095 m", text(sheet, R.id.resultValue));
    }

    @Test
    public void commaLocaleShowsPointDecimalsAndKeepsTheSolvedSpeedsFraction() {
        // Set before opening so the activity is built under a comma-decimal default; the
        // assertions still expect point decimals and comma grouping.
        Locale.setDefault(Locale.GERMANY);
        CuttingSpeedCalculatorActivity activity = open(3, CuttingSpeedCalculatorActivity.class);
        tap(activity, R.id.cuttingSpeedRadioButton);
        type(activity, R.id.rpmPerMinuteInput, "6000");
        type(activity, R.id.airCircleDiametreInput, "0.3");
        Dialog sheet = calculate(activity);
        assertEquals("n = 6,000 1/min", text(sheet, R.id.value1));
        assertEquals("vc ≈ 94.248 m/s", text(sheet, R.id.resultValue));

        // n = 30 * 60 / (0.1 * π) = 5729.5779...
        tap(activity, R.id.rpmPerMinuteRadioButton);
        type(activity, R.id.cuttingSpeedInput, "30");
        type(activity, R.id.airCircleDiametreInput, "0.1");
        assertEquals("n ≈ 5,729.578 1/min", text(calculate(activity), R.id.resultValue));
    }

    private static String unit(CuttingSpeedCalculatorActivity activity) {
        return ((Spinner) activity.findViewById(R.id.selectUnitSpinner)).getSelectedItem().toString();
    }
}
