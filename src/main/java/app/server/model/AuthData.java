/*
 * Gson model holding a single authentication key, written under the JSON name "authKay" and empty
 * until set.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AuthData {

    // authentication Key
    @SerializedName("authKay")
    private String authKey;

    public AuthData() {
        this.authKey = "";
    }

    public final void setAuthKey(String authKey) {
        Intrinsics.checkNotNullParameter(authKey, "<set-?>");
        this.authKey = authKey;
    }
}
