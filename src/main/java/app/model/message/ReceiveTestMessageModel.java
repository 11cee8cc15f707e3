/*
 * Value holder for a received test message and its time. Equality and hash code are built from
 * both fields.
 */
package app.model.message;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiveTestMessageModel {

    public final String message;
    /**
     * This field is not final, unlike message. Changing it after the object sits in a hash set or
     * map changes its hash code.
     */
    public String messageTime;

    public ReceiveTestMessageModel(String message, String messageTime) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageTime, "messageTime");
        this.message = message;
        this.messageTime = messageTime;
    }


    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; any other object must be this type and match
        // both fields.
        if (this != other) {

            ReceiveTestMessageModel receiveTestMessageModel = null;
            if (other instanceof ReceiveTestMessageModel) {
                receiveTestMessageModel = (ReceiveTestMessageModel) other;
            }

            // A null or other-type argument leaves the cast variable null, so isEqual is false.
            boolean isEqual = receiveTestMessageModel == null ? false : Intrinsics.areEqual(this.message, receiveTestMessageModel.message);

            if (isEqual) {
                if (Intrinsics.areEqual(this.messageTime, receiveTestMessageModel.messageTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with multiplier 31; a null field counts as 0, so both null gives
        // 0.
        return 31 * (this.message != null ? this.message.hashCode() : 0)
                + (this.messageTime != null ? this.messageTime.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ReceiveTestMessageModel(message=" + this.message + ", messageTime=" + this.messageTime + ")";
    }

}
