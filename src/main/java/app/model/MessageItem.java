/*
 * Gson-mapped holder of a single message string, read-only and empty by default.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class MessageItem {
    @SerializedName("message")
    private String message = "";

    public final String getMessage() {
        return this.message;
    }
}
