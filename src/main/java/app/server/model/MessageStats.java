/*
 * Gson model of message statistics: six long counters for group, individual and overall messages
 * and replies, plus a group list and an individual message list. Counters start at 0 and the lists
 * start empty.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** MessageStats Model */
public final class MessageStats {
    // total group messages
    @SerializedName("totalGroupMessages")
    private long totalGroupMessages;

    // total group messages reply
    @SerializedName("totalGroupReply")
    private long totalGroupReply;

    // total individual messages
    @SerializedName("totalIndividualMessages")
    private long totalIndividualMessages;

    // total individual messages reply
    @SerializedName("totalIndividualReply")
    private long totalIndividualReply;

    // total messages
    @SerializedName("totalMessage")
    private long totalMessage;

    // total reply
    @SerializedName("totalReply")
    private long totalReply;

    // group messages list
    @SerializedName("groupMessagesList")
    private ArrayList<Object> groupMessagesList = new ArrayList<>();

    // individual messages list
    @SerializedName("individualMessagesList")
    private ArrayList<Object> individualMessagesList = new ArrayList<>();

    /**
     * Returns the stored list itself, so a caller adding entries changes this model; the same
     * holds for getIndividualMessagesList.
     */
    public final ArrayList<Object> getGroupMessagesList() {
        return this.groupMessagesList;
    }

    public final ArrayList<Object> getIndividualMessagesList() {
        return this.individualMessagesList;
    }

    public final long getTotalGroupMessages() {
        return this.totalGroupMessages;
    }

    public final long getTotalGroupReply() {
        return this.totalGroupReply;
    }

    public final long getTotalIndividualMessages() {
        return this.totalIndividualMessages;
    }

    public final long getTotalIndividualReply() {
        return this.totalIndividualReply;
    }

    public final long getTotalMessage() {
        return this.totalMessage;
    }

    public final long getTotalReply() {
        return this.totalReply;
    }

    /**
     * Each setter stores its value as given; nothing here derives totalMessage or totalReply from
     * the group and individual counts, so callers set each of them to keep them consistent.
     */
    public final void setTotalGroupMessages(long value) {
        this.totalGroupMessages = value;
    }

    public final void setTotalGroupReply(long value) {
        this.totalGroupReply = value;
    }

    public final void setTotalIndividualMessages(long value) {
        this.totalIndividualMessages = value;
    }

    public final void setTotalIndividualReply(long value) {
        this.totalIndividualReply = value;
    }

    /**
     * For example, setting 5 group and 3 individual messages still leaves getTotalMessage at 0
     * until setTotalMessage(8) is called.
     */
    public final void setTotalMessage(long value) {
        this.totalMessage = value;
    }

    public final void setTotalReply(long value) {
        this.totalReply = value;
    }
}
