/*
 * Keeps, for one conversation, a rule id, an app package name, a conversation name and a group
 * flag, each with its own Gson key, and is also Java-serializable.
 */
package app.model;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * The key "mrid" is shared with ReplyRecord.ruleId.
 */
public final class WelcomeMessage extends TimestampedEntity implements Serializable {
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

    /**
     * Accepts any long, including zero or negative, with no range check.
     */
    public final void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public final boolean isFromGroup() {
        return this.isFromGroup;
    }

    public final void setFromGroup(boolean fromGroup) {
        this.isFromGroup = fromGroup;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Both String setters reject null through checkNotNullParameter, so calls through them never
     * store null in packageName or conversationName; both fields also start non-null.
     */
    public final void setPackageName(String packageName) {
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
}
