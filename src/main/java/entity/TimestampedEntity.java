/*
 * Serializable base for stored records, carrying a long id and creation and update dates that Gson
 * reads and writes under the keys id, createDate and updateDate.
 */
package entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base entity with ID and audit dates.
 */
public class TimestampedEntity implements Serializable {
    /**
     * The Java field is entityId but the JSON key is id; it stays 0 until set.
     */
    @Expose
    @SerializedName("id")
    private long entityId;

    @Expose
    @SerializedName("createDate")
    private Date createDate = new Date();

    /**
     * Like createDate, starts at construction time; nothing in this class refreshes it on change.
     */
    @Expose
    @SerializedName("updateDate")
    private Date updateDate = new Date();

    public final long getId() {
        return this.entityId;
    }

    public final void setId(long id) {
        this.entityId = id;
    }

    public final Date getCreateDate() {
        return this.createDate;
    }

    public final void setCreateDate(Date createDate) {
        Intrinsics.checkNotNullParameter(createDate, "<set-?>");
        this.createDate = createDate;
    }

    public final Date getUpdateDate() {
        return this.updateDate;
    }

    public final void setUpdateDate(Date updateDate) {
        Intrinsics.checkNotNullParameter(updateDate, "<set-?>");
        this.updateDate = updateDate;
    }
}
