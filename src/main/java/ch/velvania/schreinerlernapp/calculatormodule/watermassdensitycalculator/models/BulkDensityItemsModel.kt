/*
 * Holds a fixed table of 32 named densities as companion properties and gathers them in allValues,
 * the array the spinner adapter shows. The entries are shared single instances with var
 * properties, so changing one changes it everywhere it is displayed. Values carry two decimals at
 * most, which matches the adapter's two-decimal format. Several entries share a value, such as
 * 0.68 for Birke, Nussbaum and Ulme, so an item is identified by its position, not by its density.
 */
package ch.velvania.schreinerlernapp.calculatormodule.watermassdensitycalculator.models

class BulkDensityItemsModel {
    companion object{
         val arve = BulkDensityItem(name = "Arve", density = 0.44)
        val douglasie = BulkDensityItem(name = "Douglasie", density = 0.51)
        val eibe = BulkDensityItem(name = "Eibe", density = 0.66)
        val fichte = BulkDensityItem(name = "Fichte", density = 0.45)
        val foehre = BulkDensityItem(name = "Föhre", density = 0.52)
        val laerche = BulkDensityItem(name = "Lärche", density = 0.58)
        val tanne = BulkDensityItem(name = "Tanne", density = 0.46)
        val ahorn = BulkDensityItem(name = "Ahorn (Berg-)", density = 0.63)
        /**
         * Lowest value in the table.
         */
        val balsa = BulkDensityItem(name = "Balsa", density = 0.16)
        val birke = BulkDensityItem(name = "Birke", density = 0.68)
        val birnbaum = BulkDensityItem(name = "Birnbaum", density = 0.74)
        val buchsbaum = BulkDensityItem(name = "Buchsbaum", density = 0.95)
        val ebenholz = BulkDensityItem(name = "Ebenholz-Makassar", density = 1.15)
        /**
         * Stored with one decimal; the adapter shows it as "0.60".
         */
        val edelkastanie = BulkDensityItem(name = "Edelkastanie", density = 0.6)
        val eiche = BulkDensityItem(name = "Eiche", density = 0.69)
        val erle = BulkDensityItem(name = "Erle", density = 0.53)
        val esche = BulkDensityItem(name = "Esche", density = 0.71)
        val kirschbaum = BulkDensityItem(name = "Kirschbaum", density = 0.59)
        val linde = BulkDensityItem(name = "Linde", density = 0.56)
        val mahagoni = BulkDensityItem(name = "Mahagoni", density = 0.55)
        val nussbaum = BulkDensityItem(name = "Nussbaum (europäisch)", density = 0.68)
        val palisanderEu = BulkDensityItem(name = "Palisander (ostind.)", density = 0.89)
        val palisanderRio = BulkDensityItem(name = "Palisander (Rio)", density = 0.83)
        val pappel = BulkDensityItem(name = "Pappel", density = 0.5)
        val platane = BulkDensityItem(name = "Platane", density = 0.64)
        /**
         * Highest value; this and Ebenholz are the only entries above 1.0.
         */
        val pockholz = BulkDensityItem(name = "Pockholz", density = 1.23)
        val rosskastanie = BulkDensityItem(name = "Rosskastanie", density = 0.53)
        val rotbuche = BulkDensityItem(name = "Rotbuche (Buche)", density = 0.76)
        val teak = BulkDensityItem(name = "Teak", density = 0.62)
        val ulme = BulkDensityItem(name = "Ulme", density = 0.68)
        val weide = BulkDensityItem(name = "Weide", density = 0.56)
        val weissbuche = BulkDensityItem(name = "Weissbuche", density = 0.83)
        /**
         * This order is the spinner order: two alphabetical runs, Arve to Tanne, then Ahorn to
         * Weissbuche. A new entry appears in the spinner only once it is added here.
         */
        val allValues = arrayOf(
            arve, douglasie, eibe, fichte, foehre, laerche, tanne, ahorn, balsa, birke,
            birnbaum, buchsbaum, ebenholz, edelkastanie, eiche, erle, esche, kirschbaum,
            linde, mahagoni, nussbaum, palisanderEu, palisanderRio, pappel, platane, pockholz,
            rosskastanie, rotbuche, teak, ulme, weide, weissbuche
        )
    }

}
