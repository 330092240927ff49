/*
 * Shows help as an expandable list of section titles chosen by the app basis, with at most one
 * section open at a time. Tapping the third section also offers to send feedback mail to an
 * address read from the app config. Navigation buttons open the other screens. The statistic and
 * settings buttons finish this screen first, so back does not return to it; the theme, calculator
 * and favourites buttons leave it on the stack.
 */
package ch.velvania.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ch.velvania.adapters.HelpListAdapter;
import ch.velvania.lernapp.R;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;
import ch.velvania.utils.AppConfig;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;

import java.util.ArrayList;

public class HelpActivity extends BaseNavActivity
{
    /**
     * Section titles filled by getHelpFromFile. They must exist before the adapter is built, and
     * their count bounds the collapse loop.
     */
    ArrayList<String> parent;
    ExpandableListView listView = null;
    /**
     * Read once when the activity object is constructed, before onCreate runs.
     */
    private String feedbackAddress = new AppConfig().getConfigString("FEEDBACK_MAIL");

    /**
     * ON CREATE
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_activity);

        getHelpFromFile();
        listView = findViewById(R.id.helpExpandableList);

        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            TextView title = findViewById(R.id.helpTitle);
            title.setTypeface(Global.LEXIA_BD);
            listView.setDividerHeight(3);
        }

        // Zero bounds and a null indicator remove the default expand arrow from the group rows.
        listView.setIndicatorBounds(0, 0);
        listView.setGroupIndicator(null);
        listView.setAdapter(new HelpListAdapter(this, parent));

        //Set TopNavigation
        //activate Theme Switch Button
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

        //activate Calcualtor Switch Button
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

        //activate Favorites Switch Button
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

        //change Help Button to selected Icon
        ImageButton helpButton = findViewById(R.id.helpButton);
        helpButton.setImageDrawable(getDrawable(R.drawable.ic_help_button_selected));

        //activate Statistic button
        findViewById(R.id.statisticButton).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Finishing first keeps help out of the back stack, so back from the statistics
                // screen skips it.
                closeHelp();

                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), StatisticActivity.class);
                startActivity(myIntent);
            }
        });

        //activate Settings button
        findViewById(R.id.SettingButton).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                closeHelp();

                Intent myIntent = new Intent();
                myIntent.setClass(view.getContext(), SettingsActivity.class);
                startActivity(myIntent);
            }
        });

        //opens only one section of Helplist at a time
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {

            @Override
            public void onGroupExpand(int i)
            {
                // Example: expanding group 1 collapses groups 0 and 2, so only one section stays
                // open.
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
                // Position 2 is the third title, which is the feedback entry in both title lists.
                if (groupPosition == 2)
                {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/html");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackAddress});
                    // The mail is pre-addressed to the configured feedback address with an empty
                    // subject. The chooser lets the user pick any app that handles the send
                    // action.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                    try
                    {
                        HelpActivity.this.startActivity(Intent.createChooser(sendIntent, "Mail:"));
                    } catch (ActivityNotFoundException ex)
                    {
                        // Shown when no installed app can handle the send action.
                        Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the list handle the click as well, so the feedback group
                // still expands or collapses after the mail chooser opens.
                return false;
            }
        });

        setWindowFlag(HelpActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);

    }

    private void closeHelp()
    {
        HelpActivity.this.finish();
    }

    /**
     * Fill the help section titles for the current app
     */
    private void getHelpFromFile()
    {
        parent = new ArrayList<>();

        // A basis not listed here leaves the list empty, which gives a help screen with no
        // sections.
        switch (AppContext.APPBASIS)
        {
            case SCHREINER:
                parent.add("ANLEITUNG");
                parent.add("IMPRESSUM / KONTAKT");
                parent.add("FEEDBACK");
                break;
            case MEDIENMACHER:
                parent.add("Anleitung");
                parent.add("Impressum / Kontakt");
                parent.add("Feedback");
                break;
        }
    }

    @Override
    public int getTopBarId() {
        // Names this layout's top bar view for the base navigation activity.
        return R.id.top_navigation_bar;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.padding;
    }
}
