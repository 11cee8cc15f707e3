/*
 * Gson-mapped log entry: a conversation name, the received text, the reply text, a package name
 * and a creation date kept as a string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other models, these setters make no null check, so null can be stored. The
 * getters can then return null despite the empty-string defaults.
 */
public final class MessageLog {
    /**
     * Gson uses the key converName, not the field name.
     */
    @SerializedName("converName")
    private String conversationName = "";
    /**
     * Kept as plain text; this class neither parses nor checks a date format.
     */
    @SerializedName("createDate")
    private String createDate = "";
    @SerializedName("packageName")
    private String packageName = "";
    @SerializedName("receiveMessage")
    private String receivedMessage = "";
    /**
     * The key replyMessageText differs in case from ReplyRecord's replymessageText. Gson matches
     * keys case-sensitively, so neither class reads the other's field.
     */
    @SerializedName("replyMessageText")
    private String replyMessageText = "";

    public final String getConversationName() {
        return this.conversationName;
    }

    public final void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public final String getReceivedMessage() {
        return this.receivedMessage;
    }

    public final void setReceivedMessage(String receivedMessage) {
        this.receivedMessage = receivedMessage;
    }

    public final String getReplyMessageText() {
        return this.replyMessageText;
    }

    public final void setReplyMessageText(String replyMessageText) {
        this.replyMessageText = replyMessageText;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
