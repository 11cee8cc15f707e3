/*
 * Gson-mapped, Serializable record of one received message, built on TimestampedEntity:
 * conversation and group names, a group flag, the message text, a mgt string, a package name and a
 * long time. Its string setters reject null, so those fields stay non-null when set through the
 * accessors. The public bitmap field has no SerializedName and is read and written directly.
 */
package app.model;

import android.graphics.Bitmap;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReceivedMessage extends TimestampedEntity implements Serializable {
    /**
     * The key "converName" is shared with ConversationStats, MessageLog and WelcomeMessage.
     */
    @SerializedName("converName")
    private String conversationName = "";
    @SerializedName("groupName")
    private String groupName = "";
    /**
     * The key isFromGroup is also used by ReplyRecord. The getter is named isFromGroup and the
     * setter setFromGroup.
     */
    @SerializedName("isFromGroup")
    private boolean isFromGroup;
    public Bitmap bitmap;
    @SerializedName("messageText")
    private String messageText = "";
    @SerializedName("mgt")
    private String mgt = "";
    @SerializedName("packageName")
    private String packageName = "";
    /**
     * Defaults to 0 until set. The setter takes any long.
     */
    @SerializedName("time")
    private long time;

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        // Throws on null, so the empty default is replaced only by a non-null value.
        Intrinsics.checkNotNullParameter(packageName, "<set-?>");
        this.packageName = packageName;
    }

    public final String getConversationName() {
        return this.conversationName;
    }

    public final void setConversationName(String conversationName) {
        Intrinsics.checkNotNullParameter(conversationName, "<set-?>");
        this.conversationName = conversationName;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        Intrinsics.checkNotNullParameter(groupName, "<set-?>");
        this.groupName = groupName;
    }

    public final boolean isFromGroup() {
        return this.isFromGroup;
    }

    public final void setFromGroup(boolean fromGroup) {
        this.isFromGroup = fromGroup;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final String getMessageText() {
        return this.messageText;
    }

    public final void setMessageText(String messageText) {
        Intrinsics.checkNotNullParameter(messageText, "<set-?>");
        this.messageText = messageText;
    }

    public final String getMgt() {
        return this.mgt;
    }

    public final void setMgt(String mgt) {
        // Throws on null like the other string setters.
        Intrinsics.checkNotNullParameter(mgt, "<set-?>");
        this.mgt = mgt;
    }
}
