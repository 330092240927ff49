/*
 * Shows a tappable list of six calculators and opens the one chosen. onCreate sets the layout,
 * builds matching arrays of names and icons, hands them to CalculatorItemsListAdapter, and maps a
 * tapped row's position to the activity to start. The action bar's up button goes back through the
 * back dispatcher.
 */
package ch.velvania.schreinerlernapp.calculatormodule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import ch.velvania.schreinerlernapp.calculatormodule.cuttingspeedcalculator.CuttingSpeedCalculatorActivity
import ch.velvania.schreinerlernapp.calculatormodule.databinding.ActivityCalculatorMainBinding
import ch.velvania.schreinerlernapp.calculatormodule.feedratecalculator.FeedRateCalculatorActivity
import ch.velvania.schreinerlernapp.calculatormodule.humiditycalculator.HumidityCalculatorActivity
import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.ShrinkageSwellingCalculatorActivity
import ch.velvania.schreinerlernapp.calculatormodule.stepcalculator.StepCalculatorActivity
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.WaterMassDensityCalculatorActivity

class CalculatorMainActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val layout: ActivityCalculatorMainBinding by lazy { ActivityCalculatorMainBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Order matters: index i here, index i in calculatorIcons and the when branch for position
        // i must all refer to the same calculator.
        val calculatorName = arrayOf(
            getString(R.string.humidity_calculator_name),
            getString(R.string.water_mass_calculator_name),
            getString(R.string.shrinkage_swelling_calculator_name),
            getString(R.string.cutting_speed_calculator_name),
            getString(R.string.feed_rate_calculator_name),
            getString(R.string.step_calculator_name)
        )

        val calculatorIcons = arrayOf(
            R.drawable.humidity_fill,
            R.drawable.drop_circle,
            R.drawable.oval_inset_filled,
            R.drawable.scissors_circle_fill,
            R.drawable.digitalcrown_arrow_clockwise_fill,
            R.drawable.arrowshape_bounce_right_fill
        )

        val listOfCalculators = layout.listOfCalculators
        listOfCalculators.adapter = CalculatorItemsListAdapter(this,
            calculatorName,
            calculatorIcons
        )
        // Position is the tapped row's index; for example, tapping the fourth row gives 3 and
        // opens CuttingSpeedCalculatorActivity.
        listOfCalculators.setOnItemClickListener { _, _, position, _ ->
            val intent: Intent = when (position) {
                0 -> {
                    Intent(this, HumidityCalculatorActivity::class.java)
                }
                1 -> {
                    Intent(this, WaterMassDensityCalculatorActivity::class.java)
                }
                2 -> {
                    Intent(this, ShrinkageSwellingCalculatorActivity::class.java)
                }
                3 -> {
                    Intent(this, CuttingSpeedCalculatorActivity::class.java)
                }
                4 -> {
                    Intent(this, FeedRateCalculatorActivity::class.java)
                }
                else -> {
                    // Position 5, the last row, lands here, as would any larger position.
                    Intent(this, StepCalculatorActivity::class.java)
                }
            }
            this.startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the up button as handled; every other item falls through to the
        // default handling.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

}
