package app.model;

import android.graphics.Bitmap;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Besides the inherited fields, this holds one incoming message and where it came from.
 */
public final class ReceivedMessage extends TimestampedEntity implements Serializable {
    /**
     * The key "converName" is shared with ConversationStats, MessageLog and MessageTarget.
     */
    @SerializedName("converName")
    private String conversationName = "";
    /**
     * Defaults to empty, and isFromGroup to false, when these keys are missing.
     */
    @SerializedName("groupName")
    private String groupName = "";
    @SerializedName("isFromGroup")
    private boolean isFromGroup;
    /**
     * Public and without a serialized name, unlike the other fields.
     */
    public Bitmap bitmap;
    @SerializedName("messageText")
    private String messageText = "";
    @SerializedName("mgt")
    private String mgt = "";
    @SerializedName("packageName")
    private String packageName = "";
    @SerializedName("time")
    private long time;

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.packageName = str;
    }

    public final String getConversationName() {
        return this.conversationName;
    }

    public final void setConversationName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.conversationName = str;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.groupName = str;
    }

    public final boolean isFromGroup() {
        return this.isFromGroup;
    }

    public final void setFromGroup(boolean z) {
        this.isFromGroup = z;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long j) {
        this.time = j;
    }

    public final String getMessageText() {
        return this.messageText;
    }

    public final void setMessageText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.messageText = str;
    }

    public final String getMgt() {
        return this.mgt;
    }

    public final void setMgt(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mgt = str;
    }
}
