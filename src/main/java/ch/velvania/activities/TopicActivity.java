/*
 * Lets the user browse the topic tree one level at a time and mark whole branches as selected. The
 * static homeTopic holds the topic whose children are listed (null at the root), topics holds
 * those children, and selectedTopics is a stack of list header views from the root title down to
 * the current level. addHeader moves one level down and backThemeActivity one level up; each
 * reloads topics from DataController and ends in fillList, which prunes empty folders, builds a
 * new TopicListAdapter and hands it to Sync. When started with a SelectedTopicID extra, onCreate
 * rebuilds the header stack for that topic's ancestors before the first addHeader.
 */
package ch.velvania.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.velvania.adapters.TopicListAdapter;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Topic;
import ch.velvania.network.Sync;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;
import ch.velvania.utils.TopicHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Klasse um die Themen zu verwalten
 */
public class TopicActivity extends BaseNavActivity {
    private ImageButton homeButton;
    private ImageButton themeBackButton;
    private Context context;
    private List<Topic> topics;
    private TopicListAdapter adapter;
    /**
     * Static, so it is shared by every instance and readable from outside; onCreate clears it
     * first so a value left by an earlier instance does not carry over.
     */
    public static Topic homeTopic;
    /**
     * True only when started with a nonzero SelectedTopicID; it makes the first addHeader list the
     * given topic's children instead of the root.
     */
    private boolean fromTest;
    /**
     * True until the root title header has been added; once false, addHeader replaces the deepest
     * header with one named after the new level.
     */
    private Boolean isTopNav;
    /**
     * Header views from the root title at index 0 to the current level at the end; its size is the
     * navigation depth, and a size of 1 means the root is shown.
     */
    private List<View> selectedTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        this.context = this;

        // Unsynced topics are reset only while Sync is not running; a failure is only logged and
        // the screen still opens.
        if (!Sync.getInstance().isRunning()) {
            try {
                DataController.getInstance(this).resetAllNotSyncedTopics();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        this.isTopNav = true;
        this.fromTest = false;

        this.homeButton = findViewById(R.id.themeHomeButton);
        this.homeButton.setVisibility(View.INVISIBLE);

        this.selectedTopics = new ArrayList<>();
        this.themeBackButton = findViewById(R.id.themeBackButton);

        // Sync gets this activity as its target here and again in every fillList, together with
        // the new adapter.
        Sync.getInstance().setCurrentActivityAsTarget(this);

        //Ueberpruefen, ob ein Topic ausgewaehlt wurde und dieses uebergeben wurde, wenn ja wird dieses vorselektiert
        TopicActivity.homeTopic = null;
        Intent intent = getIntent();
        // 0 is both the default and the root parent id, so a missing extra opens the root level.
        int topicId = intent.getIntExtra("SelectedTopicID", 0);

        if (topicId != 0 ) {
            try {
                this.isTopNav = false;
                this.fromTest = true;
                TopicActivity.homeTopic = DataController.getInstance(this).loadTopicsFromDBWhereId(topicId);

                int topicParent = TopicActivity.homeTopic.getParentId();
                this.homeButton.setVisibility(View.VISIBLE);
                // Walks up from the topic's parent until parent id 0, inserting each ancestor's
                // header at index 0 so the stack ends up root first. For example, topic 12 under 4
                // under 1 gives [1, 4] after the loop; the root title is then put in front and
                // addHeader appends 12.
                while(topicParent != 0){
                    Topic tempTopic = DataController.getInstance(this).loadTopicsFromDBWhereId(topicParent);
                    LayoutInflater inflater = LayoutInflater.from(this);

                    View headerView = inflater.inflate(R.layout.list_header, null);
                    ConstraintLayout headerbackground = headerView.findViewById(R.id.headerBackGround);
                    TextView title = headerView.findViewById(R.id.headerText);

                    // Ancestor headers get the yellow shape; the root title and headers made by
                    // addHeader keep the layout's own background.
                    headerbackground.setBackgroundResource(R.drawable.myshape_yellow);
                    title.setText(tempTopic.getName() + "");
                    selectedTopics.add(0, headerView);

                    topicParent = tempTopic.getParentId();
                }

                LayoutInflater inflater = LayoutInflater.from(this);
                View headerView = inflater.inflate(R.layout.list_header, null);

                TextView title = headerView.findViewById(R.id.headerText);
                title.setText(getResources().getText(R.string.headerTopicTitle));
                selectedTopics.add(0, headerView);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // With homeTopic null and fromTest false this lists the root topics; with a start topic it
        // lists that topic's children.
        this.addHeader(TopicActivity.homeTopic);

        findViewById(R.id.themeBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backThemeActivity();
            }
        });

        findViewById(R.id.themeHomeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemeActivity();
            }
        });

        // Opens StartmodeActivity filtered to the current level, passing 0 at the root;
        // FLAG_ACTIVITY_CLEAR_TOP reuses a StartmodeActivity already in the task and closes the
        // activities above it.
        findViewById(R.id.themeStartButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), StartmodeActivity.class);
                intent.putExtra("TopicFiltered", true);
                if (TopicActivity.homeTopic == null) {
                    intent.putExtra("SelectedTopicID", 0);
                } else {
                    intent.putExtra("SelectedTopicID", TopicActivity.homeTopic.getTopicID());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Marks the whole branch under the current level, or every topic at the root, then
        // rebuilds the list so the adapter shows the new state.
        findViewById(R.id.selectAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubTopicsSelectedForTopics(TopicActivity.homeTopic, true);
                fillList();
            }
        });

        findViewById(R.id.deselectAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubTopicsSelectedForTopics(TopicActivity.homeTopic, false);
                fillList();
            }
        });

        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);

    }

    /**
     * Hides selectAllButton as soon as one listed topic is a folder and shows it otherwise,
     * including for an empty list; deselectAllButton is not touched here.
     */
    private void showHideSelectButtons(List<Topic> topicList){

        for (Topic topic: topicList){

            if(topic.getTyp().equals("folder")) {

                findViewById(R.id.selectAllButton).setVisibility(View.INVISIBLE);
                return;
            }
        }
        findViewById(R.id.selectAllButton).setVisibility(View.VISIBLE);
    }

    /**
     * Moves the list down to parentTopic's children. Only the very first call without a start
     * topic ignores parentTopic and loads parent id 0, so every later call needs a non-null
     * parentTopic. If the level has no children, topics becomes an empty list while headers,
     * homeTopic and the adapter stay as they were.
     */
    public void addHeader(Topic parentTopic) {

        ListView listView = findViewById(R.id.themenList);
        List<Topic> topicList = new ArrayList<>();
        int id;

        if(topics == null && !this.fromTest)//Nur beim allerersten Mal
            id = 0;
        else
            id = parentTopic.getTopicID();

        try {
            topicList = DataController.getInstance(this).loadTopicsFromDBWhereParentId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (topicList.size() > 0) {

            showHideSelectButtons(topicList);

            topics = topicList;
            // First entry: the root title header is added and the flag cleared, so every later
            // call takes the else branch.
            if (isTopNav) {
                LayoutInflater inflater = LayoutInflater.from(this);

                View headerView = inflater.inflate(R.layout.list_header, null);
                TextView title = headerView.findViewById(R.id.headerText);

                // Only the MEDIENMACHER build restyles the title and swaps the back button
                // drawable, looked up by name at run time; SCHREINER keeps the layout defaults.
                switch (AppContext.APPBASIS) {
                    case SCHREINER: break;
                    case MEDIENMACHER:
                        title.setTypeface(Global.LEXIA_BD);
                        int drawableId = this.context.getResources().getIdentifier("button_highlight_home", "drawable", this.context.getPackageName());
                        themeBackButton.setBackgroundResource(drawableId);
                        break;
                }
                title.setText(getResources().getText(R.string.headerTopicTitle));
                listView.addHeaderView(headerView, null, false);
                selectedTopics.add(headerView);
                homeButton.setVisibility(View.INVISIBLE);
                isTopNav = false;
            } else {
                // Only the deepest header is attached to the ListView: the current last one is
                // removed before the new level's header is added and pushed.
                int lastpos = selectedTopics.size() - 1;

                listView.removeHeaderView(selectedTopics.get(lastpos));

                LayoutInflater inflater = LayoutInflater.from(this);

                View headerView = inflater.inflate(R.layout.list_header, null);
                TextView title = headerView.findViewById(R.id.headerText);

                switch (AppContext.APPBASIS) {
                    case SCHREINER: break;
                    case MEDIENMACHER:
                        title.setTypeface(Global.LEXIA_BD);
                        int drawableId = this.context.getResources().getIdentifier("button_highlight_back", "drawable", this.context.getPackageName());
                        themeBackButton.setBackgroundResource(drawableId);
                        break;
                }
                title.setText(parentTopic.getName() + "");
                listView.addHeaderView(headerView, null, false);
                selectedTopics.add(headerView);
                homeButton.setVisibility(View.VISIBLE);
            }
            // homeTopic advances only once a non-empty level has been found.
            TopicActivity.homeTopic = parentTopic;
            this.fillList();

        } else
            topics = new ArrayList<>();

    }

    /**
     * Methode zum setzen des Downloadstatus
     *
     * @param value 0 fuer Text A, 1 fuer Text B
     * @param text  anzuzeigender Text
     */
    public void setProgressText(int value, String text) {

        // progressTextA and progressTextB come from the base class; if the chosen view is null, or
        // value is neither 0 nor 1, the call does nothing.
        switch (value) {
            case 0:
                if (progressTextA == null) {
                    return;
                }

                progressTextA.setText(text);
                break;
            case 1:
                if (progressTextB == null) {
                    return;
                }

                progressTextB.setText(text);
                break;
            default:
                break;
        }
    }

    public void fillList() {

        ListView listView = findViewById(R.id.themenList);
        listView.setHeaderDividersEnabled(false);

        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER){
            listView.setDividerHeight(3);
        }

        // Collects folders whose children include none with getDisplay() true, or whose children
        // could not be loaded, so they are dropped. For example, [folder A with one displayed
        // child, folder B with none, cardset C] becomes [A, C]; cardsets are never dropped.
        List<Topic> emtyTopics = new ArrayList<>();
        Topic topic;
        for (int i = 0; i < topics.size(); i++) {
            topic = topics.get(i);

            // A root-level topic whose synced value is not 5 stops the scan, so it and every topic
            // after it stay in the list unchecked.
            if (topic.getParentId() == 0 && topic.getSynced() != 5)
                break;

            if (topic.getTyp().equals("folder")) {
                try {
                    List<Topic> subTopics = DataController.getInstance(this).loadTopicsFromDBWhereParentId(topic.getTopicID());

                    boolean subTopicsDisplayed = false;
                    for (int j = 0; j < subTopics.size(); j++) {
                        if (subTopics.get(j).getDisplay()) {
                            subTopicsDisplayed = true;
                            break;
                        }
                    }

                    if (!subTopicsDisplayed) {
                        emtyTopics.add(topic);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    emtyTopics.add(topic);
                }
            }
        }
        // removeAll changes the topics list itself, so setSubTopicsSelectedForTopics and later
        // calls see the pruned list.
        topics.removeAll(emtyTopics);

        // A new adapter is built on every call rather than refreshing the old one, and Sync
        // receives it together with this activity each time.
        this.adapter = new TopicListAdapter(this, this, topics, topics.size());
        listView.setAdapter(this.adapter);

        Sync.getInstance().setCurrentActivityAsTarget(this);
        Sync.getInstance().setAdapter(this.adapter);
    }

    /**
     * Verlassen der Activity.
     */
    private void closeThemeActivity() {
        finish();
    }

    /**
     * Geht einen Menupunkt zurueck.
     */
    private void backThemeActivity() {
        // A stack of one header or fewer means the root is shown, so going back leaves the screen.
        if (selectedTopics.size() > 1) {
            ListView listView = findViewById(R.id.themenList);

            int lastpos = selectedTopics.size() - 1;
            View lastPosHeader = selectedTopics.get(lastpos);
            selectedTopics.remove(lastpos);

            // Re-attaches the header that is now last, since addHeader detached it when moving
            // down.
            if(selectedTopics.size() > 1){
                listView.addHeaderView(selectedTopics.get(this.selectedTopics.size() - 1), null, false);
            }

            // Back at the root, the title is re-added with the one-argument addHeaderView, which
            // ListView treats as selectable, unlike the non-selectable form addHeader uses.
            if(selectedTopics.size() == 1){
                listView.addHeaderView(selectedTopics.get(0));
                homeButton.setVisibility(View.INVISIBLE);
                if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER){
                    int drawableId = this.context.getResources().getIdentifier("button_highlight_home", "drawable", this.context.getPackageName());
                    themeBackButton.setBackgroundResource(drawableId);
                }
            }else
                homeButton.setVisibility(View.VISIBLE);

            listView.removeHeaderView(lastPosHeader);

            Topic topic;
            try {
                // homeTopic is the level being left (its list may be empty), and its parent is the
                // level to show. For example, listing the children of 12, with 12 under 4,
                // sets homeTopic to 4 and loads the children of 4. A parent of 0 means the root
                // and sets homeTopic to null.
                topic = DataController.getInstance(this).loadTopicsFromDBWhereId(TopicActivity.homeTopic.getTopicID());
                if (topic.getParentId() == 0) {
                    TopicActivity.homeTopic = null;
                } else {
                    TopicActivity.homeTopic = DataController.getInstance(this).loadTopicsFromDBWhereId(topic.getParentId());
                }

                // The level shown is the parent's children, loaded by parent id, so a parent of 0
                // loads the root topics.
                this.topics = DataController.getInstance(this).loadTopicsFromDBWhereParentId(topic.getParentId());

                showHideSelectButtons(this.topics);

            } catch (SQLException e) {
                e.printStackTrace();
            }
            listView.setHeaderDividersEnabled(false);

            this.fillList();
        } else {
            this.closeThemeActivity();
        }
    }

    /**
     * Sets the selection flag on parentTopic and every folder and cardset below it, or on all
     * topics in the database when parentTopic is null, then mirrors the flag on the listed topics
     * in memory.
     */
    public void setSubTopicsSelectedForTopics(Topic parentTopic, Boolean isSelected){

        try {
            if(parentTopic != null){

                List<Topic> subTopics = new ArrayList<>();
                List<Topic> subCardSets = new ArrayList<>();
                List<Topic> unprosessedSubItems = new LinkedList<>();
                subTopics.add(parentTopic);

                // The walk starts from the currently listed topics, not a fresh load, so folders
                // that fillList pruned are left out along with anything below them; types other
                // than folder and cardset are skipped and not descended into.
                for(Topic item: this.topics){
                    switch (item.getTyp()){
                        case "folder":
                            subTopics.add(item);
                            unprosessedSubItems.add(item);
                            break;
                        case "cardset":
                            subCardSets.add(item);
                            break;
                        default:
                            break;
                    }
                }

                // Breadth-first walk: each folder taken from the front of the queue has its
                // children loaded, and subfolders are queued in turn. For example, listed [F1
                // folder, C1 cardset] with F1 holding [C2, F2] and F2 empty gives ids [P, F1, F2,
                // C1, C2].
                while(unprosessedSubItems.size() != 0){

                    Topic topic = unprosessedSubItems.remove(0);
                    if(topic != null){
                        List<Topic> newFolders = DataController.getInstance(this).loadTopicsFromDBWhereParentId(topic.getTopicID());
                        for(Topic item: newFolders){
                            switch (item.getTyp()){
                                case "folder":
                                    subTopics.add(item);
                                    unprosessedSubItems.add(item);
                                    break;
                                case "cardset":
                                    subCardSets.add(item);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                List<Integer> ids = new ArrayList<>();
                for(Topic item: subTopics){
                    ids.add(item.getTopicID());
                }
                for(Topic item: subCardSets){
                    ids.add(item.getTopicID());
                }

                // One bulk update covers all ids; then TopicHelper.countAllItemsForParents runs
                // for each folder id, parentTopic included, but not for cardsets.
                DataController.getInstance(this).updateMultiTopicSelection(ids, isSelected);
                for(Topic item: subTopics){
                    TopicHelper.countAllItemsForParents(item.getTopicID(), this,false);
                }

            }else{
                List<Integer> ids = DataController.getInstance(this).loadAllTopicIdsFromDB();
                DataController.getInstance(this).updateMultiTopicSelection(ids, isSelected);
            }
            // Status 2 for selected and 0 for deselected is written on the listed topics only; the
            // click handlers then call fillList to rebuild the adapter from them.
            for( Topic item: this.topics){
                item.setSelected(isSelected);
                item.setSelectedStatus(isSelected ? 2 : 0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTopBarId() {
        return R.id.themeHeadView;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.margin;
    }

    /**
     * Back goes up one level and closes the screen only from the root.
     */
    @Override
    public void onBackPressed() {
        this.backThemeActivity();
    }
}
