/*
 * Builds one list row per Topic for a TopicActivity screen. Each row gets a sync/download icon for
 * top-level topics, a next-level button when the local database holds subtopics, a checkbox with
 * its drawable, and an icon for the played status. The sync state is an integer on the topic from
 * 0 to 4. setSyncImage draws that state, and startDownloadTopic queues work with Sync, steps the
 * state, saves the topic and shows a loading overlay. Checking a box saves the selection, pushes
 * it down to every descendant and has TopicHelper recount the parents. Styling branches on
 * AppContext.APPBASIS.
 */
package ch.velvania.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import ch.velvania.CustomCheckBoxLayout;
import ch.velvania.activities.TopicActivity;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Topic;
import ch.velvania.network.Sync;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.Global;
import ch.velvania.utils.StatusMode;
import ch.velvania.utils.TopicHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to setup the backgrounds and fill the items for the lv_topic.
 * Contains the listener and functionality for the ListView items - Checkboxes/Download/nextButtons
 *
 */
public class TopicListAdapter extends BaseAdapter {
    /**
     * Used for inflation, resources, database access, toasts and dialogs; the loading overlay is
     * shown or hidden only when this is itself a TopicActivity.
     */
    private Context context;
    /**
     * Backing list: getCount is its size and getView reads it by position.
     */
    private List<Topic> topicList;
    /**
     * Header depth as passed in; it is read only when a checkbox is unchecked.
     */
    private int headerSize;

    /**
     * Receives addHeader(topic) from the next-level button, and from checkbox taps while that
     * button is visible.
     */
    private TopicActivity topicActivity;

    /**
     * Hides the loading overlay as soon as the adapter is built, so a newly created adapter starts
     * with no overlay from an earlier download.
     */
    public TopicListAdapter(Context context, TopicActivity topicActivity, List<Topic> topicList, int headersize) {
        super();
        this.context = context;
        this.topicList = topicList;
        this.topicActivity = topicActivity;
        this.headerSize = headersize;

        hideLoadingOverlay();
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    /**
     * Returns the position boxed, not the Topic; callers that need the topic must index topicList
     * themselves.
     */
    @Override
    public Object getItem(int idx) {
        return idx;
    }

    /**
     * The position doubles as the id, so ids are not stable if topicList is reordered.
     */
    @Override
    public long getItemId(int idx) {
        return idx;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so all styling and listeners are
     * set from scratch with no state left from another topic. The listeners capture this row's
     * views and topic, and mutate the shared Topic object as well as the database.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // get current topic
        final Topic topic = topicList.get(position);

        // inflate the xml-layout for the rows to the current view; make sure that the "inflate" parameter is null - all of the list_topic.xml views can be accessed with the current view object
        View v = LayoutInflater.from(context).inflate(R.layout.list_topic, null);

        // get views from current view object
        CustomCheckBoxLayout topicCheckbox = v.findViewById(R.id.customCheckBox);
        // Background behind the checkbox; only the SCHREINER styling paints it.
        LinearLayout topicCheckboxBg = topicCheckbox.findViewById(R.id.backgroundViewCheckBox);

        // resolved by name at runtime
        int topicBackground2ID = context.getResources().getIdentifier("listTopicBackground2", "id", context.getPackageName());
        int topicBackground3ID = context.getResources().getIdentifier("listTopicBackground3", "id", context.getPackageName());
        // Both backgrounds are dereferenced only in MEDIENMACHER branches, so layouts of other
        // variants do not need these ids.
        ConstraintLayout topicBackground2 = v.findViewById(topicBackground2ID);
        ConstraintLayout topicBackground3 = v.findViewById(topicBackground3ID);

        ImageView statusImage = v.findViewById(R.id.listTopicStatusImage);
        final ImageButton button = v.findViewById(R.id.listTopicButtonNext);
        final ConstraintLayout topicNextButton = v.findViewById(R.id.listTopicButtonNextWrapper);

        final ImageView listTopicSync = v.findViewById(R.id.listTopicSync);
        final ConstraintLayout listTopicSyncWrapper = v.findViewById(R.id.listTopicSyncWrapper);

        // resolved by name at runtime, may be missing in the layout
        int syncImageViewContID = context.getResources().getIdentifier("listTopicSyncContainer", "id", context.getPackageName());
        // Null-checked wherever it is touched here, and setSyncImage null-checks it too when it is
        // passed on.
        final ConstraintLayout syncImageViewCont = v.findViewById(syncImageViewContID);

        // handle sync visibility - only show sync icon for top-level topics
        if (topic.getParentId() == 0) {
            // Snapshot used only to draw the icon now; the click handler re-reads the state
            // because startDownloadTopic changes it on the topic.
            final int localSynced = topic.getSynced();
            listTopicSync.setVisibility(View.VISIBLE);
            listTopicSyncWrapper.setVisibility(View.VISIBLE);
            if (syncImageViewCont != null) {
                syncImageViewCont.setVisibility(View.VISIBLE);
            }
            // The wrapper is handed over as the container that state 4 hides together with the
            // icon.
            setSyncImage(localSynced, listTopicSync, listTopicSyncWrapper, topic.getParentId());

            // add listener
            listTopicSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int localSynced = topic.getSynced();
                    boolean update = false;
                    // Only state 0 (download) and state 2 (update) start work. States 1 and 3 are
                    // in progress and 4 is in sync, so clicks on them do nothing. For example,
                    // state 2 sets update to true.
                    if (localSynced == 0 || localSynced == 2) {
                        if (localSynced == 2)
                            update = true;
                        // The status is matched as a string; any value other than the three cases
                        // falls through with no action.
                        switch (Sync.getInstance().checkNetworkStatus()) {
                            case "WIFI":
                                // Wi-Fi starts the download or update at once, with no
                                // confirmation.
                                startDownloadTopic(update, topic, localSynced, listTopicSync, listTopicSyncWrapper);
                                break;
                            // On mobile data a dialog asks first, with the update or download text
                            // chosen by the update flag.
                            case "MOBILE":
                                int message = R.string.updateMobileDialogDLMessage;
                                if (update)
                                    message = R.string.updateMobileDialogUPMessage;
                                // Final copy so the anonymous dialog listener can capture it.
                                final boolean mobileUpdate = update;

                                new AlertDialog.Builder(context)
                                        .setTitle(context.getResources().getString(R.string.updateMobileDialogTitle))
                                        .setMessage(context.getResources().getString(message))
                                        .setPositiveButton(context.getResources().getString(R.string.DialogYes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // setSyncImage reads the container only for state 4.
                                                // Here the new state is 1 or 3, so the container
                                                // passed is not touched.
                                                startDownloadTopic(mobileUpdate, topic, localSynced, listTopicSync, syncImageViewCont);
                                            }
                                        })
                                        .setNegativeButton(context.getString(R.string.dialogNo), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                break;
                            // With no network, the topic state stays unchanged and only a toast is
                            // shown.
                            case "NONE":
                                Toast.makeText(context, R.string.no_network_error, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });
        } else {
            listTopicSync.setVisibility(View.GONE);
            listTopicSyncWrapper.setVisibility(View.GONE);
            if (syncImageViewCont != null) {
                syncImageViewCont.setVisibility(View.GONE);
            }
        }

        // check from local db if topics have subtopics (if topics can be opened)
        List<Topic> subTopicCheck = new ArrayList<>();
        try {
            subTopicCheck = DataController.getInstance(context).loadTopicsFromDBWhereParentId(topic.getTopicID());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // show subtopic (next level) button if there are subtopics
        if (subTopicCheck.size() > 0 && (topic.getParentId() != 0 || (topic.getSynced() != 1 && topic.getSynced() != 3 && topic.getDownloadState() == 3))) {
            topicNextButton.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            // SCHREINER tints the button dark blue for top-level rows and dark black for nested
            // rows.
            if (AppContext.APPBASIS == AppContext.AppBasis.SCHREINER) {
                if (topic.getParentId() == 0)
                    button.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlueDark, null), PorterDuff.Mode.SRC_ATOP);
                else
                    button.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlackDark, null), PorterDuff.Mode.SRC_ATOP);
            }
            if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER)
                topicBackground2.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the button's space in the row. The checkbox listener also reads this
            // visibility to choose between opening the next level and toggling.
            topicNextButton.setVisibility(View.INVISIBLE);
            button.setVisibility(View.INVISIBLE);
            if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER)
                topicBackground2.setVisibility(View.GONE);
        }

        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER)
            topicCheckbox.setTypeface(Global.LEXIA_RG);

        // set name and checkbox state
        topicCheckbox.setText(topic.getName());
        // Must run before the isSelected check below, because for folders getOptionGroup rewrites
        // the topic's selected flag from its selected status.
        int optionGroup = getOptionGroup(topic);
        if (topic.isSelected()) {
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    topicCheckboxBg.setBackgroundResource(R.drawable.round_view_secondary);
                    break;
                case MEDIENMACHER:
                    topicBackground2.setBackgroundResource(R.drawable.myshape_yellow);
                    topicBackground3.setBackgroundResource(R.drawable.myshape_yellow);
                    break;
                default:
                    break;
            }
            topicCheckbox.setButtonDrawable(context.getDrawable(optionGroup));
            topicCheckbox.setChecked(true);
        } else {
            if (topic.getParentId() == 0) {
                switch (AppContext.APPBASIS) {
                    case SCHREINER:
                        topicCheckboxBg.setBackgroundResource(R.drawable.round_view_secondary_15);
                        break;
                    case MEDIENMACHER:
                        topicBackground2.setBackgroundResource(R.drawable.myshape_blue);
                        topicBackground3.setBackgroundResource(R.drawable.myshape_blue);
                        break;
                    default:
                        break;
                }
            } else {
                switch (AppContext.APPBASIS) {
                    case SCHREINER:
                        topicCheckboxBg.setBackgroundResource(R.drawable.round_view_secondary_15);
                        break;
                    case MEDIENMACHER:
                        topicBackground2.setBackgroundResource(R.drawable.myshape_blue);
                        topicBackground3.setBackgroundResource(R.drawable.myshape_blue);
                        break;
                    default:
                        break;
                }
            }
            topicCheckbox.setButtonDrawable(context.getDrawable(optionGroup));
            topicCheckbox.setChecked(false);
        }

        // Played status values other than 0, 1 and 2 keep the NEW default.
        StatusMode status = StatusMode.NEW;
        switch (topic.getPlayedStatus()) {
            case 0:
                status = StatusMode.NEW;
                break;
            case 1:
                status = StatusMode.INITIATED;
                break;
            case 2:
                status = StatusMode.ONETIMEDONE;
                break;
        }

        switch (status) {
            case NEW:
                // Resource 0 clears the background, so new topics show no status icon.
                statusImage.setBackgroundResource(0);
                break;
            case INITIATED:
                statusImage.setBackgroundResource(R.drawable.ic_status_start);
                break;
            case ONETIMEDONE:
                statusImage.setBackgroundResource(R.drawable.ic_status_one_ready);
                break;
            default:
                break;
        }

        // add listeners for subtopic button/text click and checkbox-check/-uncheck
        //onClick listener for nextTopicButton (for topics with subtopics)

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int localSynced = topic.getSynced();
                if (localSynced == 2 || localSynced == 4 || topic.getParentId() != 0) {
                    topicActivity.addHeader(topic);
                }
            }
        });

        //onCheckedListener for checkbox
        topicCheckbox.setOnCheckedChangeListener(new CustomCheckBoxLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (button.getVisibility() == View.VISIBLE) {
                    topicActivity.addHeader(topic);
                } else {
                    int localSynced = topic.getSynced();
                    // Toggling is allowed for a top-level topic that is marked for update and
                    // fully downloaded (state 2 with download state 3), one in sync (state 4), or
                    // any nested topic.
                    if ((localSynced == 2 && topic.getDownloadState() == 3) || localSynced == 4 || topic.getParentId() != 0) {
                        topic.setSelected(isChecked);
                        if (isChecked) {
                            // Uses the full and empty drawables directly; the half drawable from
                            // getOptionGroup is not used on a live toggle.
                            topicCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_checkbox_full));
                            switch (AppContext.APPBASIS) {
                                case SCHREINER:
                                    topicCheckboxBg.setBackgroundResource(R.drawable.round_view_secondary);
                                    break;
                                case MEDIENMACHER:
                                    topicBackground2.setBackgroundResource(R.drawable.myshape_yellow);
                                    topicBackground3.setBackgroundResource(R.drawable.myshape_yellow);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            topicCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                            if (headerSize == 1) {
                                switch (AppContext.APPBASIS) {
                                    case SCHREINER:
                                        topicCheckboxBg.setBackgroundResource(R.drawable.round_view_secondary_15);
                                        break;
                                    case MEDIENMACHER:
                                        topicBackground2.setBackgroundResource(R.drawable.myshape_blue);
                                        topicBackground3.setBackgroundResource(R.drawable.myshape_blue);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (AppContext.APPBASIS) {
                                    case SCHREINER:
                                        topicCheckboxBg.setBackgroundResource(R.drawable.round_view_secondary_15);
                                        break;
                                    case MEDIENMACHER:
                                        topicBackground2.setBackgroundResource(R.drawable.myshape_blue);
                                        topicBackground3.setBackgroundResource(R.drawable.myshape_blue);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        //Save selection and update other topics if needed
                        try {
                            DataController.getInstance(context).updateTopic(topic);
                            setSubTopicsSelectedForTopics(topic, isChecked);
                            TopicHelper.countAllItemsForParents(topic.getParentId(), context, false);

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // State 2 means the content needs an update; any other blocked state means
                        // it was never downloaded.
                        if (localSynced != 2)
                            Toast.makeText(context, R.string.downloadTopicFirst, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.updateTopicFirst, Toast.LENGTH_SHORT).show();
                        // Reverts the visual check, because the selection was not applied.
                        topicCheckbox.setChecked(false);
                    }
                }
            }
        });

        return v;
    }

    // method to handle syncImage assignments
    private void setSyncImage(int localSynced, ImageView imageView, ConstraintLayout syncImageCont, int topicParentId) {
        switch (localSynced) {
            case 0:
                // to download
                imageView.clearAnimation();
                // Tint follows APPBASIS: SCHREINER uses blue for top-level and black for nested
                // topics, and MEDIENMACHER uses white.
                imageView.setBackgroundResource(android.R.drawable.stat_sys_download);
                switch (AppContext.APPBASIS) {
                    case SCHREINER:
                        if (topicParentId == 0)
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlueDark, null), PorterDuff.Mode.SRC_ATOP);
                        else
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlackDark, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MEDIENMACHER:
                        imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.white, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    default:
                        break;
                }

                break;
            case 1:
                // animated download
                imageView.clearAnimation();
                imageView.setBackgroundResource(android.R.drawable.stat_sys_download);
                switch (AppContext.APPBASIS) {
                    case SCHREINER:
                        if (topicParentId == 0)
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlueDark, null), PorterDuff.Mode.SRC_ATOP);
                        else
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlackDark, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MEDIENMACHER:
                        imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.white, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    default:
                        break;
                }
                ((AnimationDrawable) imageView.getBackground()).start();
                showLoadingOverlay();
                break;
            case 2:
                // to update
                imageView.clearAnimation();
                imageView.setBackgroundResource(android.R.drawable.stat_notify_sync);
                switch (AppContext.APPBASIS) {
                    case SCHREINER:
                        if (topicParentId == 0)
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlueDark, null), PorterDuff.Mode.SRC_ATOP);
                        else
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlackDark, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MEDIENMACHER:
                        imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.white, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                // to sync
                imageView.setBackgroundResource(android.R.drawable.stat_notify_sync);
                switch (AppContext.APPBASIS) {
                    case SCHREINER:
                        if (topicParentId == 0)
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlueDark, null), PorterDuff.Mode.SRC_ATOP);
                        else
                            imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.shapeBlackDark, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MEDIENMACHER:
                        imageView.getBackground().setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.white, null), PorterDuff.Mode.SRC_ATOP);
                        break;
                    default:
                        break;
                }
                // Rotation comes from a view animation with a linear interpolator, so it turns at
                // a steady speed; state 4 and the other states clear it again.
                Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                rotation.setInterpolator(new LinearInterpolator());
                imageView.startAnimation(rotation);
                showLoadingOverlay();
                break;
            case 4:
                // in sync
                imageView.clearAnimation();
                // GONE rather than INVISIBLE, so an in-sync row takes no space for the icon.
                imageView.setVisibility(View.GONE);
                if (syncImageCont != null) {
                    syncImageCont.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the overlay, queues the topic with Sync, steps the state by one, then redraws and
     * saves. For example, download goes from 0 to 1 and update goes from 2 to 3. The last argument
     * is only passed on to setSyncImage as its container.
     */
    private void startDownloadTopic(boolean update, Topic topic, int localSynced, ImageView listTopicSync, ConstraintLayout topicNextButton) {
        showLoadingOverlay();
        if (!update) {
            Sync.getInstance().addTopicToDownload(topic);
        } else {
            // Before an update is queued, every selection is cleared through DataController.
            DataController.getInstance(context).unselectAll();
            Sync.getInstance().addTopicToUpdate(topic);
        }
        // localSynced is a local copy; writing it back with setSynced makes the next click and the
        // later row binds see the new state.
        localSynced++;
        topic.setSynced(localSynced);
        setSyncImage(localSynced, listTopicSync, topicNextButton, topic.getParentId());
        // A failed save is only printed; the in-memory topic still holds the new state.
        try {
            DataController.getInstance(context).updateTopic(topic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // method to display loading overlay, if context is TopicActivity
    private void showLoadingOverlay() {
        if (context instanceof TopicActivity) {
            ((TopicActivity) context).showLoadingDialog();
        }
    }

    // method to hide loading overlay, if context is TopicActivity
    public void hideLoadingOverlay() {
        if (context instanceof TopicActivity) {
            ((TopicActivity) context).hideLoadingDialog();
        }
    }

    /**
     * Turns selected status into flags: 1 sets neither, 2 sets down, 3 sets up, 4 sets both, and
     * other values act like 1. Folders then get empty, full, empty or half drawables, with the
     * flag set as none, true, false and true. Other types follow isSelected. Any change to the
     * flag is not saved here.
     */
    private int getOptionGroup(Topic topic) {
        int down = 0;
        int up = 0;
        switch (topic.getSelectedStatus()) {
            case 1:
                break;
            case 2:
                down++;
                break;
            case 3:
                up++;
                break;
            case 4:
                down++;
                up++;
                break;
        }

        // All four flag combinations assign a drawable below, so the 0 default is never returned
        // for folders.
        int checkbox_option = 0;
        if (topic.getTyp().equals("folder")) {
            if (down == 0 && up == 0) {
                checkbox_option = R.drawable.ic_checkbox_null;
            }
            if (down > 0 && up == 0) {
                checkbox_option = R.drawable.ic_checkbox_full;
                topic.setSelected(true);
            }
            if (down == 0 && up > 0) {
                checkbox_option = R.drawable.ic_checkbox_null;
                topic.setSelected(false);
            }
            if (down > 0 && up > 0) {
                checkbox_option = R.drawable.ic_checkbox_half;
                topic.setSelected(true);
            }

        } else {
            if (topic.isSelected()) {
                checkbox_option = R.drawable.ic_checkbox_full;
                topic.setSelected(true);
            } else {
                checkbox_option = R.drawable.ic_checkbox_null;
                topic.setSelected(false);
            }
        }

        return checkbox_option;
    }

    /**
     * Depth-first: each child is selected, saved, and then its own children are handled. A
     * SQLException is caught at the level where it happens, so only that level's loop stops. This
     * assumes the parent links form a tree; a cycle would recurse without end.
     */
    private void setSubTopicsSelectedForTopics(Topic topic, Boolean selected) {
        List<Topic> childTopics = null;
        try {
            childTopics = DataController.getInstance(context).loadTopicsFromDBWhereParentId(topic.getTopicID());
            for (Topic t : childTopics) {
                t.setSelected(selected);
                DataController.getInstance(context).updateTopic(t);
                setSubTopicsSelectedForTopics(t, selected);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No row is enabled as a list item, so all interaction goes through the listeners on the row's
     * own views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
