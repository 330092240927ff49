/*
 * Builds the views of an expandable help list whose group titles come from the string list passed
 * in. Only groups 0 and 1 have a child, one each, and what that child shows depends on
 * AppContext.APPBASIS: SCHREINER makes a layout in the inflated child visible and tints its titles
 * through setTextViewGradient, while MEDIENMACHER puts a drawable, looked up by name, into the
 * child's image view. Group rows show an open or closed arrow that follows the expanded state, and
 * group 2 shows none. Each getGroupView and getChildView call inflates a fresh view and ignores
 * convertView.
 */
package ch.velvania.adapters;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.velvania.lernapp.R;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.Global;

import java.util.ArrayList;

public class HelpListAdapter extends BaseExpandableListAdapter {
    // hold data
    private Context context;
    /**
     * Group titles in display order; their count is the group count and getGroupView reads the
     * title by position. The parameter named parent in getChildView hides this field inside that
     * method.
     */
    private ArrayList<String> parent;

    /**
     * initialize needed data and context of calling activity
     *
     * @param context
     * @param parentStr
     */
    public HelpListAdapter(Context context, ArrayList<String> parentStr) {
        this.context = context;
        this.parent = parentStr;
    }


    // child data is not needed here, the child views are built in getChildView()
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        // array parent.size
        return parent.size();
    }

    // only the first two groups (manual and imprint) have a child
    @Override
    public int getChildrenCount(int groupPosition) {
        // Position 0 (manual) or 1 (imprint) gives 1 and every other position gives 0, so group 2
        // can never expand; a new title added to the list also gets no child unless this check and
        // getChildView are extended.
        int result = 0;

        if ((groupPosition == 0) || (groupPosition == 1)){
            result = 1;
        }

        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions, so they stay tied to a title only while the list keeps its order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // set xml to view
        View rootView = LayoutInflater.from(context).inflate(R.layout.expandlist_parent, null);

        // get values from xml
        TextView helpTitle = rootView.findViewById(R.id.parentText);
        // lexia
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            helpTitle.setTypeface(Global.LEXIA_RG);
        }

        ImageView helpIndicator = rootView.findViewById(R.id.parentImage);

        // change parentImage if expanded ( depending on client-theme-flag)
        if (groupPosition == 2) {
            // Group 2 has no child, so its indicator is cleared instead of showing an arrow that
            // could never open.
            helpIndicator.setImageBitmap(null);
        } else if (isExpanded) {
            // Neither switch has a default, so for any other app basis the indicator keeps
            // whatever the inflated layout gives it.
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    helpIndicator.setImageResource(R.drawable.ic_indicator_arrow_open);
                    break;
                case MEDIENMACHER:
                    // getIdentifier resolves the drawable by name at runtime and yields 0 if no
                    // drawable of that name exists in the package.
                    int drawableID = context.getResources().getIdentifier("v_arrow_down", "drawable", context.getPackageName());
                    helpIndicator.setImageResource(drawableID);
                    break;
            }
        } else {
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    helpIndicator.setImageResource(R.drawable.ic_indicator_arrow_closed);
                    break;
                case MEDIENMACHER:
                    int drawableID = context.getResources().getIdentifier("v_arrow_right", "drawable", context.getPackageName());
                    helpIndicator.setImageResource(drawableID);
                    break;
            }
        }

        // set helpTitle, returned by array parent
        helpTitle.setText(parent.get(groupPosition).toString());

        return rootView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only, so taps on them are not reported as selections.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // set xml to view
        View rootView = LayoutInflater.from(context).inflate(R.layout.expandlist_child, null);
        // Filled only in the MEDIENMACHER cases; for SCHREINER it stays as inflated and the text
        // layouts are shown instead.
        ImageView helpContent = rootView.findViewById(R.id.helpContent);

        if (groupPosition == 0) {
            // set depending picture of help-content (manual)
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    // show new layout (manual)
                    ConstraintLayout layout = rootView.findViewById(R.id.manualLayoutContainer);
                    // The manual container is made visible only for SCHREINER in group 0.
                    layout.setVisibility(View.VISIBLE);

                    TextView manualStep1 = rootView.findViewById(R.id.manualStep1Msg);
                    TextView manualStep2 = rootView.findViewById(R.id.manualStep2Msg);
                    TextView manualStep3 = rootView.findViewById(R.id.manualStep3Msg);

                    // setTextViewGradient measures the text the view holds at this moment, so
                    // these views must already carry their final text.
                    setTextViewGradient(manualStep1);
                    setTextViewGradient(manualStep2);
                    setTextViewGradient(manualStep3);

                    TextView symbolTitle = rootView.findViewById(R.id.symbolTitle);
                    TextView noteTitle = rootView.findViewById(R.id.noteTitle);
                    TextView noteText = rootView.findViewById(R.id.noteText1);

                    setTextViewGradient(symbolTitle);
                    setTextViewGradient(noteTitle);
                    setTextViewGradient(noteText);

                    break;

                case MEDIENMACHER:
                    int drawableID = context.getResources().getIdentifier("v_manual", "drawable", context.getPackageName());
                    helpContent.setImageResource(drawableID);
                    break;
            }
        }

        // same procedure to set content of imprint-view as above
        if (groupPosition == 1) {
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    ConstraintLayout imprintLayout = rootView.findViewById(R.id.imprintLayoutContainer);

                    TextView imprintText = rootView.findViewById(R.id.imprintText);

                    // Html.fromHtml turns the markup in the imprint string resource into styled
                    // text; this view gets no gradient.
                    imprintText.setText(Html.fromHtml(context.getString(R.string.imprintText)));

                    TextView imprintTitle = rootView.findViewById(R.id.imprintTitle);
                    TextView cardInfoTitle = rootView.findViewById(R.id.cardInfoTitle);

                    setTextViewGradient(imprintTitle);
                    setTextViewGradient(cardInfoTitle);

                    // For SCHREINER the imprint container appears only here, after its texts and
                    // tints are set.
                    imprintLayout.setVisibility(View.VISIBLE);
                    break;

                case MEDIENMACHER:
                    int drawableID = context.getResources().getIdentifier("v_impressum", "drawable", context.getPackageName());
                    helpContent.setImageResource(drawableID);
                    break;
            }
        }

        return rootView;
    }

    /**
     * used by text-titles in help-menu
     * sets the gradient for view
     *
     * @param textView
     */
    private void setTextViewGradient(TextView textView) {
        // The gradient runs from (0, 0) to (text width, text size); for text 120 px wide at 40 px
        // size the line ends at (120, 40). Empty text gives a width of 0.
        float width = textView.getPaint().measureText(textView.getText().toString());
        // Both stops use R.color.secondary, so the text draws in one even colour; CLAMP keeps that
        // colour past the ends of the line.
        Shader textShader = new LinearGradient(0, 0, width, textView.getTextSize(),
                new int[]{
                        context.getColor(R.color.secondary),
                        context.getColor(R.color.secondary)
                },
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        // The shader is stored on the TextView's own paint, so it lasts for later draws of that
        // view and is not set up again when its text changes.
        textView.getPaint().setShader(textShader);

    }
}
