/*
 * Holds one wood species' row: a display name, a group label, an integer uFSB and five q
 * coefficients, with ql defaulting to 0.01.
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models

data class ShrinkageSwellingItem(
    var name: String,
    var group: String,
    var uFSB: Int,
    var qr: Double,
    var qt: Double,
    var qV: Double,
    var qA: Double,
    var qT: Double,
    var ql : Double = 0.01,
)
