/*
 * Checks the statistic screen's three pie charts, and the chart on a round's summary screen, by
 * their labels and by the colours of drawn pixels. Answers are written straight into the cards
 * through DataController. A round is ended by building EndStatisticActivity with the round's
 * counts as extras, which the statistic screen later shows as the last round. assertPie draws a
 * chart into a bitmap and samples two points inside the pie at given angles.
 */
package ch.velvania.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ch.velvania.AppTestSupport;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import contentservice.ContentService;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels that assertPie can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticActivityTest {

    /**
     * Expected yellow: R.color.secondary as resolved by the application.
     */
    private final int yellow = RuntimeEnvironment.getApplication().getColor(R.color.secondary);
    /**
     * Angles in degrees, measured clockwise because screen y grows downward. 0 is right of centre,
     * 90 below, 135 lower left, 225 upper left and 315 upper right.
     */
    private static final int RIGHT = 0, LOWER_LEFT = 135, LEFT = 180, UPPER_LEFT = 225, UPPER_RIGHT = 315;

    private ContentService service;

    @Before
    public void freshApp() throws Exception {
        AppTestSupport.resetAppSingletons();
        service = AppTestSupport.startContentService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void threePiesShowFinishedCardsLastRoundAndAllAnswers() throws Exception {
        // Only this test stores content. The other test runs on an empty database, which hides the
        // first chart.
        AppTestSupport.storeContentFromService(RuntimeEnvironment.getApplication());
        // answered as learning does: cards 1 and 4 once right (finished), card 5 twice wrong, and
        // hidden card 9 once right (counts as an answer, not as a finished card)
        answer(1, 1, 0);
        // Counts used below. Cards 1, 4 and 9 add 3 correct answers, and card 5 adds 2 wrong,
        // giving 5 answers in all.
        answer(4, 1, 0);
        answer(5, 0, 2);
        answer(9, 1, 0);
        // Stores a last round of 3 right and 1 wrong, shown by the second chart.
        endRound(3, 1);

        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        // 2 of the 8 displayed cards finished: yellow from 12 to 3 o'clock
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chart1Layout).getVisibility());
        assertText(screen, R.id.chart1YellowText, "25 % gelernt");
        assertText(screen, R.id.chart1WhiteText, "75 % offen");
        // 25 % means a quarter turn clockwise from 12 o'clock. 315° lies in that slice and is
        // yellow; 135° lies outside it and is white.
        assertPie(screen, R.id.chart1, UPPER_RIGHT, yellow, LOWER_LEFT, Color.WHITE);
        // last round 3 right, 1 wrong: yellow from 12 to 9 o'clock
        assertText(screen, R.id.chart2YellowText, "3 richtig");
        assertText(screen, R.id.chart2WhiteText, "von 4 Karten");
        // 3 of 4 is 75 %, or 270° from 12 to 9 o'clock. 135° falls inside that arc and is yellow;
        // 225° falls in the last quarter and is white.
        assertPie(screen, R.id.chart2, LOWER_LEFT, yellow, UPPER_LEFT, Color.WHITE);
        // all time 3 right of 5 answers: yellow from 12 to past 6 o'clock
        assertText(screen, R.id.chart3YellowText, "3 richtig");
        assertText(screen, R.id.chart3WhiteText, "von 5 Antworten");
        // 3 of 5 is 60 %, or 216°, ending past 6 o'clock. 0° (3 o'clock) is yellow and 180° (9
        // o'clock) is white.
        assertPie(screen, R.id.chart3, RIGHT, yellow, LEFT, Color.WHITE);
    }

    @Test
    public void withoutCardsTheFirstChartIsHiddenAndSingleSlicesTakeTheirColour() {
        // the summary of a round without answers: one white slice
        assertPie(endRound(0, 0), R.id.endStatisticChart, RIGHT, Color.WHITE, LEFT, Color.WHITE);
        // A second round, 2 right and 0 wrong, replaces the empty one as the last round.
        endRound(2, 0);

        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        // With no cards stored, the whole first chart layout is GONE rather than showing 0 %.
        assertEquals(View.GONE, screen.findViewById(R.id.chart1Layout).getVisibility());
        // a round without wrong answers: all yellow; no answers at all: all white
        assertPie(screen, R.id.chart2, RIGHT, yellow, LEFT, yellow);
        assertText(screen, R.id.chart3YellowText, "0 richtig");
        // No card has stored answers, so the all-time chart is entirely white. The rounds above do
        // not count toward it.
        assertPie(screen, R.id.chart3, RIGHT, Color.WHITE, LEFT, Color.WHITE);
    }

    /**
     * Adds to both stored counts and writes the card back.
     */
    private static void answer(int cardId, int correct, int wrong) throws Exception {
        DataController data = DataController.getInstance(RuntimeEnvironment.getApplication());
        Card card = data.loadCardsFromDBWhereId(cardId);
        card.setCorrectCount(card.getCorrectCount() + correct);
        card.setFalseCount(card.getFalseCount() + wrong);
        data.updateCard(card);
    }

    /** Ends a learn round as LearnActivity does: EndStatisticActivity stores its counts. */
    private static Activity endRound(int correct, int wrong) {
        // Extras "correctAnswered" and "wrongAnswered" carry the round's counts to
        // EndStatisticActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndStatisticActivity.class)
                .putExtra("correctAnswered", correct).putExtra("wrongAnswered", wrong);
        return Robolectric.buildActivity(EndStatisticActivity.class, intent).setup().get();
    }

    private static void assertText(StatisticActivity screen, int id, String expected) {
        assertEquals(expected, ((TextView) screen.findViewById(id)).getText().toString());
    }

    /** Draws the chart view its host holds and reads the colour inside the pie at two angles. */
    private static void assertPie(Activity screen, int host, int angle1, int colour1, int angle2,
                                  int colour2) {
        // The drawn chart is the host container's first child, not the host itself.
        View chart = ((ViewGroup) screen.findViewById(host)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Samples at an eighth of the smaller side from the centre, well inside the pie. For
        // example, a 600-pixel-wide chart gives r = 75.
        float r = Math.min(chart.getWidth(), chart.getHeight()) / 8f;
        int[] angles = {angle1, angle2};
        int[] colours = {colour1, colour2};
        for (int i = 0; i < 2; i++) {
            double a = Math.toRadians(angles[i]);
            // Converts the angle to a pixel offset from the centre. The cast truncates toward
            // zero, which moves the point by less than one pixel.
            int pixel = bitmap.getPixel((int) (chart.getWidth() / 2f + r * Math.cos(a)),
                    (int) (chart.getHeight() / 2f + r * Math.sin(a)));
            // Compares hex strings, so a failure shows readable ARGB values, labelled with the
            // host's resource name and angle, for example "chart2 at 135°".
            assertEquals(screen.getResources().getResourceEntryName(host) + " at " + angles[i] + "°",
                    Integer.toHexString(colours[i]), Integer.toHexString(pixel));
        }
    }
}
