/*
 * Gson model holding a primary and a primary-dark colour as strings. Both start empty, and the
 * setters reject null through the Kotlin not-null check, so through this class neither value
 * becomes null.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/** theme colors modelist */
public final class ThemeColors {

    // theme colorPrimary
    @SerializedName("colorPrimary")
    private String colorPrimary;

    // theme colorPrimaryDark
    @SerializedName("colorPrimaryDark")
    private String colorPrimaryDark;

    public ThemeColors() {
        this.colorPrimaryDark = "";
        this.colorPrimary = "";
    }

    public final void setColorPrimary(String colorPrimary) {
        Intrinsics.checkNotNullParameter(colorPrimary, "<set-?>");
        this.colorPrimary = colorPrimary;
    }

    public final void setColorPrimaryDark(String colorPrimaryDark) {
        Intrinsics.checkNotNullParameter(colorPrimaryDark, "<set-?>");
        this.colorPrimaryDark = colorPrimaryDark;
    }
}
