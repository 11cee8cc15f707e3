package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Counts are longs defaulting to 0, and the title defaults to empty.
 */
public final class TotalStats {
    @SerializedName("title")
    private String title = "";
    /**
     * The key keeps the "Recived" spelling, while the reply count key is spelled normally.
     */
    @SerializedName("totalRecivedMessageCount")
    private long totalReceivedMessageCount;
    @SerializedName("totalReplyMessageCount")
    private long totalReplyMessageCount;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final long getTotalReceivedMessageCount() {
        return this.totalReceivedMessageCount;
    }

    public final void setTotalReceivedMessageCount(long j) {
        this.totalReceivedMessageCount = j;
    }

    public final long getTotalReplyMessageCount() {
        return this.totalReplyMessageCount;
    }

    public final void setTotalReplyMessageCount(long j) {
        this.totalReplyMessageCount = j;
    }
}
