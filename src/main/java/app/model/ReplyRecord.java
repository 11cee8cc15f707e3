package app.model;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Links one received message to the reply sent for it through two ids.
 */
public final class ReplyRecord extends TimestampedEntity implements Serializable {
    @SerializedName("isFromGroup")
    private boolean isFromGroup;
    /**
     * Short keys "rmid" and "mrid" are what is stored. The field names do not appear in JSON.
     */
    @SerializedName("rmid")
    private long receivedMessageId;
    /**
     * The same "mrid" key also names MessageTarget.ruleId.
     */
    @SerializedName("mrid")
    private long ruleId;
    @SerializedName("replymessageText")
    private String replyMessageText = "";

    public final String getReplyMessageText() {
        return this.replyMessageText;
    }

    public final void setReplyMessageText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.replyMessageText = str;
    }

    public final boolean isFromGroup() {
        return this.isFromGroup;
    }

    public final void setFromGroup(boolean z) {
        this.isFromGroup = z;
    }

    public final long getRuleId() {
        return this.ruleId;
    }

    public final void setRuleId(long j) {
        this.ruleId = j;
    }

    public final long getReceivedMessageId() {
        return this.receivedMessageId;
    }

    public final void setReceivedMessageId(long j) {
        this.receivedMessageId = j;
    }
}
