/*
 * Gson-mapped TimestampedEntity that pairs a tag title with a message and starts active.
 * withTagTitle sets the title and returns the same instance, so the call can be chained.
 */
package app.model;

import entity.TimestampedEntity;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyTag extends TimestampedEntity {
    @SerializedName("isActive")
    private boolean active = true;
    @SerializedName("message")
    private String message = "";
    @SerializedName("tagTitle")
    private String tagTitle = "";

    public final String getTagTitle() {
        return this.tagTitle;
    }

    public final void setTagTitle(String tagTitle) {
        Intrinsics.checkNotNullParameter(tagTitle, "<set-?>");
        this.tagTitle = tagTitle;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Changes this object instead of copying it. After a = b.withTagTitle("x"), a and b are the
     * same object, and both have the title x.
     */
    public final ReplyTag withTagTitle(String tagTitle) {
        Intrinsics.checkNotNullParameter(tagTitle, "tagTitle");
        this.tagTitle = tagTitle;
        return this;
    }
}
