/*
 * Feeds the fixed density table into a spinner: the closed view shows a name with its density, and
 * each drop-down row shows only the name on the primary colour. Both view methods fetch the item
 * by position and pass it to a private helper that fills the TextViews and sets their text white.
 * The list is the shared companion array, and the layout resource is 0 because both overridden
 * methods inflate their own layouts.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.velvania.schreinerlernapp.calculatormodule.R
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.BulkDensityItem
import ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models.BulkDensityItemsModel
import java.util.Locale

class BulkDensityItemsModelAdapter (context: Context) :
ArrayAdapter<BulkDensityItem>(context, 0, BulkDensityItemsModel.allValues)
{

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Shadows the parameter so a new inflation can replace it; a non-null convertView is
        // reused, keeping its old views and only resetting their text.
        var convertView = convertView

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bulk_density_spinner, parent, false)
        }

        // Set name and density text
        val bulkDensityItem = getItem(position)
        if (bulkDensityItem != null) {
            setItemForTree(convertView!!, bulkDensityItem)
        }

        // The !! holds because a null convertView was replaced by an inflated one above.
        return convertView!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Unlike getView, this ignores convertView and inflates a new row on every call.
        val view = layoutInflater.inflate(R.layout.item_bulk_density_spinner_dropdown, parent, false)
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.primary))
        val bulkDensityItem = getItem(position)
        if (bulkDensityItem != null) {
            setNameForTree(view, bulkDensityItem)
        }
        return view
    }

    /**
     * Fills only the name; the density is left out of drop-down rows.
     */
    private fun setNameForTree(view: View, bulkDensityItem: BulkDensityItem) {
        val itemNameView = view.findViewById<TextView>(R.id.itemName)
        itemNameView.text =  bulkDensityItem.name
        itemNameView.setTextColor(context.getColor(R.color.white))
    }

    /**
     * Fills name and density, so 1.15 shows as "1.15" and 0.6 as "0.60".
     */
    private fun setItemForTree(view: View, bulkDensityItem: BulkDensityItem) {
        val itemNameView = view.findViewById<TextView>(R.id.itemName)
        val itemValueView = view.findViewById<TextView>(R.id.itemValue)
        itemNameView.setTextColor(context.getColor(R.color.white))
        itemValueView.setTextColor(context.getColor(R.color.white))
        itemNameView.text = bulkDensityItem.name
        // Locale.ROOT keeps the '.' of "0.44" on every device: the insert buttons copy this text
        // into the input fields, which read it with toDouble. Values are rounded to two decimals.
        itemValueView.text = String.format(Locale.ROOT, "%.2f",bulkDensityItem.density)
    }
}
