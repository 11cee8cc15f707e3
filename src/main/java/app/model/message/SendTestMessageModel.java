package app.model.message;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds message text and time. Both fields are final, so equality and hash never change after
 * construction.
 */
public final class SendTestMessageModel {

    public final String message;
    public final String messageTime;

    public SendTestMessageModel(String message, String messageTime) {

        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageTime, "messageTime");
        this.message = message;
        this.messageTime = messageTime;
    }


    /**
     * Equal only to another SendTestMessageModel whose message and messageTime both match.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            SendTestMessageModel sendTestMessageModel = null;
            if (other instanceof SendTestMessageModel) {
                sendTestMessageModel = (SendTestMessageModel) other;
            }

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

    /**
     * Uses the same 31-based combination as equals. Keep the two in step.
     */
    @Override
    public int hashCode() {
        String str1 = this.message;
        int intValue = 31 * (str1 != null ? str1.hashCode() : 0);
        String str2 = this.messageTime;
        return intValue + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SendTestMessageModel(message=" + this.message + ", messageTime=" + this.messageTime + ")";
    }
}
