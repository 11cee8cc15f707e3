/*
 * Gson model pairing a payload with a refresh flag; a new instance has the flag true and a plain
 * Object payload, which Gson writes as an empty JSON object.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshResult {

    // model data
    @SerializedName("data")
    private Object data;

    // is refresh
    @SerializedName("isRefresh")
    private boolean isRefresh;

    public RefreshResult() {
        this.isRefresh = true;
        this.data = new Object();
    }

    public final void setData(Object data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    public final void setRefresh(boolean value) {
        this.isRefresh = value;
    }
}
