/*
 * Checks the favourites screen on content stored from the content service. With no marked card it
 * shows the empty panel. After cards 3 and 7 are marked, it lists their titles in that order. Its
 * learn button opens the mode screen with FavoritsFiltered and CLEAR_TOP set, and LearnCardsTest's
 * helpers then run rounds from that screen.
 */
package ch.velvania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.velvania.AppTestSupport;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import contentservice.ContentService;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private ContentService service;

    @Before
    public void storedContent() throws Exception {
        // Statics left by earlier tests are cleared before the service and the database are set up
        // again.
        AppTestSupport.resetAppSingletons();
        service = AppTestSupport.startContentService();
        AppTestSupport.storeContentFromService(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void markedCardsAreListedAndLearnedWithoutThemTheEmptyPanelShows() throws Exception {
        // Built before any card is marked, so the empty panel shows.
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.favoritNoFavoritContent).getVisibility());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.favoritContent).getVisibility());

        // marked as the learn screen's star does it
        DataController data = DataController.getInstance(RuntimeEnvironment.getApplication());
        for (int id : new int[]{3, 7}) {
            Card card = data.loadCardsFromDBWhereId(id);
            card.setIsFavorit(true);
            data.updateCard(card);
        }

        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Runs posted list work so the rows exist as child views.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.favoritNoFavoritContent).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.favoritContent).getVisibility());
        ListView list = screen.findViewById(R.id.favoritList);
        List<String> titles = new ArrayList<>();
        // Reads only rows that are laid out, which covers both favourites.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.favoriteText)).getText().toString());
        }
        assertEquals(Arrays.asList("Kernholz", "Hobel"), titles);

        screen.findViewById(R.id.favoritLearnCards).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartmodeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("FavoritsFiltered", false));
        // Masks out the other flags, so only CLEAR_TOP is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // neither card's topic is selected: normal and preview mode still learn both
        StartmodeActivity start = LearnCardsTest.startmode(started);
        for (int mode : new int[]{R.id.startmodeNormalButton, R.id.startmodePreviewButton}) {
            // Both modes show card 3, Kernholz, first, as 1 of 2 with one empty bullet.
            LearnCardsTest.showing(LearnCardsTest.open(start, mode), "Kernholz", 1, 2, "○");
        }
    }
}
