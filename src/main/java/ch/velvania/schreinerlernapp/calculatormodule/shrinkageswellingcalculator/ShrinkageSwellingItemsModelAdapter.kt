/*
 * Supplies a spinner with the fixed wood table from ShrinkageSwellingItemsModel.allValues, so
 * adapter position n is the nth entry of that array. The closed spinner view shows a species' name
 * and its uFSB value, while each dropdown row shows only the name. The closed view reuses
 * convertView, but dropdown rows are inflated anew on every call. The isEnabled flag is read each
 * time getView binds a row, so a change to it shows only once the spinner redraws its selected
 * view.
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ch.velvania.schreinerlernapp.calculatormodule.R
import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models.ShrinkageSwellingItem
import ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models.ShrinkageSwellingItemsModel

/**
 * Resource id 0 is never used, because both overridden view methods inflate their own layouts.
 */
class ShrinkageSwellingItemsModelAdapter(context: Context) : ArrayAdapter<ShrinkageSwellingItem>(
    context, 0, ShrinkageSwellingItemsModel.allValues
) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Applies only to the value text and the item container of the closed view; dropdown rows
     * ignore it.
     */
    var isEnabled: Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is safe to reuse because setItemForTree rewrites every field it
        // shows, including the enabled state.
        val view = convertView ?: layoutInflater.inflate(R.layout.item_bulk_density_spinner, parent, false)
        getItem(position)?.let { setItemForTree(view, it, parent) }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_bulk_density_spinner_dropdown, parent, false)
        // If getItem returns null, the freshly inflated row is returned without a name.
        getItem(position)?.let { setNameForTree(view, it) }
        return view
    }

    private fun setNameForTree(view: View, shrinkageSwellingItem: ShrinkageSwellingItem) {
        val idItemName = view.findViewById<TextView>(R.id.itemName)
        idItemName.text = shrinkageSwellingItem.name
    }

    private fun setItemForTree(view: View, shrinkageSwellingItem: ShrinkageSwellingItem, parent: ViewGroup) {
        val idItemName = view.findViewById<TextView>(R.id.itemName)
        val idItemValue = view.findViewById<TextView>(R.id.itemValue)
        val idItemSpinner = view.findViewById<ConstraintLayout>(R.id.itemSpinner)
        idItemName.text = shrinkageSwellingItem.name
        // The integer is shown as plain text, e.g. Fichte shows "32".
        idItemValue.text = shrinkageSwellingItem.uFSB.toString()
        idItemValue.isEnabled = isEnabled
        idItemSpinner.isEnabled = isEnabled
    }
}
