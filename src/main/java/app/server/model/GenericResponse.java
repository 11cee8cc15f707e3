/*
 * Gson response envelope with a success flag, a payload and a message. A fresh instance reports
 * success with an empty message and a plain Object payload, which Gson writes as an empty JSON
 * object.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GenericResponse {

    // is success
    @SerializedName("success")
    private boolean success = true;

    // data
    @SerializedName("data")
    private Object data = new Object();

    // message
    @SerializedName("message")
    private String message = "";

    public final boolean isSuccess() {
        return this.success;
    }

    public final void setData(Object data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setSuccess(boolean value) {
        this.success = value;
    }
}
