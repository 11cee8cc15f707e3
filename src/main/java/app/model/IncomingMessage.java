package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only setters exist, so these fields are read only through serialization.
 */
public final class IncomingMessage {
    @SerializedName("groupName")
    private String groupName = "";
    @SerializedName("messageDateTime")
    private long messageDateTime;
    /**
     * Field messageFromGroup is written as "isMessageFromGroup".
     */
    @SerializedName("isMessageFromGroup")
    private boolean messageFromGroup;
    @SerializedName("receiveMessageAppId")
    private String receiveMessageAppId = "";
    /**
     * The key is singular but holds the list of patterns.
     */
    @SerializedName("receiveMessagePattern")
    private ArrayList<String> receiveMessagePatterns = new ArrayList<>();
    /**
     * "senderMesage" and "senderMessage" are two distinct keys. Each setter fills only its own,
     * and the other stays empty.
     */
    @SerializedName("senderMesage")
    private String senderMesage = "";
    @SerializedName("senderMessage")
    private String senderMessage = "";
    @SerializedName("senderName")
    private String senderName = "";

    public final void setMessageFromGroup(boolean z) {
        this.messageFromGroup = z;
    }

    public final void setSenderMesage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.senderMesage = str;
    }

    public final void setSenderMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.senderMessage = str;
    }

    public final void setSenderName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.senderName = str;
    }

    public final void setGroupName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.groupName = str;
    }

    public final void setReceiveMessageAppId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.receiveMessageAppId = str;
    }

    public final void setMessageDateTime(long j) {
        this.messageDateTime = j;
    }

    public final void setReceiveMessagePatterns(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.receiveMessagePatterns = arrayList;
    }
}
