/*
 * Checks the mass and density calculator, which carries a value known at one moisture content to
 * another as value × (target u + 100) / (known u + 100). The insert buttons copy the chosen wood's
 * density, converted to the selected unit, plus a moisture content into the start or end fields. A
 * German default locale is used to check the inserted text and that a lone point blocks calculate.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.WaterMassDensityCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class WaterMassDensityCalculatorTest {

    /**
     * Taken before the test sets Locale.GERMANY and restored after each test.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void endMassFromStartMassAndMoistureContents() {
        WaterMassDensityCalculatorActivity activity = open(1, WaterMassDensityCalculatorActivity.class);
        select(activity, R.id.selectUnitSpinner, 0); // g

        type(activity, R.id.startValueInput, "560");
        type(activity, R.id.startValueHumidityInput, "12");
        type(activity, R.id.endValueHumidityInput, "8");

        // m_E = 560 * (8 + 100) / (12 + 100) = 540
        Dialog sheet = calculate(activity);
        assertEquals("\uD835\uDC5AA = 560 g", text(sheet, R.id.value1));
        assertEquals("\uD835\uDC62A = 12 %", text(sheet, R.id.value2));
        assertEquals("\uD835\uDC62E = 8 %", text(sheet, R.id.value3));
        assertEquals("\uD835\uDC5AE in g", text(sheet, R.id.searchedValue));
        assertEquals("560 g × (8 + 100)", text(sheet, R.id.valuesFirstPart));
        assertEquals("12 + 100", text(sheet, R.id.valuesSecondPart));
        // 560 × 108 / 112 is exactly 540, so the sheet shows = and no decimals.
        assertEquals("\uD835\uDC5AE = 540 g", text(sheet, R.id.resultValue));
    }

    @Test
    public void insertButtonsPutTheWoodsDensityInKilogramPerCubicMetre() {
        WaterMassDensityCalculatorActivity activity = open(1, WaterMassDensityCalculatorActivity.class);
        select(activity, R.id.selectTreeTypeSpinner, 14); // Eiche, 0.69 kg/dm³
        select(activity, R.id.selectUnitSpinner, 4); // kg/m³

        tap(activity, R.id.insertAValue);
        // The density 0.69 kg/dm³ becomes 690.0 for kg/m³, the double text keeping its ".0"; the
        // moisture filled beside it is 15.
        assertEquals("690.0", field(activity, R.id.startValueInput));
        assertEquals("15", field(activity, R.id.startValueHumidityInput));

        tap(activity, R.id.insertEValue);
        assertEquals("690.0", field(activity, R.id.endValueInput));
        assertEquals("15", field(activity, R.id.endValueHumidityInput));

        // Now the start value is searched: the inserted end pair, 690.0 at 15 %, is the known side
        // and 8 the target moisture.
        tap(activity, R.id.startValueRadioButton);
        type(activity, R.id.startValueHumidityInput, "8");

        // density_A = 690 * (8 + 100) / (15 + 100) = 648
        Dialog sheet = calculate(activity);
        assertEquals("690.0 kg/m³ × (8 + 100)", text(sheet, R.id.valuesFirstPart));
        // The density symbol before "A" is left out: which letter it should be is an open question.
        assertTrue(text(sheet, R.id.resultValue), text(sheet, R.id.resultValue).endsWith("A = 648 kg/m³"));
    }

    @Test
    public void insertedDensityIsANumberUnderADecimalCommaLocaleAndALonePointKeepsCalculateOff() {
        Locale.setDefault(Locale.GERMANY);
        WaterMassDensityCalculatorActivity activity = open(1, WaterMassDensityCalculatorActivity.class);
        select(activity, R.id.selectTreeTypeSpinner, 14); // Eiche, 0.69 kg/dm³
        tap(activity, R.id.insertAValue);
        // Without a unit chosen the same wood inserts 0.69, written with a point although the
        // default locale uses a decimal comma.
        assertEquals("0.69", field(activity, R.id.startValueInput));

        type(activity, R.id.endValueHumidityInput, ".");
        // A lone point in the end moisture counts as no number, so calculate stays disabled.
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());
    }
}
