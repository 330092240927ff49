/*
 * Lists the cards marked as favourites, or shows an empty-state message when there are none or
 * loading fails, and wires the navigation buttons. The favourites tab is drawn as selected, and
 * tapping it finishes this screen. The other tabs start their screens on top without finishing
 * this one, so back returns here. A separate button starts a learning session limited to favourite
 * cards.
 */
package ch.velvania.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.velvania.adapters.FavoriteListAdapter;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;

import java.sql.SQLException;
import java.util.List;

public class FavoriteActivity extends BaseNavActivity
{
    /**
     * ON CREATE
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorit_activity);

        // This is the screen height in raw pixels, not density-independent units. Below 600, the
        // empty-state text is shrunk to size 17, which setTextSize treats as scaled pixels.
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            // The view id is looked up by resource name at run time instead of through a generated
            // id constant.
            TextView title = findViewById(getResources().getIdentifier("favoritsTitle", "id", getPackageName()));
            title.setTypeface(Global.LEXIA_BD);

        }

        if(heightPixels < 600){
            TextView noFavoritText = findViewById(R.id.favoritNoFavoritText);
            noFavoritText.setTextSize(17);
        }

        //loading Favorits into the list
        loadFavorits();

        //change color of favorites button and text
        ImageView favoritButton = findViewById(R.id.homeFavoritenButton);
        TextView favoritButtonText = findViewById(R.id.homeFavoritenButtonText);
        // Marks this screen's own tab as current with the filled star icon and a white label.
        favoritButton.setImageDrawable(getDrawable(R.drawable.star_fill_orange));
        favoritButtonText.setTextColor(AppContext.getContext().getColor(R.color.white));

        //Set TopNavigation
        //activate Theme Switch Button
        findViewById(R.id.themenConstraint).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts the topic screen on top of this one; this activity stays in the back
                // stack.
                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), TopicActivity.class);
                startActivity(myIntent);
            }
        });

        //activate Calcualtor Switch Button
        findViewById(R.id.calculatorConstraint).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(view.getContext(), CalculatorMainActivity.class);
                startActivity(intent);
            }
        });

        //close activity by press Favorite button
        findViewById(R.id.favoritenConstraint).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the favourites tab while already here closes this screen and returns to
                // the one below it in the back stack.
                closeFavorites();
            }
        });

        //activate Settings button
        findViewById(R.id.SettingButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), SettingsActivity.class);

                startActivity(myIntent);
            }
        });

        //activate Statistic button
        findViewById(R.id.statisticButton).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), StatisticActivity.class);

                startActivity(myIntent);
            }
        });

        //activate Help button
        findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), HelpActivity.class);

                startActivity(myIntent);
            }
        });

        //activate newCard Button
        findViewById(R.id.favoritLearnCards).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), StartmodeActivity.class);
                // The extra tells the start screen to use only favourite cards. CLEAR_TOP means
                // that if that screen already runs in the task, the activities above it are
                // removed instead of a second copy being stacked.
                intent.putExtra("FavoritsFiltered",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setWindowFlag(FavoriteActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);

    }

    private void loadFavorits()
    {
        ConstraintLayout noFavorit = findViewById(R.id.favoritNoFavoritContent);
        ConstraintLayout favorit = findViewById(R.id.favoritContent);

        ListView listView = findViewById(R.id.favoritList);

        // Stays null if loading throws, which falls through to the empty-state branch.
        List<Card> favorits = null;

        try
        {
            favorits = DataController.getInstance(this).loadFavoritsCardsFromDB();
        }
        catch (SQLException e)
        {
            // A database error is only logged; the user then sees the no-favourites message.
            e.printStackTrace();
        }
        if (favorits != null && favorits.size() > 0)
        {
            // INVISIBLE hides a container but keeps its layout space, so the two containers only
            // swap visibility.
            noFavorit.setVisibility(View.INVISIBLE);
            favorit.setVisibility(View.VISIBLE);

            FavoriteListAdapter adapter = new FavoriteListAdapter(this, favorits);
            listView.setAdapter(adapter);
        }
        else
        {
            // Covers both an empty list and a failed load.
            noFavorit.setVisibility(View.VISIBLE);
            favorit.setVisibility(View.INVISIBLE);

            if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
                TextView title = findViewById(R.id.favoritNoFavoritText);
                TextView sub = findViewById(R.id.favoritNoFavoritTitle);
                TextView footer = findViewById(R.id.favoritNoFavoritFootNote);

                title.setTypeface(Global.LEXIA_RG);
                sub.setTypeface(Global.LEXIA_BD);
                footer.setTypeface(Global.LEXIA_BD);
            }

        }
    }

    private void closeFavorites()
    {
        FavoriteActivity.this.finish();
    }

    @Override
    public int getTopBarId() {
        // Names this layout's top bar view for the base navigation activity.
        return R.id.top_navigation_bar;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        // Returns the padding component, the same value the help screen returns.
        return DrawingTopComponent.padding;
    }
}
