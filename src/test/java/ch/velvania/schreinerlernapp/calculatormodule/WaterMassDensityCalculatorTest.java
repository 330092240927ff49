package ch.velvania.schreinerlernapp.calculatormodule;

import static ch.velvania.schreinerlernapp.calculatormodule.CalculatorTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.WaterMassDensityCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class WaterMassDensityCalculatorTest {

    @Test
    public void explore() {
        System.err.println("PROP=" + System.getProperty("robolectric.useRealSpinnerSelection"));
        WaterMassDensityCalculatorActivity a = open(1, WaterMassDensityCalculatorActivity.class);
        System.err.println("itemValue=" + field(a, R.id.itemValue));
        select(a, R.id.selectTreeTypeSpinner, 14);
        System.err.println("itemValue=" + field(a, R.id.itemValue));
        select(a, R.id.selectUnitSpinner, 4);
        System.err.println("itemValue=" + field(a, R.id.itemValue));
        tap(a, R.id.insertAValue);
        System.err.println("start=" + field(a, R.id.startValueInput) + " uA=" + field(a, R.id.startValueHumidityInput));
        type(a, R.id.endValueHumidityInput, "8");
        Dialog s = calculate(a);
        for (int id : new int[]{R.id.value1, R.id.value2, R.id.value3, R.id.searchedValue, R.id.formelSearchedText, R.id.formelFirstPart, R.id.formelSecondPart, R.id.valuesFirstPart, R.id.valuesSecondPart, R.id.resultValue})
            System.err.println("[" + text(s, id) + "]");
    }
}
