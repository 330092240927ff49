/*
 * Holds the fixed table of wood species as shared companion values, plus the array that the
 * spinner adapter uses as its backing data. The species are split into a "1 NH" group and a "2 LH"
 * group. Because ShrinkageSwellingItem has var properties and these instances are shared, any
 * change to a field is seen by every user of the same entry.
 */
package ch.velvania.schreinerlernapp.calculatormodule.shrinkageswellingcalculator.models

class ShrinkageSwellingItemsModel {
    companion object {

        /**
         * Arguments are in the order name, group, uFSB, qr, qt, qV, qA, qT, and ql keeps its
         * default of 0.01 in every entry. In every row qA is exactly 0.01 above qT, e.g. 0.18 and
         * 0.17 here.
         */
        val arve = ShrinkageSwellingItem("Arve", "1 NH", 22, 0.11, 0.23, 0.35, 0.18, 0.17)
        val douglasie = ShrinkageSwellingItem("Douglasie", "1 NH", 23, 0.17, 0.27, 0.45, 0.23, 0.22)
        val eibe = ShrinkageSwellingItem("Eibe", "1 NH", 22, 0.17, 0.27, 0.45, 0.23, 0.22)
        val fichte = ShrinkageSwellingItem("Fichte", "1 NH", 32, 0.17, 0.32, 0.5, 0.255, 0.245)
        val foehre = ShrinkageSwellingItem("Föhre", "1 NH", 28, 0.17, 0.31, 0.49, 0.25, 0.24)
        val laerche = ShrinkageSwellingItem("Lärche", "1 NH", 28, 0.16, 0.32, 0.49, 0.25, 0.24)
        val tanne = ShrinkageSwellingItem("Tanne", "1 NH", 32, 0.14, 0.3, 0.45, 0.23, 0.22)

        val ahorn = ShrinkageSwellingItem("Ahorn", "2 LH", 33, 0.15, 0.26, 0.42, 0.215, 0.205)
        val birke = ShrinkageSwellingItem("Birke", "2 LH", 33, 0.21, 0.28, 0.5, 0.255, 0.245)
        val birnbaum =
            ShrinkageSwellingItem("Birnbaum", "2 LH", 32, 0.16, 0.33, 0.5, 0.255, 0.245)
        /**
         * buche and rotbuche carry identical numbers under swapped names, and both are in
         * allValues, so the species can be found under either name.
         */
        val buche =
            ShrinkageSwellingItem("Buche (Rotbuche)", "2 LH", 32, 0.2, 0.41, 0.62, 0.315, 0.305)
        val buchsbaum =
            ShrinkageSwellingItem("Buchsbaum", "2 LH", 33, 0.19, 0.4, 0.6, 0.305, 0.295)
        val edelkastanie =
            ShrinkageSwellingItem("Edelkastanie", "2 LH", 24, 0.15, 0.26, 0.42, 0.215, 0.205)
        val eiche = ShrinkageSwellingItem("Eiche", "2 LH", 23, 0.18, 0.31, 0.5, 0.255, 0.245)
        val esche = ShrinkageSwellingItem("Esche", "2 LH", 23, 0.19, 0.32, 0.52, 0.265, 0.255)
        val kirschbaum =
            ShrinkageSwellingItem("Kirschbaum", "2 LH", 25, 0.17, 0.29, 0.47, 0.24, 0.23)
        val linde = ShrinkageSwellingItem("Linde", "2 LH", 35, 0.19, 0.28, 0.48, 0.245, 0.235)
        val mahagoni =
            ShrinkageSwellingItem("Mahagoni", "2 LH", 25, 0.11, 0.17, 0.29, 0.15, 0.14)
        val nussbaum =
            ShrinkageSwellingItem("Nussbaum", "2 LH", 25, 0.13, 0.2, 0.34, 0.175, 0.165)
        val pappel = ShrinkageSwellingItem("Pappel", "2 LH", 32, 0.15, 0.28, 0.44, 0.225, 0.215)
        val platane = ShrinkageSwellingItem("Platane", "2 LH", 24, 0.16, 0.3, 0.47, 0.24, 0.23)
        val rotbuche =
            ShrinkageSwellingItem("Rotbuche (Buche)", "2 LH", 32, 0.2, 0.41, 0.62, 0.315, 0.305)
        val teak = ShrinkageSwellingItem("Teak", "2 LH", 25, 0.14, 0.26, 0.41, 0.21, 0.2)
        val ulme = ShrinkageSwellingItem("Ulme", "2 LH", 24, 0.18, 0.28, 0.47, 0.24, 0.23)
        val weissbuche =
            ShrinkageSwellingItem("Weissbuche", "2 LH", 33, 0.26, 0.4, 0.67, 0.34, 0.33)

        /**
         * The array order is the spinner order: the 7 "1 NH" entries come first, then the 18 "2
         * LH" entries, 25 in total. Position 0 is therefore Arve, and any new species must be
         * added here as well as declared above, or it will not appear in the spinner.
         */
        val allValues = arrayOf(
            arve,
            douglasie,
            eibe,
            fichte,
            foehre,
            laerche,
            tanne,

            ahorn,
            birke,
            birnbaum,
            buche,
            buchsbaum,
            edelkastanie,
            eiche,
            esche,
            kirschbaum,
            linde,
            mahagoni,
            nussbaum,
            pappel,
            platane,
            rotbuche,
            teak,
            ulme,
            weissbuche,
        )
    }
}
