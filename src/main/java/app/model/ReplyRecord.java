/*
 * Gson-mapped, Serializable record of one reply, built on TimestampedEntity: the reply text, a
 * group flag and two long ids, keyed rmid and mrid.
 */
package app.model;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyRecord extends TimestampedEntity implements Serializable {
    @SerializedName("isFromGroup")
    private boolean isFromGroup;
    /**
     * Stored under rmid. Nothing here creates or checks the id, and it stays 0 until set.
     */
    @SerializedName("rmid")
    private long receivedMessageId;
    /**
     * The same "mrid" key also names WelcomeMessage.ruleId.
     */
    @SerializedName("mrid")
    private long ruleId;
    /**
     * The key is spelled replymessageText, with a lowercase m, and Gson must find it exactly.
     */
    @SerializedName("replymessageText")
    private String replyMessageText = "";

    public final String getReplyMessageText() {
        return this.replyMessageText;
    }

    public final void setReplyMessageText(String replyMessageText) {
        // Throws on null, so the text is either the empty default or a non-null value.
        Intrinsics.checkNotNullParameter(replyMessageText, "<set-?>");
        this.replyMessageText = replyMessageText;
    }

    public final boolean isFromGroup() {
        return this.isFromGroup;
    }

    public final void setFromGroup(boolean fromGroup) {
        this.isFromGroup = fromGroup;
    }

    public final long getRuleId() {
        return this.ruleId;
    }

    public final void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public final long getReceivedMessageId() {
        return this.receivedMessageId;
    }

    public final void setReceivedMessageId(long receivedMessageId) {
        this.receivedMessageId = receivedMessageId;
    }
}
