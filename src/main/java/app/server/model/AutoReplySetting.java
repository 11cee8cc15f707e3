/*
 * Gson model carrying one auto-reply switch, which is on unless setActiveAutoReply turns it off.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

/** activate autoresponder settings */
public final class AutoReplySetting {

    // activate autoresponder settings
    @SerializedName("activeAutoReply")
    private boolean activeAutoReply = true;

    public final void setActiveAutoReply(boolean value) {
        this.activeAutoReply = value;
    }
}
