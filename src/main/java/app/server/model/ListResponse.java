/*
 * Gson envelope for list results: success defaults to true and message to empty. Data starts as an
 * empty list, which getData returns live and setData replaces.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/** generic list response */
public final class ListResponse {

    // is success
    @SerializedName("success")
    private boolean success = true;

    // model list
    @SerializedName("data")
    private ArrayList<Object> data = new ArrayList<>();

    // messages
    @SerializedName("message")
    private String message = "";

    public final ArrayList<Object> getData() {
        return this.data;
    }

    public final void setData(ArrayList<Object> data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
}
