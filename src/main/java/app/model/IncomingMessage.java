/*
 * Gson-mapped record of an incoming message: sender name and text, group flag and name, source app
 * id, a long timestamp and a list of patterns. It has setters and no getters, so once set, its
 * private fields can be read back only through reflection, as Gson does when serializing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class IncomingMessage {
    @SerializedName("groupName")
    private String groupName = "";
    @SerializedName("messageDateTime")
    private long messageDateTime;
    /**
     * The JSON key isMessageFromGroup differs from the field name; the key is the one that
     * persists.
     */
    @SerializedName("isMessageFromGroup")
    private boolean messageFromGroup;
    @SerializedName("receiveMessageAppId")
    private String receiveMessageAppId = "";
    /**
     * The singular key receiveMessagePattern holds a whole list, which starts empty.
     */
    @SerializedName("receiveMessagePattern")
    private ArrayList<String> receiveMessagePatterns = new ArrayList<>();
    /**
     * Two separate fields, stored under the keys senderMesage and senderMessage. Each setter
     * writes only its own field, so setting one leaves the other at its empty default.
     */
    @SerializedName("senderMesage")
    private String senderMesage = "";
    @SerializedName("senderMessage")
    private String senderMessage = "";
    @SerializedName("senderName")
    private String senderName = "";

    public final void setMessageFromGroup(boolean messageFromGroup) {
        this.messageFromGroup = messageFromGroup;
    }

    public final void setSenderMesage(String senderMesage) {
        Intrinsics.checkNotNullParameter(senderMesage, "<set-?>");
        this.senderMesage = senderMesage;
    }

    public final void setSenderMessage(String senderMessage) {
        Intrinsics.checkNotNullParameter(senderMessage, "<set-?>");
        this.senderMessage = senderMessage;
    }

    public final void setSenderName(String senderName) {
        Intrinsics.checkNotNullParameter(senderName, "<set-?>");
        this.senderName = senderName;
    }

    public final void setGroupName(String groupName) {
        Intrinsics.checkNotNullParameter(groupName, "<set-?>");
        this.groupName = groupName;
    }

    public final void setReceiveMessageAppId(String receiveMessageAppId) {
        Intrinsics.checkNotNullParameter(receiveMessageAppId, "<set-?>");
        this.receiveMessageAppId = receiveMessageAppId;
    }

    public final void setMessageDateTime(long messageDateTime) {
        this.messageDateTime = messageDateTime;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list show here.
     */
    public final void setReceiveMessagePatterns(ArrayList<String> receiveMessagePatterns) {
        Intrinsics.checkNotNullParameter(receiveMessagePatterns, "<set-?>");
        this.receiveMessagePatterns = receiveMessagePatterns;
    }
}
