package ch.velvania.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import ch.velvania.CustomCheckBoxLayout;
import ch.velvania.lernapp.R;
import ch.velvania.model.Answer;
import ch.velvania.utils.AppContext;

import java.util.List;

/**
 * handles presentation and logic of the answers
 */
public class AnswersAdapter extends BaseAdapter {
    private Context context;
    private List<Answer> answerList;
    /**
     * Unboxed by the checks in getView, so a null value throws a NullPointerException there.
     */
    private Boolean showResult; // defines if results are shown or not

    /**
     * Initializes this AnswerAdapters whenever it is created
     * @param context of the current Activity
     * @param answerList with answers
     * @param showResult indicates if result is shown or not
     */
    public AnswersAdapter(Context context, List<Answer> answerList, Boolean showResult) {
        this.context = context;
        // Kept by reference: picking an answer calls setAnswerPicked on the caller's own Answer
        // objects, so the picks are visible outside this adapter.
        this.answerList = answerList;
        this.showResult = showResult;
        // A card shown for answering starts with nothing picked; its rows then keep the picks.
        if (!showResult) {
            for (Answer answer : answerList) {
                answer.setAnswerPicked(false);
            }
        }
        // Reads the size at once, so answerList must not be null when the adapter is created.
        Log.e("---->", "CONSTRUCTOR   NR Answer: " + answerList.size());
    }
    /** Returns number of Answers */
    @Override
    public int getCount() {
        return answerList.size();
    }
    /** Returns the position as item */
    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the Answer; callers must index answerList
        // themselves.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     *  Inflates new View for list_answer-item
     *  (every answerItem will allways have the same view except the showResult-selection).
     * @param position of answer-item in the ListView
     * @param convertView of the list-entry
     * @param parent with ViewGroup
     * @return rowView with customized list_answer-layout based on showResults-flag, answer-correctness, etc.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Answer currentAnswer = answerList.get(position);

        // A fresh row is inflated on every call and convertView is ignored, so each row's views
        // and click listener belong to that row only.
        View rowView = LayoutInflater.from(context).inflate(R.layout.list_answer, null);

        final CustomCheckBoxLayout listAnswerCheckbox = rowView.findViewById(R.id.listAnswerCheckbox);
        final WebView listAnswerWeb = rowView.findViewById(R.id.listAnswerWeb);
        final RelativeLayout listAnswerBackground = rowView.findViewById(R.id.listAnswerBackground);
        RelativeLayout answerClickLayout = rowView.findViewById(R.id.listAnswerClick);

        // show answers without correct-picked color
        Boolean isAnswerPicked = false;
        listAnswerWeb.loadDataWithBaseURL("file:///android_asset/", getStartHTML(isAnswerPicked) + currentAnswer.getText() + getEndHTML(), "text/html", "UTF-8", null);
        // Lets the colour of listAnswerBackground show through behind the text.
        listAnswerWeb.setBackgroundColor(Color.TRANSPARENT);

        /** Different Layout depending on showResult-flag */

        // no results shown
        if(!showResult) {
            // A rebuilt row (scroll, re-layout) takes the answer's pick, so the pick is kept.
            listAnswerCheckbox.setChecked(currentAnswer.isAnswerPicked());
            // if checked
            if (listAnswerCheckbox.isChecked()){
                // set answerPicked to true (picked)
                answerList.get(position).setAnswerPicked(true);
                listAnswerWeb.loadDataWithBaseURL("file:///android_asset/", getStartHTML(true) + currentAnswer.getText() + getEndHTML(), "text/html", "UTF-8", null);
                listAnswerBackground.setBackgroundResource(R.color.orange);
                listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);
                listAnswerCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_checkbox_full));
            } else {
                // answerPicked is false (not picked)
                answerList.get(position).setAnswerPicked(false);
                listAnswerBackground.setBackgroundResource(R.color.gray_light);
                listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);
            }

        // results are shown
        } else if(showResult){
            // no click possible here because question is done
            answerClickLayout.setEnabled(false);

            // answer-picked-color depending on picked or not (if answer not picked parameter = false)
            if(currentAnswer.isAnswerPicked()){
                listAnswerBackground.setBackgroundResource(R.color.gray_dark);
                listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);
                isAnswerPicked = true;
                // showing white in HTML
                listAnswerWeb.loadDataWithBaseURL("file:///android_asset/", getStartHTML(isAnswerPicked) + currentAnswer.getText() + getEndHTML(), "text/html", "UTF-8", null);
            } else {
                listAnswerWeb.loadDataWithBaseURL("file:///android_asset/", getStartHTML(isAnswerPicked) + currentAnswer.getText() + getEndHTML(), "text/html", "UTF-8", null);
                listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(R.color.gray_light);
                listAnswerBackground.setBackgroundResource(R.color.gray_light);
            }

            // set checkboxes for answer-view if result-flag is activated
            // (result-view)

            // show green checkbox for correct answers
            if(currentAnswer.isCorrect()){
                listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);
                listAnswerCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_v_checkbox_green));
            }

            // show red checkbox for false-answered answers
            if(currentAnswer.isAnswerPicked()){
                // This runs only for picked answers, so it is true exactly when isCorrect is
                // false, which gives red for a wrong pick. A correct pick keeps the green icon set
                // above. A null isCorrect throws a NullPointerException on toString.
                if(!currentAnswer.isAnswerPicked().toString().equals(currentAnswer.isCorrect().toString())){
                    listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);
                    listAnswerCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_v_checkbox_red));
                }
            }

        }

        /**
         * ListView onClick-logic
         */
        answerClickLayout.setOnClickListener(new View.OnClickListener() {
            // Attached in both modes. In results mode answerClickLayout was disabled above, so
            // taps do not reach this listener.
            @Override
            public void onClick(View view) {
                // reverse isChecked
                listAnswerCheckbox.setChecked(!listAnswerCheckbox.isChecked());

                // if checked
                if (listAnswerCheckbox.isChecked()) {
                    // set answerPicked to true (picked)
                    answerList.get(position).setAnswerPicked(true);
                    // Selected rows get white text on the orange background; unselected rows go
                    // back to dark text on light gray.
                    listAnswerWeb.loadDataWithBaseURL("file:///android_asset/", getStartHTML(true) + currentAnswer.getText() + getEndHTML(), "text/html", "UTF-8", null);
                    listAnswerBackground.setBackgroundResource(R.color.orange);

                    //Background of the check box layout (image-view in CustomCheckBoxLayout)
                    listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);

                    // change background if image is checked
                    listAnswerCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_checkbox_full));

                } else {
                    // set answerPicked to false (not picked)
                    answerList.get(position).setAnswerPicked(false);
                    listAnswerWeb.loadDataWithBaseURL("file:///android_asset/", getStartHTML(false) + currentAnswer.getText() + getEndHTML(), "text/html", "UTF-8", null);
                    listAnswerBackground.setBackgroundResource(R.color.gray_light);

                    //Background of the check box layout (image-view in CustomCheckBoxLayout)
                    listAnswerCheckbox.findViewById(R.id.backgroundViewCheckBox).setBackgroundResource(android.R.color.transparent);

                    // change background if image is not checked
                    listAnswerCheckbox.setButtonDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                }
            }
        });

        return rowView;
    }

    /**
     * HTML-Syntax that will be added before each answer
     *
     * @param isSelected flag
     * @return String with prepared html code
     */
    private String getStartHTML(Boolean isSelected){
        String htmlStartTag = "<html>";
        String htmlHeadTag = "<head><style type = \"text/css\">";

        String htmlFontDeclarations = "";
        String htmlBodyTag = "";

        String htmlFontSize = "5px";
        String htmlEndTag = "</style>";
        String htmlHeadEndTag = "</head>";
        String htmlBodyStartTag = "<body>";
        // Opens a paragraph that getEndHTML closes, so the two must always wrap the answer text as
        // a pair.
        String htmlParagraphTag = "<p>\t";

        // SCHREINER shares the default branch, so any other APPBASIS value gets the same style
        // without the custom font.
        switch (AppContext.APPBASIS) {
            case SCHREINER:
            default:
                htmlBodyTag = "body, p, span\t{ color: #1e507b; text-align: left; vertical-align: center; text-size: "+htmlFontSize+";}\t";
                if(isSelected){
                    htmlBodyTag = "body, p, span\t{ color: #ffffff; text-align: left; vertical-align: center; text-size: "+htmlFontSize+";}\t";
                }
                break;
            case MEDIENMACHER:
                htmlFontDeclarations = "\t\t\t@font-face{";
                htmlFontDeclarations += "\t\t\t\tfont-family: 'lexia';";
                htmlFontDeclarations += "\t\t\t\tsrc: url(\"file:///android_asset/lexiastdrg.ttf\");";
                htmlFontDeclarations += "\t\t\t}";

                htmlBodyTag = "body, p, span\t{ font-family: lexia; color: #1e507b; text-align: left; vertical-align: center; text-size: "+htmlFontSize+";}\t";//Medienmacher Tag

                if(isSelected){
                    htmlBodyTag = "body, p, span\t{ font-family: lexia; color: #ffffff; text-align: left; vertical-align: center; text-size: "+htmlFontSize+";}\t"; //Medienmacher Tag
                }

                break;
        }

        // Order matters: the style block must close before </head>, and the body ends with an open
        // <p> that the answer text goes into.
        return htmlStartTag + htmlHeadTag + htmlFontDeclarations + htmlBodyTag + htmlEndTag + htmlHeadEndTag + htmlBodyStartTag + htmlParagraphTag;
    }
    /** HTML parts after answer * @return closing html */
    private String getEndHTML(){
        String htmlBodyEndTag = "\t</p></body></html>";
        return htmlBodyEndTag;
    }

    /** rule if result should be shown
     * @return true of false
     */
    public Boolean isShowResult() {
        return showResult;
    }

    /**
     * Only rows built after this call use the new flag; existing rows change only when the list
     * view asks for them again, for example after notifyDataSetChanged.
     */
    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }
}
