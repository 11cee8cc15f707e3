/*
 * Gson model naming the view to refresh, under the JSON key "refreshView"; it stays an empty
 * string until setRefreshView is called.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshSetting {

    // refresh home view
    @SerializedName("refreshView")
    private String refreshView;

    public RefreshSetting() {
        this.refreshView = "";
    }

    public final void setRefreshView(String refreshView) {
        Intrinsics.checkNotNullParameter(refreshView, "<set-?>");
        this.refreshView = refreshView;
    }
}
