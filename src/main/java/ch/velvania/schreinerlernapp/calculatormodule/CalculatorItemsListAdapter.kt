/*
 * Builds list rows that pair a title with an icon: the title array sets the row count through
 * ArrayAdapter, and getView fills each row from both arrays at the same position.
 */
package ch.velvania.schreinerlernapp.calculatormodule

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

class CalculatorItemsListAdapter(
    private val context: Activity,
    private val title: Array<String>,
    private val imgid: Array<Int>
) :
    ArrayAdapter<String>(context, R.layout.calculator_items_list_view, title) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.calculator_items_list_view, null, true)

        val cardTitle = rowView.findViewById(R.id.cardTitle) as TextView
        val iconImage = rowView.findViewById(R.id.iconImage) as ImageView

        cardTitle.text = title[position]
        // imgid is read at the same index as title, so it needs at least as many entries as title
        // or this throws.
        iconImage.setImageResource(imgid[position])

        return rowView
    }
}
