/*
 * Holds four static font fields and a splash flag; loadFonts fills the fonts by calling
 * loadFonts(Context) on GlobalExt through reflection.
 */
package ch.velvania.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Global {
    public static Typeface LEXIA_XBD, LEXIA_BD, LEXIA_RG, LEXIA_LT;
    public static boolean SHOW_SPLASH = true;

    public static void loadFonts(Context context) {
        try {
            // GlobalExt is optional; fonts are only loaded when it is present
            Class ext = Class.forName("ch.velvania.utils.GlobalExt");
            // Invoking with a null target requires loadFonts to be static.
            ext.getDeclaredMethod("loadFonts", Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            // Any other reflection failure is only logged, and the font fields stay as they were.
            e.printStackTrace();
        }
    }
}
