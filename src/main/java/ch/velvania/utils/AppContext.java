/*
 * Application subclass that keeps a static reference to itself for code without a Context at hand,
 * and when created picks the app variant, AppBasis, from the package name.
 */
package ch.velvania.utils;

import android.app.Application;
import android.content.Context;

public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public AppContext() {
        // Set in the constructor as well as in onCreate, so getInstance returns the object from
        // construction on.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Null until onCreate runs.
     */
    public static AppBasis APPBASIS;

    public enum AppBasis {
        SCHREINER("Schreiner App", 0),
        MEDIENMACHER("viscom App", 1);
        private int intValue;
        private String stringValue;

        AppBasis(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        switch (getPackageName()) {
            case "de.impacgroup.schreinerapp":
                APPBASIS = AppBasis.SCHREINER;
                break;
            case "de.impacgroup.medienmacherapp":
            // Both of these package names map to the same variant.
            case "ch.velvania.verbandslernapp":
                APPBASIS = AppBasis.MEDIENMACHER;
                break;
            default:
                APPBASIS = AppBasis.SCHREINER;//default is schreiner
                break;
        }
    }
}
