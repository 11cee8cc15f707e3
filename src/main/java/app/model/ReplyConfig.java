/*
 * Gson-mapped container with a list of ReplyRule under messageRuleModelList and a list of ReplyTag
 * under tagModelList. Both lists start empty, and the getters return the live lists, so changes
 * made through them show in this object.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ReplyConfig {
    @SerializedName("messageRuleModelList")
    private ArrayList<ReplyRule> messageRuleList = new ArrayList<>();
    @SerializedName("tagModelList")
    private ArrayList<ReplyTag> tagList = new ArrayList<>();

    public final ArrayList<ReplyRule> getMessageRuleList() {
        return this.messageRuleList;
    }

    public final ArrayList<ReplyTag> getTagList() {
        return this.tagList;
    }
}
