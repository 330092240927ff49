/*
 * Builds the settings screen. Three fixed group titles feed an expandable list, whose adapter also
 * gets the stored number of correct answers a card needs. Taps on groups 1 and 2 act on the data
 * store at once. The top bar's buttons open other screens, and the help and statistics buttons
 * also finish this one. The expand listener keeps at most one group open. The translucent status
 * flag is cleared last, after BaseNavActivity.setContentView has made the status bar transparent
 * and padded the top navigation bar.
 */
package ch.velvania.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import ch.velvania.adapters.SettingsListAdapter;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.CorrectAnswer;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;

import java.util.ArrayList;

/**
 * Expandable settings list: group 0 chooses how many correct answers a card needs, groups 1 and 2
 * reset the learning progress and delete the contents.
 */
public class SettingsActivity extends BaseNavActivity
{
    /**
     * Group titles in list order; their indexes are the groupPosition values tested in the click
     * listener.
     */
    ArrayList<String> parent;
    ExpandableListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        parent = new ArrayList<>();
        parent.add("RICHTIGE ANTWORTEN");
        parent.add("LERNFORTSCHRITT ZURÜCKSETZEN");
        parent.add("INHALTE LÖSCHEN");
        // The adapter reads the child of group 0 only.
        ArrayList<String> child = new ArrayList<>();
        child.add("");

        // 1 when the value was never saved.
        int correctAnswers = getSharedPreferences("LearnAppPreferences", MODE_PRIVATE).getInt("CorrectAnswers", 1);
        listView = findViewById(R.id.settingsExpandableList);

        // Only this app basis gets the bold title font and 3 px dividers.
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            TextView title = findViewById(R.id.settingsTitle);
            title.setTypeface(Global.LEXIA_BD);
            listView.setDividerHeight(3);
        }

        // Removes the default expand arrow and the space reserved for it.
        listView.setIndicatorBounds(0, 0);
        listView.setGroupIndicator(null);
        // The stored count is 1-based and the enum index is 0-based: 1 selects
        // CorrectAnswer.values()[0], and 2 selects the second constant.
        listView.setAdapter(new SettingsListAdapter(this, parent, child, CorrectAnswer.values()[correctAnswers - 1]));

        //Set TopNavigation
        findViewById(R.id.themenConstraint).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), TopicActivity.class);
                startActivity(myIntent);
            }
        });

        findViewById(R.id.calculatorConstraint).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), CalculatorMainActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.favoritenConstraint).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), FavoriteActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // finish() comes first, so back from help does not return here; the topic,
                // calculator and favourite buttons leave settings on the stack.
                finish();

                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), HelpActivity.class);
                startActivity(myIntent);
            }
        });

        findViewById(R.id.statisticButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();

                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), StatisticActivity.class);
                startActivity(myIntent);
            }
        });

        //opens only one section of the list at a time
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int i)
            {
                // Collapses every other group: expanding group 2 collapses groups 0 and 1.
                for (int j = 0; j < parent.size(); j++)
                {
                    if (j != i)
                    {
                        listView.collapseGroup(j);
                    }
                }
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id)
            {
                // Both actions run on the tap itself, with no confirmation, whether the group is
                // opening or closing.
                if (groupPosition == 1)
                {
                    DataController.getInstance(SettingsActivity.this).resetAllDataInContextAndUserDefaults();
                    Toast.makeText(getApplicationContext(), "Lernfortschritt zurückgesetzt", Toast.LENGTH_SHORT).show();
                }
                else if (groupPosition == 2)
                {
                    // After this, learning has no cards until content is loaded again.
                    DataController.getInstance(SettingsActivity.this).clearDatabase();
                    // as DataBaseHelper.onUpgrade does: the next start offers the content load again
                    getSharedPreferences("updateDateSeconds", MODE_PRIVATE).edit().clear().commit();
                    Toast.makeText(getApplicationContext(), "Inhalte gelöscht", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the tap to ExpandableListView's default handling, which
                // expands or collapses the group.
                return false;
            }
        });

        // Clears the translucent status flag, which would otherwise keep the transparent status
        // bar colour from taking effect.
        setWindowFlag(SettingsActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
    }

    @Override
    public int getTopBarId() {
        // The view that BaseNavActivity pads by the status bar height.
        return R.id.top_navigation_bar;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.padding;
    }
}
