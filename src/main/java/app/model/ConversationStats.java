/*
 * Gson-mapped counters for one named conversation: a name that starts empty and two long counts
 * that start at zero, with plain accessors.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationStats {
    @SerializedName("converName")
    private String converName = "";
    /**
     * Gson reads and writes this field under the key recivedCount. Renaming the field leaves
     * stored JSON readable; changing the key does not.
     */
    @SerializedName("recivedCount")
    private long receivedCount;
    @SerializedName("replyCount")
    private long replyCount;

    public final String getConverName() {
        return this.converName;
    }

    public final void setConverName(String converName) {
        // Throws on null, so this setter can never leave the name null.
        Intrinsics.checkNotNullParameter(converName, "<set-?>");
        this.converName = converName;
    }

    public final long getReceivedCount() {
        return this.receivedCount;
    }

    public final void setReceivedCount(long receivedCount) {
        this.receivedCount = receivedCount;
    }

    public final long getReplyCount() {
        return this.replyCount;
    }

    public final void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }
}
