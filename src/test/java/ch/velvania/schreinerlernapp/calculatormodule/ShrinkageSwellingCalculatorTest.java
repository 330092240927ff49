/*
 * Checks the shrinkage and swelling calculator: the end size from a start size, start and end
 * moisture and a q value, where q comes from the chosen wood and q type or, with the manual switch
 * on, from the input. The second test checks the warning shown when a moisture content exceeds the
 * chosen wood's fibre saturation point, and that a manual q hides it.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.ShrinkageSwellingCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class ShrinkageSwellingCalculatorTest {

    /**
     * Prefix of the searched symbol, shared by the searchedValue and resultValue assertions.
     */
    private static final String L_E = "\uD835\uDC59E";

    @Test
    public void endSizeWithQFromWoodAndQTypeThenWithTypedQ() {
        ShrinkageSwellingCalculatorActivity activity = open(2, ShrinkageSwellingCalculatorActivity.class);
        select(activity, R.id.selectTreeTypeSpinner, 3); // Fichte
        select(activity, R.id.selectQValueSpinner, 1); // q_t
        // Choosing a wood and a q type fills the q field from the app's data, here with 0.32.
        assertEquals("0.32", field(activity, R.id.qValueInput));

        type(activity, R.id.startValueInput, "100");
        type(activity, R.id.startValueHumidityInput, "20");
        type(activity, R.id.endValueHumidityInput, "10");

        // l_E = 100 * (0.32 * 10 + 100) / (100 + 0.32 * 20) = 96.992481...
        Dialog sheet = calculate(activity);
        assertEquals("\uD835\uDC5Et = 0.32", text(sheet, R.id.value4));
        assertEquals(L_E + " in mm", text(sheet, R.id.searchedValue));
        assertEquals("100 mm × (0.32 × 10 + 100)", text(sheet, R.id.valuesFirstPart));
        assertEquals("100 + 0.32 × 20", text(sheet, R.id.valuesSecondPart));
        assertEquals(L_E + " ≈ 96.992 mm", text(sheet, R.id.resultValue));

        tap(activity, R.id.editQManuallySwitch);
        // Turning on manual q empties the field, and with q empty calculate stays off until a
        // value is typed.
        assertEquals("", field(activity, R.id.qValueInput));
        assertFalse(activity.findViewById(R.id.calculateButton).isEnabled());
        type(activity, R.id.qValueInput, "0.2");
        select(activity, R.id.selectUnitSpinner, 1); // cm: the typed q stays

        // l_E = 100 * (0.2 * 10 + 100) / (100 + 0.2 * 20) = 98.076923...
        sheet = calculate(activity);
        assertEquals("\uD835\uDC5E = 0.2", text(sheet, R.id.value4));
        // Same formula with q = 0.2; only the unit label follows the spinner, so 98.076923...
        // shows as 98.077 cm.
        assertEquals(L_E + " ≈ 98.077 cm", text(sheet, R.id.resultValue));
    }

    @Test
    public void warnsWhenAMoistureContentIsAboveTheWoodsFibreSaturationPoint() {
        // The first wood, Arve, has u_FSB = 22 %.
        ShrinkageSwellingCalculatorActivity activity = open(2, ShrinkageSwellingCalculatorActivity.class);
        View warning = activity.findViewById(R.id.ufsbHintErrorText);

        // A lone point comes first, so the warning check meets text that is not a number before
        // the real value.
        type(activity, R.id.startValueHumidityInput, ".");
        type(activity, R.id.startValueHumidityInput, "22");
        // A value equal to the wood's u_FSB of 22 shows no warning.
        assertEquals(View.GONE, warning.getVisibility());

        type(activity, R.id.startValueHumidityInput, "25");
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(activity.getString(R.string.ufsb_ua_value_input_error_hint), field(activity, R.id.ufsbHintErrorText));

        type(activity, R.id.endValueHumidityInput, "30");
        // With the end moisture above the limit as well, the hint switches to the other string
        // resource.
        assertEquals(activity.getString(R.string.ufsb_value_input_error_hint), field(activity, R.id.ufsbHintErrorText));

        // A typed q is not tied to a wood, so there is nothing to warn about.
        tap(activity, R.id.editQManuallySwitch);
        assertEquals(View.GONE, warning.getVisibility());
    }
}
