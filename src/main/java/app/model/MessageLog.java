package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other models, these setters make no null check, so null can be stored. The
 * getters can then return null despite the empty-string defaults.
 */
public final class MessageLog {
    @SerializedName("converName")
    private String conversationName = "";
    /**
     * The date is held as text, not as a number.
     */
    @SerializedName("createDate")
    private String createDate = "";
    @SerializedName("packageName")
    private String packageName = "";
    /**
     * The field is receivedMessage, but the JSON key is "receiveMessage".
     */
    @SerializedName("receiveMessage")
    private String receivedMessage = "";
    @SerializedName("replyMessageText")
    private String replyMessageText = "";

    public final String getConversationName() {
        return this.conversationName;
    }

    public final void setConversationName(String str) {
        this.conversationName = str;
    }

    public final String getReceivedMessage() {
        return this.receivedMessage;
    }

    public final void setReceivedMessage(String str) {
        this.receivedMessage = str;
    }

    public final String getReplyMessageText() {
        return this.replyMessageText;
    }

    public final void setReplyMessageText(String str) {
        this.replyMessageText = str;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final void setCreateDate(String str) {
        this.createDate = str;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String str) {
        this.packageName = str;
    }
}
