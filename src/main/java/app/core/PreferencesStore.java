/*
 * Wraps the private "db_bakalao" SharedPreferences file, the same one AppsAdapter reads its user
 * flag from, with typed getters and setters for a fixed set of keys. Each setter writes through
 * apply(), so readers see the value at once while the disk write happens in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesStore {
    public final SharedPreferences prefs;

    public final String smallKey;

    public final String zoneKey;

    public final String userKey;

    public final String adTypeKey;

    public final String prefsName;

    public final boolean isSmall() {
        SharedPreferences sharedpreferences = this.prefs;
        // Defaults to true when no value has been stored.
        return sharedpreferences.getBoolean(this.smallKey, true);
    }

    public final String getAdType() {
        SharedPreferences sharedpreferences = this.prefs;
        // "UNKNOWN" is returned until setAdType has stored a value.
        return String.valueOf(sharedpreferences.getString(this.adTypeKey, "UNKNOWN"));
    }

    public final void setAdType(String value) {
        SharedPreferences sharedpreferences = this.prefs;
        SharedPreferences.Editor prefsEdit = sharedpreferences.edit();
        prefsEdit.putString(this.adTypeKey, value);
        prefsEdit.apply();
    }

    public final void setZone(int zone) {
        SharedPreferences sharedpreferences = this.prefs;
        SharedPreferences.Editor prefsEdit = sharedpreferences.edit();
        prefsEdit.putInt(this.zoneKey, zone);
        prefsEdit.apply();
    }

    public final void setUserFlag(boolean value) {
        SharedPreferences sharedpreferences = this.prefs;
        SharedPreferences.Editor prefsEdit = sharedpreferences.edit();
        // userKey is "EEE_USUARIO", the flag that decides whether the header's settings button
        // shows.
        prefsEdit.putBoolean(this.userKey, value);
        prefsEdit.apply();
    }

    public final void setSmall(boolean value) {
        SharedPreferences sharedpreferences = this.prefs;
        SharedPreferences.Editor prefsEdit = sharedpreferences.edit();
        prefsEdit.putBoolean(this.smallKey, value);
        prefsEdit.apply();
    }

    public PreferencesStore(Context context) {
        this.prefsName = "db_bakalao";
        this.adTypeKey = "TIPO_ANUNCIOS";
        this.userKey = "EEE_USUARIO";
        this.zoneKey = "ZONA";
        this.smallKey = "PEQUENO";
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        this.prefs = sp;
    }
}
