/*
 * Value holder for a sent test message and its time. Both fields are final, and equality and hash
 * code use both.
 */
package app.model.message;

import kotlin.jvm.internal.Intrinsics;

public final class SendTestMessageModel {

    public final String message;
    public final String messageTime;

    public SendTestMessageModel(String message, String messageTime) {

        // Null for either argument throws before any field is assigned.
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageTime, "messageTime");
        this.message = message;
        this.messageTime = messageTime;
    }


    @Override
    public boolean equals(Object other) {
        // The same reference returns true; otherwise the argument must be this type and match both
        // fields.
        if (this != other) {
            SendTestMessageModel sendTestMessageModel = null;
            if (other instanceof SendTestMessageModel) {
                sendTestMessageModel = (SendTestMessageModel) other;
            }

            // A null or other-type argument leaves the cast variable null, so isEqual is false.
            boolean isEqual = sendTestMessageModel == null ? false : Intrinsics.areEqual(this.message, sendTestMessageModel.message);

            if (isEqual) {
                if (Intrinsics.areEqual(this.messageTime, sendTestMessageModel.messageTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplier 31 on the message hash plus the time hash; a null field counts as 0.
        return 31 * (this.message != null ? this.message.hashCode() : 0)
                + (this.messageTime != null ? this.messageTime.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SendTestMessageModel(message=" + this.message + ", messageTime=" + this.messageTime + ")";
    }
}
