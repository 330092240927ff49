/*
 * Builds and shows a bottom-sheet dialog with the results of ShrinkageSwellingCalculatorActivity;
 * an instance is a function object, so each invocation opens a new sheet. It inflates the results
 * layout and wires a dismiss button and a copy-to-clipboard button. It then hands the sheet to the
 * activity's configure methods to fill in texts, formulas and values, and only after that sets the
 * sheet as dialog content and shows it.
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout

import ch.velvania.schreinerlernapp.calculatormodule.R
import ch.velvania.schreinerlernapp.calculatormodule.extensions.addElasticTouchEffect

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShrinkageSwellingResultsDialogAction (private val activity: ShrinkageSwellingCalculatorActivity): () -> Unit {
    override fun invoke() {
        val dialog = BottomSheetDialog(activity)
        // A null root is passed because the dialog supplies the parent when setContentView is
        // called.
        val bottomSheetView = activity.layoutInflater.inflate(R.layout.bottomsheet_results, null)

        val idBtnDismiss = bottomSheetView.findViewById<LinearLayout>(R.id.idBtnDismiss)
        idBtnDismiss.addElasticTouchEffect()
        idBtnDismiss.setOnClickListener {
            dialog.dismiss()
        }

        val idBtnCopyToClipboard = bottomSheetView.findViewById<LinearLayout>(R.id.idBtnCopyToClipboard)
        idBtnCopyToClipboard.addElasticTouchEffect()
        idBtnCopyToClipboard.setOnClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // searchedValueResult is read at click time, so the clip holds whatever the activity
            // stores then, under the label "result".
            val clip = ClipData.newPlainText("result", activity.searchedValueResult)
            clipboard.setPrimaryClip(clip)
        }

        // These calls fill the inflated view before it is attached, so the sheet appears already
        // populated.
        activity.configureResultSearchedGivenTexts(bottomSheetView)
        activity.configureResultsValue(bottomSheetView)
        activity.configureFormelResultsViews(bottomSheetView)
        activity.configureValuesResultsViews(bottomSheetView)
        activity.configureQFormelWithValuesIfNeeded(bottomSheetView)

        // Besides the dismiss button, back or an outside tap also closes the sheet.
        dialog.setCancelable(true)
        dialog.setContentView(bottomSheetView)
        dialog.show()
    }
}
