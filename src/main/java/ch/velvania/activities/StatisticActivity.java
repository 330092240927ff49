/*
 * Android screen that shows learning progress as three pie charts with text beneath each: finished
 * versus open cards, correct versus wrong answers of the last result, and correct versus wrong
 * clicks overall. onCreate wires the navigation targets, then calculateStatistics fills the
 * counter and fraction fields from DataController and shared preferences. addChart1, addChart2 and
 * addChart3 read those fields to build achartengine pie views, and the label texts are formatted
 * from the same fields. Because the charts and labels only read fields, calculateStatistics must
 * run before them or they would see zeros.
 */
package ch.velvania.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;

import java.sql.SQLException;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class StatisticActivity extends BaseNavActivity {
    /**
     * Raw counters and their fractions, all written by calculateStatistics. The percentage fields
     * hold fractions from 0 to 1, not 0 to 100; the label code multiplies by 100 where needed.
     */
    private int totalCorrectClicks;
    private int totalFalseClicks;
    private double totalCorrectClicksPercentage;
    private double totalFalseClickPercentage;
    private int totalFinishedCards;
    private int totalUnFinishedCards;
    private double totalFinishedCardsPercent;
    private double totalUnFinishedCardsPercent;
    /**
     * Counts of the last result, read from shared preferences rather than from the database.
     */
    private int lastResultTotalCorrect;
    private int lastResultTotalFalse;
    private double lastResultTotalCorrectPercent;
    private double lastResultTotalFalsePercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.statistic_activity);

        // The bold Lexia typeface is applied only for this app basis; otherwise the layout's own
        // fonts stay.
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            ((TextView) findViewById(R.id.helpTitle)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chartTitle1)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chart1YellowText)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chart1WhiteText)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chartTitle2)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chart2YellowText)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chart2WhiteText)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chartTitle3)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chart3YellowText)).setTypeface(Global.LEXIA_BD);
            ((TextView) findViewById(R.id.chart3WhiteText)).setTypeface(Global.LEXIA_BD);
        }

        ((ImageButton) findViewById(R.id.statisticButton)).setImageDrawable(getDrawable(R.drawable.ic_statistic_button_selected));

        // These three navigation targets are started without finishing this screen, so back
        // returns here; help and settings below call closeStatistic first.
        findViewById(R.id.themenConstraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent();
                switchActivityIntent.setClass(v.getContext(), TopicActivity.class);
                startActivity(switchActivityIntent);
            }
        });

        findViewById(R.id.calculatorConstraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent();
                switchActivityIntent.setClass(v.getContext(), CalculatorMainActivity.class);
                startActivity(switchActivityIntent);
            }
        });

        findViewById(R.id.favoritenConstraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent();
                switchActivityIntent.setClass(v.getContext(), FavoriteActivity.class);
                startActivity(switchActivityIntent);
            }
        });

        findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the help screen takes this screen off the back stack.
                closeStatistic();
                Intent switchActivityIntent = new Intent();
                switchActivityIntent.setClass(v.getContext(), HelpActivity.class);
                startActivity(switchActivityIntent);
            }
        });

        findViewById(R.id.SettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeStatistic();
                Intent switchActivityIntent = new Intent();
                switchActivityIntent.setClass(v.getContext(), SettingsActivity.class);
                startActivity(switchActivityIntent);
            }
        });

        // calculateStatistics must come first: the chart builders and the texts below read only
        // the fields it sets.
        calculateStatistics();
        addChart1();
        addChart2();
        addChart3();

        TextView chart1YellowText = findViewById(R.id.chart1YellowText);
        TextView chart1WhiteText = findViewById(R.id.chart1WhiteText);
        TextView chart2YellowText = findViewById(R.id.chart2YellowText);
        TextView chart2WhiteText = findViewById(R.id.chart2WhiteText);
        TextView chart3YellowText = findViewById(R.id.chart3YellowText);
        TextView chart3WhiteText = findViewById(R.id.chart3WhiteText);

        // Percentages are fractions scaled by 100 and rounded by %.0f, e.g. 3 finished of 4 cards
        // gives 0.75, shown as "75"; with no cards both fractions are 0 and both texts show "0".
        chart1YellowText.setText(getString(R.string.endStatisticDone, String.format("%.0f", totalFinishedCardsPercent * 100)));
        chart1WhiteText.setText(getString(R.string.endStatisticOpen, String.format("%.0f", totalUnFinishedCardsPercent * 100)));
        // The second chart's texts use counts, not fractions: 7 correct and 3 wrong give "7"
        // correct out of "10" cards.
        chart2YellowText.setText(lastResultTotalCorrect + " " + getResources().getString(R.string.endStatisticCorrect));
        chart2WhiteText.setText(getResources().getString(R.string.endStatisticFrom) + " " + (lastResultTotalCorrect + lastResultTotalFalse) + " " + getResources().getString(R.string.endStatisticCards));
        // The third chart's texts pass the correct count and the total of correct plus wrong
        // clicks as format arguments of the string resources.
        chart3YellowText.setText(getResources().getString(R.string.endStatisticRight, totalCorrectClicks));
        chart3WhiteText.setText(getResources().getString(R.string.endStatisticKliks, totalCorrectClicks + totalFalseClicks));
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
    }

    /**
     * id of the Top navbar
     */
    @Override
    public int getTopBarId() {
        return R.id.top_navigation_bar;
    }

    /**
     * the drawing component of getTopBarId()
     */
    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.padding;
    }

    /**
     * Calculation the necessary statistic data
     */
    private void calculateStatistics () {
        try {
            // Every DataController query sits in one try block; if one throws, the later queries
            // and the preferences read are skipped, and the fields keep their earlier values (zero
            // on first creation).
            int sumOfAllClicks = DataController.getInstance(this).getSumOfAllClicks();
            int correctclicks = DataController.getInstance(this).getSumOfCorrectClicks();
            totalCorrectClicks = correctclicks;
            // Wrong clicks are not stored but derived as all clicks minus correct clicks.
            totalFalseClicks = sumOfAllClicks - correctclicks;
            // Guards the division: with no clicks, float 0/0 would give NaN, so both fractions are
            // set to 0 instead.
            if (sumOfAllClicks != 0) {
                // Float division widened to double, e.g. 3 correct of 4 clicks gives 0.75 and the
                // wrong fraction 0.25.
                totalCorrectClicksPercentage = (float) correctclicks / (float) sumOfAllClicks;
                totalFalseClickPercentage = (float) totalFalseClicks / (float) sumOfAllClicks;
            } else {
                totalCorrectClicksPercentage = 0.0;
                totalFalseClickPercentage = 0.0;
            }

            int amountOfCards = DataController.getInstance(this).getAmountOfCards();
            int amountOfFinishedCards = DataController.getInstance(this).getAmountOfFinishedCards();
            totalFinishedCards = amountOfFinishedCards;

            // Open cards are derived as total cards minus finished cards.
            totalUnFinishedCards = amountOfCards - amountOfFinishedCards;

            if (amountOfCards != 0) {
                totalFinishedCardsPercent = (float) amountOfFinishedCards / (float) amountOfCards;
                totalUnFinishedCardsPercent = (float) totalUnFinishedCards / (float) amountOfCards;
            } else {
                totalFinishedCardsPercent = 0.0;
                totalUnFinishedCardsPercent = 0.0;
            }

            // The last result lives in the private "LearnAppPreferences" file under keys taken
            // from string resources; getInt falls back to 0 when a key is missing.
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                    "LearnAppPreferences", Context.MODE_PRIVATE);

            lastResultTotalCorrect = sharedPref.getInt(getResources().getText(R.string.correctAnswersKey) + "", 0);
            lastResultTotalFalse = sharedPref.getInt(getResources().getText(R.string.wrongAnswersKey) + "", 0);

            int lastResult = lastResultTotalCorrect + lastResultTotalFalse;

            // Same zero guard as above: with no last result both fractions stay 0.
            if (lastResult != 0) {
                lastResultTotalCorrectPercent = (float) lastResultTotalCorrect / (float) lastResult;
                lastResultTotalFalsePercent = (float) lastResultTotalFalse / (float) lastResult;

            } else {
                lastResultTotalCorrectPercent = 0.0;
                lastResultTotalFalsePercent = 0.0;
            }

        } catch (SQLException e) {
            // The error is only printed; the screen still builds its charts from whatever the
            // fields hold.
            e.printStackTrace();
        }
    }

    /**
     * Function to add the first Chart to the related View element
     */
    private void addChart1() {

        // Series renderers pair with series by position: the first slice takes the secondary
        // color, the second takes white.
        SimpleSeriesRenderer yellowRenderer = new SimpleSeriesRenderer();
        yellowRenderer.setColor(getColor(R.color.secondary));
        SimpleSeriesRenderer whiteRenderer = new SimpleSeriesRenderer();
        whiteRenderer.setColor(Color.WHITE);


        DefaultRenderer chartRender = new DefaultRenderer();
        chartRender.addSeriesRenderer(yellowRenderer);
        chartRender.addSeriesRenderer(whiteRenderer);


        // All three charts share these settings: start angle 270, label size 30, no legend, and
        // clicks and panning turned off so the chart is static.
        chartRender.setStartAngle(270);
        chartRender.setShowLegend(false);
        chartRender.setLabelsTextSize(30);
        chartRender.setClickEnabled(false);
        chartRender.setPanEnabled(false);

        CategorySeries categorySeries = new CategorySeries("");

        // With nothing finished, one full slice of 1.0 is drawn and the yellow renderer is
        // dropped, so the lone slice is painted white.
        if (totalFinishedCards == 0) {
            //just to be ablte to draw the chart
            categorySeries.add(getResources().getString(R.string.todoString), 1.0);
            chartRender.removeSeriesRenderer(yellowRenderer);
        }
        // With nothing open, one full "yeah" slice is drawn and the white renderer is dropped, so
        // it is painted in the secondary color.
        if (totalUnFinishedCards == 0) {
            //just to be abel do draw the chart
            categorySeries.add(getResources().getString(R.string.yeahString), 1.0);
            chartRender.removeSeriesRenderer(whiteRenderer);
        }
        // Normal case: two slices sized by the fractions, e.g. 0.75 finished and 0.25 open.
        if (totalFinishedCards != 0 && totalUnFinishedCards != 0) {
            categorySeries.add(getResources().getString(R.string.yeahString), totalFinishedCardsPercent);
            categorySeries.add(getResources().getString(R.string.todoString), totalUnFinishedCardsPercent);
        }


        // When there are no cards, both branches above ran, both renderers were removed, and the
        // count is 0, so the whole chart area is hidden instead of drawn.
        if (chartRender.getSeriesRendererCount() > 0) {
            GraphicalView chartView = ChartFactory.getPieChartView(this, categorySeries, chartRender);
            ((RelativeLayout) findViewById(R.id.chart1)).addView(chartView);
        } else {
            findViewById(R.id.chart1Layout).setVisibility(View.GONE);
        }
    }


    /**
     * Function to add the second Chart to the related View element
     */
    private void addChart2() {

        SimpleSeriesRenderer yellowRenderer = new SimpleSeriesRenderer();
        yellowRenderer.setColor(this.getResources().getColor(R.color.secondary));
        SimpleSeriesRenderer whiteRenderer = new SimpleSeriesRenderer();
        whiteRenderer.setColor(Color.WHITE);


        DefaultRenderer chartRender = new DefaultRenderer();
        chartRender.addSeriesRenderer(yellowRenderer);
        chartRender.addSeriesRenderer(whiteRenderer);


        chartRender.setStartAngle(270);
        chartRender.setShowLegend(false);
        chartRender.setLabelsTextSize(30);
        chartRender.setClickEnabled(false);
        chartRender.setPanEnabled(false);

        CategorySeries categorySeries = new CategorySeries("");

        if (lastResultTotalCorrect == 0) {
            //just to be abel do draw the chart
            categorySeries.add(getResources().getString(R.string.todoString), 1.0);
            chartRender.removeSeriesRenderer(yellowRenderer);
        } else if (lastResultTotalFalse == 0) {
            //just to be abel do draw the chart
            categorySeries.add(getResources().getString(R.string.yeahString), 1.0);
            chartRender.removeSeriesRenderer(whiteRenderer);
        }
        // Normal case: both counts nonzero, slices sized by the last result's correct and wrong
        // fractions.
        if (lastResultTotalCorrect != 0 && lastResultTotalFalse != 0) {
            categorySeries.add(getResources().getString(R.string.yeahString), lastResultTotalCorrectPercent);
            categorySeries.add(getResources().getString(R.string.todoString), lastResultTotalFalsePercent);
        }

        // Unlike the first chart, this one is always added, since at most one renderer was
        // removed.
        GraphicalView chartView = ChartFactory.getPieChartView(this, categorySeries, chartRender);
        ((RelativeLayout) findViewById(R.id.chart2)).addView(chartView);
    }


    /**
     * Function to add the third Chart to the related View element
     */
    private void addChart3() {

        SimpleSeriesRenderer yellowRenderer = new SimpleSeriesRenderer();
        yellowRenderer.setColor(this.getResources().getColor(R.color.secondary));
        SimpleSeriesRenderer whiteRenderer = new SimpleSeriesRenderer();
        whiteRenderer.setColor(Color.WHITE);


        DefaultRenderer chartRender = new DefaultRenderer();
        chartRender.addSeriesRenderer(yellowRenderer);
        chartRender.addSeriesRenderer(whiteRenderer);


        chartRender.setStartAngle(270);
        chartRender.setShowLegend(false);
        chartRender.setLabelsTextSize(30);
        chartRender.setClickEnabled(false);
        chartRender.setPanEnabled(false);

        CategorySeries categorySeries = new CategorySeries("");

        Boolean helper = false;

        if (totalCorrectClicks == 0 && !helper) {
            //just to be abel do draw the chart
            categorySeries.add(getResources().getString(R.string.todoString), 1.0);
            chartRender.removeSeriesRenderer(yellowRenderer);
            helper = true;
        }
        if (totalFalseClicks == 0 && !helper) {
            //just to be abel do draw the chart
            categorySeries.add(getResources().getString(R.string.yeahString), 1.0);
            chartRender.removeSeriesRenderer(whiteRenderer);
            helper = true;
        }
        //normal case
        if (totalCorrectClicks != 0 && totalFalseClicks != 0) {
            categorySeries.add(getResources().getString(R.string.yeahString), totalCorrectClicksPercentage);
            categorySeries.add(getResources().getString(R.string.todoString), totalFalseClickPercentage);
        }

        // Always added; no branch above removes both renderers.
        GraphicalView chartView = ChartFactory.getPieChartView(this, categorySeries, chartRender);
        ((RelativeLayout) findViewById(R.id.chart3)).addView(chartView);
    }

    /**
     * Finishes this screen so that help and settings replace it rather than stack on top of it.
     */
    private void closeStatistic () {
        finish();
    }
}
