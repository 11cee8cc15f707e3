/*
 * Gson-mapped counters for one named group: a name that starts empty and two long counts that
 * start at zero, with plain accessors and no range checks.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GroupStats {
    @SerializedName("groupName")
    private String groupName = "";
    /**
     * The JSON key recivedCount differs from the field name, and Gson matches keys exactly.
     */
    @SerializedName("recivedCount")
    private long receivedCount;
    @SerializedName("replyCount")
    private long replyCount;

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        // Throws on null instead of storing it.
        Intrinsics.checkNotNullParameter(groupName, "<set-?>");
        this.groupName = groupName;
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
