/*
 * Lists the six q parameters the calculator can work with. toString returns displayName, so lists
 * and string templates show that text instead of the constant name.
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models

enum class ShrinkageSwellingQParameterModel(val displayName: String) {
    qr("\uD835\uDC5Er"),
    qt("\uD835\uDC5Et"),
    qT("\uD835\uDC5E\u22A5"),
    ql("\uD835\uDC5El"),
    qA("\uD835\uDC5EA"),
    qV("\uD835\uDC5EV");

    override fun toString() = displayName
}
