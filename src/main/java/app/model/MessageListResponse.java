/*
 * Gson-mapped body whose data key holds a list of MessageItem. The list starts empty, and the
 * getter returns the live list.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MessageListResponse {
    @SerializedName("data")
    private ArrayList<MessageItem> data = new ArrayList<>();

    public final ArrayList<MessageItem> getData() {
        return this.data;
    }
}
