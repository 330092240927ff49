/*
 * Builds one swipeable flash-card page per Card and flips it between question and answer on tap.
 * instantiateItem inflates the page and starts it on the question side. It loads the question and
 * answer HTML into two WebViews and scaled JPEGs from the app's external "Files" directory. It
 * then wires a tap on the click layout to flipCardImage, which hands the views to a FlipAnimation
 * together with this adapter. Multiple-choice cards use an answer ListView and an instruction
 * TextView as the back side instead of the answer image and text. State shared with the rest of
 * the app is the blockFlip gate and the static LearnActivity fields question and selectedPage.
 */
package ch.velvania.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.velvania.activities.LearnActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.FlipAnimation;
import ch.velvania.utils.Global;

import java.io.File;
import java.util.List;

public class LearnPageAdapter extends PagerAdapter {
    private Context context;
    private List<Card> cards;
    /**
     * Checked by every page's tap listener; while true, taps do nothing, and setBlockFlip is the
     * only writer.
     */
    private boolean blockFlip = false;
    /**
     * Not read here except to pass through to each AnswersAdapter.
     */
    private Boolean preview;

    public LearnPageAdapter(Context context, List<Card> cards, Boolean preview) {
        super();
        this.context = context;
        this.cards = cards;
        this.preview = preview;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState below ignores whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the activity's selected page index whatever object is passed; the two
        // changeQuestionResponse helpers also call this, so the position handed to FlipAnimation
        // is that index rather than the tapped page's own position.
        return LearnActivity.selectedPage;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Held in a final local so the tap listener below can pick the matching flip overload.
        final Boolean isMultipleChoice = cards.get(position).isMultipleChoiceOn();
        // Inflated without a parent; it is attached to the container only at the end of this
        // method.
        final View cardPage = LayoutInflater.from(context).inflate(R.layout.card_fragment, null);
        final ImageView fragmentQuestionImage = cardPage.findViewById(R.id.fragmentQuestionImage);
        final WebView fragmentQuestionText = cardPage.findViewById(R.id.fragmentQuestionText);
        final ImageView fragmentAnswerImage = cardPage.findViewById(R.id.fragmentAnswerImage);
        final WebView fragmentAnswerText = cardPage.findViewById(R.id.fragmentAnswerText);
        final RelativeLayout clickLayout = cardPage.findViewById(R.id.fragmentLayoutKlick);
        final TextView separatorOne = cardPage.findViewById(R.id.separator1);
        final TextView separatorTwo = cardPage.findViewById(R.id.separator2);
        final ListView answerListView = cardPage.findViewById(R.id.multiAnswerList);
        final TextView answerTextView = cardPage.findViewById(R.id.multiAnswerText);
        final ImageView topicMultipleView = cardPage.findViewById(R.id.fragmentTopicMultiple);
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) answerTextView.setTypeface(Global.LEXIA_LT);

        // Each newly built page starts on its question side, so the shared flag is reset on every
        // instantiation.
        LearnActivity.question = true;
        // Both branches show the question image and text and hide the back-side views; they differ
        // in the topic marker and the instruction text.
        if (isMultipleChoice) {
            fragmentQuestionImage.setVisibility(View.VISIBLE);
            fragmentQuestionText.setVisibility(View.VISIBLE);
            fragmentAnswerImage.setVisibility(View.INVISIBLE);
            fragmentAnswerText.setVisibility(View.INVISIBLE);
            clickLayout.setVisibility(View.VISIBLE);
            answerListView.setVisibility(View.INVISIBLE);
            answerTextView.setVisibility(View.INVISIBLE);
            topicMultipleView.setVisibility(View.VISIBLE);

            // The instruction is two strings joined: the first at 1.1x size and bold, the second
            // appended at 0.8x, giving a heading followed by a smaller hint.
            Spannable text = new SpannableString(context.getResources().getString(R.string.multichoiceTitle1)  );
            text.setSpan(new RelativeSizeSpan(1.1f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
            answerTextView.setText(text);
            text = new SpannableString(context.getResources().getString(R.string.multichoiceTitle2));
            text.setSpan(new RelativeSizeSpan(0.8f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerTextView.append(text);
        }
        else {
            fragmentQuestionImage.setVisibility(View.VISIBLE);
            fragmentQuestionText.setVisibility(View.VISIBLE);
            fragmentAnswerImage.setVisibility(View.INVISIBLE);
            fragmentAnswerText.setVisibility(View.INVISIBLE);
            clickLayout.setVisibility(View.VISIBLE);
            answerListView.setVisibility(View.INVISIBLE);
            answerTextView.setVisibility(View.INVISIBLE);
            // Non-multiple-choice pages clear the text so no instruction appears if the view is
            // ever shown.
            answerTextView.setText("");
            topicMultipleView.setVisibility(View.INVISIBLE);
        }
        Log.e("--->", "Page nr:" + position + " Question: " + cards.get(position).getTitle());
        // Parse answers into adapter
        if (cards.get(position).getAnswers() != null) {
            if (cards.get(position).getAnswers().size() > 0){
                answerListView.setAdapter(new AnswersAdapter(context, cards.get(position).getAnswers(), preview));
            }
        }
        // Wraps the card's HTML in a single-cell table with 90% width and height and 5% margins,
        // so the text is centred in the WebView.
        String htmlStart = "<html><head>";
        String style1 = "\t\t<style type = \"text/css\">";
        String style2 = "table { width:90%; height:90%; vertical-align: center; margin-left:5%; margin-top:5%;}";
        String style3 = "td\t{ color: #003355; text-align: center; vertical-align: center; }\t";
        String styleEnd = "\t</style>";
        String htmlHeadEnd = "</head>";
        String htmlBodyStart = "<body>\t\t";
        String tableStart = "\t<table>";
        String trStart = "\t\t<tr>";
        String tdStart = "\t\t\t<td>";
        String tdEnd = "\t\t</td>\t";
        String trEnd = "</tr></table>";

        String htmlBodyEnd = "</body>";
        String htmlEnd = "</html>";

        // The wrapper ends inside an open td and stringEnd closes it; card text is inserted
        // between them as raw HTML.
        final String stringStart = htmlStart + style1 + style2 + style3 + styleEnd + htmlHeadEnd + htmlBodyStart + tableStart + trStart + tdStart;
        final String stringEnd = tdEnd + trEnd + htmlBodyEnd + htmlEnd;

        final String questionText = stringStart + cards.get(position).getQuestionText() + stringEnd;
        final String answerText = stringStart + cards.get(position).getAnswerText() + stringEnd;

        // loadData is given base64 so characters such as # or % in the markup are not read as URL
        // syntax; getBytes uses the platform default charset.
        final String questionHTML = Base64.encodeToString(questionText.getBytes(), Base64.NO_PADDING);
        final String answerHTML = Base64.encodeToString(answerText.getBytes(), Base64.NO_PADDING);

        // Any other APPBASIS value falls through, and both WebViews stay empty.
        switch(AppContext.APPBASIS) {
            case SCHREINER:
                fragmentQuestionText.loadData(questionHTML, "text/html", "base64");
                fragmentAnswerText.loadData(answerHTML, "text/html", "base64");
                break;
            case MEDIENMACHER:
                // The asset base URL lets the @font-face rule in getStartHTML load its font file
                // from the app's assets.
                fragmentQuestionText.loadDataWithBaseURL("file:///android_asset/", getStartHTML(false) + cards.get(position).getQuestionText() + getEndHTML(), "text/html", "UTF-8", "");
                fragmentAnswerText.loadDataWithBaseURL("file:///android_asset/", getStartHTML(false) + cards.get(position).getAnswerText() + getEndHTML(), "text/html", "UTF-8", "");
                break;
        }

        // Load question and answer images from file
        try {
            // A null path, meaning no external files directory, makes both images count as absent
            // below.
            String fullPath = getPath();
            // The card's image field only signals whether an image exists; the file actually read
            // is built from the card id, e.g. <path>/questionImage-7.jpg for id 7. If the getter
            // returns null, equals throws, and the catch below logs it and skips the rest of this
            // block.
            if (cards.get(position).getQuestionImage().equals("") || fullPath == null) {
                Log.i("--->", "NOT have Question Image");
                separatorOne.setVisibility(View.GONE);
                fragmentQuestionImage.setImageDrawable(null);
                ViewGroup.LayoutParams lp = fragmentQuestionImage.getLayoutParams();
                // The view is collapsed to 1 pixel instead of GONE because flipCardImage treats a
                // GONE first view as the already-flipped state.
                lp.height = 1;
                fragmentQuestionImage.setLayoutParams(lp);
            }
            else {
                Log.i("--->", "Have Question Image");
                separatorOne.setVisibility(View.VISIBLE);
                fragmentQuestionImage.setImageBitmap(loadImage(fullPath + "/questionImage-" + cards.get(position).getId() + ".jpg"));
            }
            if (cards.get(position).getAnswerImage().equals("") || fullPath == null) {
                Log.i("--->", "NOT have Answer Image");
                separatorTwo.setVisibility(View.GONE);
                fragmentAnswerImage.setImageDrawable(null);
                ViewGroup.LayoutParams lp = fragmentAnswerImage.getLayoutParams();
                lp.height = 1;
                fragmentAnswerImage.setLayoutParams(lp);
            }
            else {
                Log.i("--->", "Have Answer Image");
                separatorTwo.setVisibility(View.VISIBLE);
                fragmentAnswerImage.setImageBitmap(loadImage(fullPath + "/answerImage-" + cards.get(position).getId() + ".jpg"));
            }
            // Re-hides the back side after the image setup, so the page always opens on the
            // question.
            fragmentAnswerText.setVisibility(View.INVISIBLE);
            fragmentAnswerImage.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // On failure the page is still added and returned, but any image steps after the
            // throwing one are skipped.
            Log.e("ERROR", "Load answer Image Problem");
        }

        clickLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blocked flip is dropped, not queued, so a tap made while blocked is lost.
                if (blockFlip) return;
                if (isMultipleChoice)
                    changeQuestionResponse(fragmentQuestionImage,
                            fragmentQuestionText,
                            answerListView,
                            answerTextView,
                            cardPage,
                            topicMultipleView);
                else changeQuestionResponse(fragmentQuestionImage,
                        fragmentQuestionText,
                        fragmentAnswerImage,
                        fragmentAnswerText,
                        cardPage);
            }
        });

        ((ViewPager) container).addView(cardPage, null);

        // The same View is the key that isViewFromObject and destroyItem expect.
        return cardPage;
    }

    /**
     * Get Image File path
     *
     * @return the external files directory path, or null if unavailable
     */
    private String getPath(){
        // Resolves the app-specific external directory named "Files" and returns its path string,
        // or null when getExternalFilesDir gives none.
        String fullPath = null;
        File storageDir = null;

        storageDir = context.getExternalFilesDir("Files");

        if (storageDir != null) {
            fullPath = "" + storageDir.toString();
        }
        else {
            fullPath = null;
        }
        return fullPath;
    }

    /**
     * Function for rotation of normal cards
     *
     * @param questionImage
     * @param questionText
     * @param answerImage
     * @param answerText
     * @param cardPage
     */
    private void changeQuestionResponse(ImageView questionImage, WebView questionText, ImageView answerImage, WebView answerText, View cardPage) {
        // Normal cards flip from the question image and text to the answer image and text; no
        // topic view is involved.
        flipCardImage(questionImage, answerImage, questionText, answerText, cardPage, getItemPosition(cardPage), null);
    }

    /**
     * Performs a card refresh
     * @param position
     */
    public void refreshCard(int position) {
        // Positions at or past the end of the list are ignored; otherwise the card's correct count
        // is passed to the activity.
        if (cards.size() > position) LearnActivity.changeQuestionResponseCard(cards.get(position).getCorrectCount());
    }

    /**
     * Function for rotation of multiple choice cards
     */
    private void changeQuestionResponse(ImageView questionImage, WebView questionText, ListView answerList, TextView answerText, View cardPage, ImageView topicImage) {
        // For multiple-choice cards the answer list and instruction text take the place of the
        // answer image and text, and the topic marker is passed along to the animation.
        flipCardImage(questionImage, answerList, questionText, answerText, cardPage, getItemPosition(cardPage), topicImage);
    }

    /**
     * Starts the flip animation of a card
     *
     * @param firstImage
     * @param secondView
     * @param firstText
     * @param secondText
     * @param cardPage
     * @param position
     * @param topicImage
     */
    private void flipCardImage(View firstImage, View secondView, View firstText, View secondText, View cardPage, int position, View topicImage) {
        // The animation receives this adapter and the position. It runs reversed when the first
        // image is GONE, i.e. when the card is showing its back.
        FlipAnimation animation = new FlipAnimation(firstImage, secondView, firstText, secondText, this, position, topicImage);
        if (firstImage.getVisibility() == View.GONE)
        {
            animation.reverse();
        }
        // The animation is applied to the fragmentLayout container rather than to the individual
        // views.
        cardPage.findViewById(R.id.fragmentLayout).startAnimation(animation);
    }

    /**
     * Important for blocking CardFlipping
     *
     * @param blockFlip
     */
    public void setBlockFlip(boolean blockFlip) {
        // Lets callers freeze all pages, e.g. while other UI is active, without rebuilding them.
        this.blockFlip = blockFlip;
    }

    /**
     * Load Scaled Image
     * @param path
     * @return
     */
    private Bitmap loadImage(String path) {
        // Get the dimensions of the View
        int targetW = 400;
        // The target box is 400x300 pixels; with scaleFactor at 1 these values reach the sampling
        // decoder unchanged.
        int targetH = 300;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        // Get the dimensions of the bitmap
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);

        int scaleFactor = 1;

        return decodeSampledBitmapFromResource(path, targetW * scaleFactor, targetH * scaleFactor);
    }

    /**
     * Decodes in two passes: a bounds-only pass reads outWidth and outHeight, then a real decode
     * uses the chosen inSampleSize to limit memory.
     */
    private static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Picks a subsample factor from the smaller of the two rounded ratios. Example: 1600x1200
     * against 400x300 gives ratios 4 and 4, so 4. A 1000x300 image gives width ratio 3 and height
     * ratio 1, so 1 and full size. A file that cannot be read reports non-positive bounds, so 1 is
     * kept and the final decode returns null.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);

        }
        return inSampleSize;
    }

    private String getStartHTML(Boolean inverted) {
        String htmlStart = "<html><head>";
        String style1 = "\t\t<style type = \"text/css\">";
        String fontFaceStart = "\t\t\t@font-face{";
        String fontFamily = "\t\t\t\tfont-family: 'lexia';";
        String fontSource = "\t\t\t\tsrc: url(\"file:///android_asset/lexiastdrg.ttf\");";
        String fontFaceEnd = "\t\t\t}";

        String style2 = "\t\t\ttable { font-family: lexia; width:90%; height:90%; vertical-align: center; margin-left:5%; margin-top:5%;}";
        String style3 = "";
        if (inverted) {
            style3 = "\t\t\ttd\t{ font-family: 'lexia'; color: %23fffff; text-align: center; vertical-align: center; }\t";
        } else {
            style3 = "\t\t\ttd\t{ font-family: 'lexia'; color: #1e507b; text-align: center; vertical-align: center; }\t";
        }
        String styleEnd = "\t</style>";
        String htmlHeadEnd = "</head>";
        String htmlBodyStart = "<body>\t\t";
        String tableStart = "\t<table>";
        String trStart = "\t\t<tr>";
        String tdStart = "\t\t\t<td>";

        return htmlStart + style1 + fontFaceStart + fontFamily + fontSource + fontFaceEnd + style2 + style3 + styleEnd + htmlHeadEnd + htmlBodyStart + tableStart + trStart + tdStart;
    }

    /**
     * Closes the td, tr, table, body and html opened by getStartHTML; the two must be used as a
     * pair around the card text.
     */
    private String getEndHTML() {
        String tdEnd = "\t\t</td>\t";
        String trEnd = "</tr></table>";

        String htmlBodyEnd = "</body>";
        String htmlEnd = "</html>";
        return tdEnd + trEnd + htmlBodyEnd + htmlEnd;
    }
}
