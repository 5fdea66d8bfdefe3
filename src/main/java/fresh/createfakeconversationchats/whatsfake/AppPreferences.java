/*
 * Static helpers over the app's default shared preferences. Every method opens the same store
 * through getPreferences, and writes go out asynchronously through apply(). Each getter supplies
 * its own default, which is returned while the key is absent.
 */
package fresh.createfakeconversationchats.whatsfake;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AppPreferences {

    public static void removePreference(Context context, String preferenceName) {
        getPreferences(context).edit().remove(preferenceName).apply();
    }

    /**
     * An empty or null string removes the key instead of storing it, so the matching getter falls
     * back to its default; for example, saving "" under toolbarTitle makes getToolbarTitle return
     * "WhatsFake" again.
     */
    public static void saveString(Context context, String preferenceName, String string) {
        if (TextUtils.isEmpty(string)) {
            removePreference(context, preferenceName);
        } else {
            getPreferences(context).edit().putString(preferenceName, string).apply();
        }
    }

    public static void saveBoolean(Context context, String preferenceName, boolean bool) {
        getPreferences(context).edit().putBoolean(preferenceName, bool).apply();
    }

    /**
     * Reads true until false has been stored under isFirstRun.
     */
    public static boolean isFirstRun(Context context) {
        return getPreferences(context).getBoolean("isFirstRun", true);
    }

    public static String getToolbarTitle(Context context) {
        return getPreferences(context).getString("toolbarTitle", "WhatsFake");
    }

    public static boolean isAuthorTutorial(Context context) {
        return getPreferences(context).getBoolean("authorTutorial", true);
    }

    public static boolean isDateTutorial(Context context) {
        return getPreferences(context).getBoolean("dateTutorial", true);
    }

    public static int getDefaultAuthor(Context context) {
        // The value is stored as a string and parsed here, so an absent key yields 0 and text that
        // is not a whole number makes parseInt throw NumberFormatException.
        String string = getPreferences(context).getString("defaultAuthor", "0");
        return Integer.parseInt(string);
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
