/*
 * Gson model listing themes with the selected one's number; activeTheme starts at 0, and themes is
 * an empty list returned live by getThemes.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** theme data modelist */
public final class ThemeData {

    // active theme
    @SerializedName("activeTheme")
    private int activeTheme;

    // theme list
    @SerializedName("themes")
    private ArrayList<Object> themes = new ArrayList<>();

    public final ArrayList<Object> getThemes() {
        return this.themes;
    }

    public final void setActiveTheme(int activeTheme) {
        this.activeTheme = activeTheme;
    }
}
