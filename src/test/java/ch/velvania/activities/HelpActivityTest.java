/*
 * Drives the help screen's expandable list by tapping group rows. The manual opens, and opening
 * the imprint collapses the manual. The third group sends a chooser wrapping a mail addressed to
 * FEEDBACK_MAIL. The expected address is read from the config.json asset in the source tree, so
 * the check follows edits to that file.
 */
package ch.velvania.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import ch.velvania.AppTestSupport;
import ch.velvania.lernapp.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void freshApp() throws Exception {
        // No content service is needed here; only the statics are reset.
        AppTestSupport.resetAppSingletons();
    }

    @Test
    public void manualAndImprintOpenOneAtATimeAndFeedbackWritesAMail() throws Exception {
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.helpExpandableList);

        View manual = tapGroup(list, 0);
        assertEquals(View.VISIBLE, manual.findViewById(R.id.manualLayoutContainer).getVisibility());

        View imprint = tapGroup(list, 1);
        // Opening group 1 collapsed group 0.
        assertFalse(list.isGroupExpanded(0));
        assertEquals(View.VISIBLE, imprint.findViewById(R.id.imprintLayoutContainer).getVisibility());
        String text = ((TextView) imprint.findViewById(R.id.imprintText)).getText().toString();
        assertTrue(text, text.startsWith("Herausgeber\n"));

        tapGroup(list, 2);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Read straight from the file rather than through the app's config loading.
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), "UTF-8");
        assertArrayEquals(new String[]{new JSONObject(config).getString("FEEDBACK_MAIL")},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Taps the group's row; returns the row below it (its content once opened). */
    static View tapGroup(ExpandableListView list, int group) {
        // The flat position counts the expanded children too. getChildAt indexes visible rows
        // only, hence the offset by the first visible position.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        // Runs the posted expand work before the child row is looked up.
        ShadowLooper.idleMainLooper();
        int content = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        // Null if no such row is laid out.
        return list.getChildAt(content - list.getFirstVisiblePosition());
    }
}
