package ch.velvania.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.Global;

import java.util.List;

/**
 * Shows the titles of favorite cards, one row per Card in cardList, in list order.
 */
public class FavoriteListAdapter extends BaseAdapter {

    private Context context;
    private List<Card> cardList;

    /**
     * Initializes the adapter with context and newly created cardList of favorites
     *
     * @param context
     * @param cardList
     */
    public FavoriteListAdapter(Context context, List<Card> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    /**
     * Returns length of cardList that will be displayed in the list View
     *
     * @return cardList.size
     */
    @Override
    public int getCount() {
        return cardList.size();
    }

    /**
     * Required by ListView - returns the position
     *
     * @param position
     * @return position
     */
    @Override
    public Object getItem(int position) {
        // Returns the position, not the Card; a click handler has to look the card up in cardList.
        return position;
    }

    /**
     * Gets the itemID from position in presented ListView
     *
     * @param position
     * @return position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gets info from list_favorite-item and changes the text (card.title) with the card-List as adapter
     *
     * @param position
     * @param convertView
     * @param parent
     * @return rootView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Card card = cardList.get(position);
        // A new row is inflated on every call and convertView is never reused.
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_favorite, null);
        TextView menuItemText = rootView.findViewById(R.id.favoriteText);

        // Only the MEDIENMACHER basis switches to the Lexia typeface; other bases keep the layout
        // font.
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            menuItemText.setTypeface(Global.LEXIA_RG);
        }
        
        menuItemText.setText(card.getTitle());

        return rootView;
    }

    /**
     * For onClickListener of cardList-items in ListView
     *
     * @param position
     * @return true
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
