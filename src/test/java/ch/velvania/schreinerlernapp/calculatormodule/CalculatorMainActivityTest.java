/*
 * Opens the calculator list in Robolectric and checks that it holds six entries, with the cutting
 * speed calculator's title at position 3. It then checks that a click on that position starts
 * CuttingSpeedCalculatorActivity, which is set up so that a failure during its creation also fails
 * the test.
 */
package ch.velvania.schreinerlernapp.calculatormodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.CuttingSpeedCalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class CalculatorMainActivityTest {

    @Test
    public void listShowsSixCalculatorsAndTapOpensTheOneTapped() {
        CalculatorMainActivity activity = Robolectric.buildActivity(CalculatorMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listOfCalculators);

        assertEquals(6, list.getAdapter().getCount());
        // Calling getView without a recycled view builds the row for position 3 straight from the
        // adapter.
        TextView title = list.getAdapter().getView(3, null, list).findViewById(R.id.cardTitle);
        assertEquals(activity.getString(R.string.cutting_speed_calculator_name), title.getText().toString());

        // Clicks the same position whose title was just checked.
        shadowOf(list).performItemClick(3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CuttingSpeedCalculatorActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CuttingSpeedCalculatorActivity.class, started).setup();
    }
}
