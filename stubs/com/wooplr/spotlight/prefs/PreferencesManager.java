// Stand-in for the Spotlight tips library (not served): which tips have been shown, by usage id.
package com.wooplr.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences("spotlight_view_preferences", Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return preferences.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        preferences.edit().putBoolean(usageId, true).apply();
    }

    public void resetAll() {
        preferences.edit().clear().apply();
    }
}
