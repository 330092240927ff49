/*
 * Shows the result of a finished learning round. It takes the counts of right and wrong answers
 * from the starting intent, saves them to the app's preferences, and draws them as a pie chart
 * with two text lines. calculateStatistic derives the total and the ratios that both the chart and
 * the text read, so it runs before them. Leaving by the home button or the back key starts the
 * home screen in a fresh task and finishes this one.
 */
package ch.velvania.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.Global;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class EndStatisticActivity extends Activity {

    private int totalAnswers;
    private int totalWrongAnswers;
    private int totalCorrectAnswers;
    /**
     * Ratios from 0 to 1 rather than percentages; both stay 0 when no answer was given.
     */
    private double totalWrongAnswersPercentage;
    private double totalCorrectAnswersPercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.endstatistic_activity);
        Intent intent = getIntent();
        // Missing extras count as 0, so a launch without them shows an empty round.
        totalCorrectAnswers = intent.getIntExtra("correctAnswered", 0);
        totalWrongAnswers = intent.getIntExtra("wrongAnswered", 0);

        // The stored counts are overwritten with this round's values, not added to; commit writes
        // them synchronously before the screen is built.
        SharedPreferences settings = getSharedPreferences("LearnAppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getResources().getText(R.string.correctAnswersKey) + "", totalCorrectAnswers);
        editor.putInt(getResources().getText(R.string.wrongAnswersKey) + "", totalWrongAnswers);
        editor.commit();

        // Must run before addChart and before the text lines are filled, since both read the
        // fields it sets.
        calculateStatistic();
        addChart();


        TextView correctAnswered = findViewById(R.id.correctAnsweredTextView);
        TextView totalAnswerd = findViewById(R.id.totalAnswerdTextView);
        TextView title = findViewById(R.id.endStatisticTitle);


        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            title.setTypeface(Global.LEXIA_BD);
            correctAnswered.setTypeface(Global.LEXIA_BD);
            totalAnswerd.setTypeface(Global.LEXIA_BD);
        }

        // The second line shows totalAnswers, the sum of right and wrong answers set by
        // calculateStatistic.
        correctAnswered.setText(getResources().getString(R.string.endStatisticRight, totalCorrectAnswers));
        totalAnswerd.setText(getResources().getString(R.string.endStatisticKliks, totalAnswers));

        findViewById(R.id.endstatisticHomeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackHome();
            }
        });

        
    }

    private void goBackHome() {
        Intent intent = new Intent(this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // put tag to deleted previous activitys
        startActivity(intent);
        finish();
    }


    private void calculateStatistic(){
        // Example: 3 right and 1 wrong give a total of 4 and ratios of 0.75 and 0.25. A total of 0
        // takes the else branch, which avoids a 0/0 NaN.
        totalAnswers = totalCorrectAnswers + totalWrongAnswers;

        if(totalAnswers != 0){
            totalCorrectAnswersPercentage = (totalCorrectAnswers / (float) totalAnswers);
            totalWrongAnswersPercentage = (totalWrongAnswers / (float) totalAnswers);
        } else {
            totalCorrectAnswersPercentage = 0;
            totalWrongAnswersPercentage = 0;
        }
    }

    private void addChart(){

        // The first colour is for the correct slice and the second for the wrong one, matching the
        // order in which the renderers and slices are added.
        int[] colors = {getColor(R.color.secondary), Color.WHITE};

        // Color of each Pie Chart Sections

        SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
        renderer.setColor(colors[0]);

        SimpleSeriesRenderer rendererT = new SimpleSeriesRenderer();
        rendererT.setColor(colors[1]);

        // Instantiating a renderer for the Pie Chart
        DefaultRenderer mRenderer = new DefaultRenderer();

        // Adding colors to the Pie Chart
        mRenderer.addSeriesRenderer(renderer);
        mRenderer.addSeriesRenderer(rendererT);

        mRenderer.setStartAngle(270);
        mRenderer.setShowLegend(false);
        mRenderer.setLabelsTextSize(30);
        mRenderer.setClickEnabled(false);
        mRenderer.setPanEnabled(false);

        //PIEChart
        CategorySeries series = new CategorySeries("");

        // If one count is zero, a single full slice is drawn and its unused renderer is removed,
        // so the remaining renderer colours that slice. With both at zero only the first applies.
        if(totalCorrectAnswers == 0){
            series.add(getResources().getString(R.string.todoString), 1);
            mRenderer.removeSeriesRenderer(renderer);
        } else if(totalWrongAnswers == 0){
            series.add(getResources().getString(R.string.yeahString), 1);
            mRenderer.removeSeriesRenderer(rendererT);
        }
            // Reached only when both counts are above zero. Two slices are then sized by the
            // ratios, e.g. 0.75 and 0.25 for 3 right and 1 wrong, and both renderers stay in the
            // order they were added.
            if(totalCorrectAnswers != 0 & totalWrongAnswers != 0){
                series.add(getResources().getString(R.string.yeahString), totalCorrectAnswersPercentage);
                series.add(getResources().getString(R.string.todoString), totalWrongAnswersPercentage);
            }

        GraphicalView chartView = ChartFactory.getPieChartView(this, series, mRenderer);
        RelativeLayout layout = findViewById(R.id.endStatisticChart);
        // The chart is built in code and added as a child of the placeholder layout from the
        // content view.
        layout.addView(chartView);

    }


    @Override
    public void onBackPressed() {
        // Back does not return to the earlier quiz screens; like the home button, it restarts home
        // with the task cleared.
        goBackHome();
    }
}
