package app.model;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * The key "mrid" is shared with ReplyRecord.ruleId.
 */
public final class MessageTarget extends TimestampedEntity implements Serializable {
    /**
     * Stored under "converName", like the other conversation fields.
     */
    @SerializedName("converName")
    private String conversationName = "";
    @SerializedName("isFromGroup")
    private boolean isFromGroup;
    /**
     * Defaults to 0 until set.
     */
    @SerializedName("mrid")
    private long ruleId;
    @SerializedName("packageName")
    private String packageName = "";

    public final long getRuleId() {
        return this.ruleId;
    }

    public final void setRuleId(long j) {
        this.ruleId = j;
    }

    public final boolean isFromGroup() {
        return this.isFromGroup;
    }

    public final void setFromGroup(boolean z) {
        this.isFromGroup = z;
    }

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
}
