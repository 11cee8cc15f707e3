/*
 * Implements SettingsStore over one SharedPreferences instance. Each getter reads a fixed key and
 * returns a built-in default when the key is absent. Each setter writes that key and calls
 * apply(), which updates the in-memory value at once and writes to disk in the background.
 * Renaming a key leaves values saved under the old name unread.
 */
package app.settings;

import android.content.SharedPreferences;

import java.util.Objects;

public final class SharedPrefsSettings implements SettingsStore {
    public final SharedPreferences sharedPreferences;

    public SharedPrefsSettings(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public boolean isEnabled() {
        // Defaults to true, so a fresh install reads as enabled until setEnabled(false) is called.
        return sharedPreferences.getBoolean("isenable", true);
    }

    @Override
    public void setEnabled(boolean value) {
        // Each setter uses the same edit-put-apply steps; a getter called right after sees the new
        // value even before the disk write finishes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isenable", value);
        editor.apply();
    }

    @Override
    public boolean isFirstTime() {
        // Reads true until something stores false under this key.
        return sharedPreferences.getBoolean("isFirstTime", true);
    }

    @Override
    public void setFirstTime(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstTime", value);
        editor.apply();
    }

    @Override
    public boolean isShowReplyNotification() {
        // Also defaults to true when the key has never been written.
        return sharedPreferences.getBoolean("isShowReplyNotification", true);
    }

    @Override
    public void setShowReplyNotification(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShowReplyNotification", value);
        editor.apply();
    }

    @Override
    public boolean isRated() {
        // Defaults to false until a value is stored.
        return sharedPreferences.getBoolean("israted", false);
    }

    @Override
    public void setRated(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("israted", value);
        editor.apply();
    }

    @Override
    public int getReplyTo() {
        // Reads 0 when unset.
        return sharedPreferences.getInt("replyTo", 0);
    }

    @Override
    public void setReplyTo(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("replyTo", value);
        editor.apply();
    }

    @Override
    public int getRateCount() {
        // The setter stores the value it is given, so counting up is a read then a write by the
        // caller; two overlapping updates can lose one step.
        return sharedPreferences.getInt("ratecount", 0);
    }

    @Override
    public void setRateCount(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ratecount", value);
        editor.apply();
    }

    @Override
    public int getAppLanguage() {
        // Reads 0 when unset.
        return sharedPreferences.getInt("appLanguage", 0);
    }

    @Override
    public void setAppLanguage(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("appLanguage", value);
        editor.apply();
    }

    @Override
    public boolean isPolicyAgree() {
        // Reads false until a value is saved.
        return sharedPreferences.getBoolean("isPolicyAgree", false);
    }

    @Override
    public void setPolicyAgree(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isPolicyAgree", value);
        editor.apply();
    }

    @Override
    public boolean isAppPurchased() {
        // Stored under "appPurchase"; this key, not the method name, is what keeps the value
        // across updates.
        return sharedPreferences.getBoolean("appPurchase", false);
    }

    @Override
    public void setAppPurchased(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("appPurchase", value);
        editor.apply();
    }

    @Override
    public int getActiveTheme() {
        // Defaults to 3 rather than 0 like the other int settings.
        return sharedPreferences.getInt("active_theme", 3);
    }

    @Override
    public void setActiveTheme(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("active_theme", value);
        editor.apply();
    }

    @Override
    public boolean isDefaultMessageEnabled() {
        // Reads false when unset.
        return sharedPreferences.getBoolean("isDefaultMessage", false);
    }

    @Override
    public void setDefaultMessageEnabled(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDefaultMessage", value);
        editor.apply();
    }

    @Override
    public String getDefaultMessage() {
        // An unset message reads as an empty string, and requireNonNull keeps the non-null return.
        String string = sharedPreferences.getString("defaultMessage", "");
        Objects.requireNonNull(string);
        return string;
    }

    @Override
    public void setDefaultMessage(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing null to putString removes the key, so the next read returns the empty default.
        editor.putString("defaultMessage", value);
        editor.apply();
    }

    @Override
    public String getWebAuthKey() {
        // The key is spelled "webserver_authkay"; changing the spelling would orphan saved values.
        String string = sharedPreferences.getString("webserver_authkay", "");
        Objects.requireNonNull(string);
        return string;
    }

    @Override
    public void setWebAuthKey(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("webserver_authkay", value);
        editor.apply();
    }

    @Override
    public String getWebPassCode() {
        // Same pattern as the auth key: an unset passcode reads as an empty string.
        String string = sharedPreferences.getString("webserver_passcode", "");
        Objects.requireNonNull(string);
        return string;
    }

    @Override
    public void setWebPassCode(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value removes this key, just as in setDefaultMessage.
        editor.putString("webserver_passcode", value);
        editor.apply();
    }
}
