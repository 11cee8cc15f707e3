package app.server.model;

import com.google.gson.annotations.SerializedName;

import t.q.b.Intrinsics;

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

    public final void setData(Object obj) {
        Intrinsics.e(obj, "<set-?>");
        this.data = obj;
    }

    public final void setMessage(String str) {
        Intrinsics.e(str, "<set-?>");
        this.message = str;
    }

    public final void setSuccess(boolean value) {
        this.success = value;
    }
}
