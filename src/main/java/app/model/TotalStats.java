/*
 * Gson-mapped totals: a title that starts empty, plus received and reply counts as longs that
 * start at zero, with plain accessors.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TotalStats {
    @SerializedName("title")
    private String title = "";
    /**
     * The key totalRecivedMessageCount differs from the field name; the key decides what JSON is
     * read and written.
     */
    @SerializedName("totalRecivedMessageCount")
    private long totalReceivedMessageCount;
    @SerializedName("totalReplyMessageCount")
    private long totalReplyMessageCount;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final long getTotalReceivedMessageCount() {
        return this.totalReceivedMessageCount;
    }

    /**
     * Takes any long; there is no non-negative check and no link to the reply count.
     */
    public final void setTotalReceivedMessageCount(long totalReceivedMessageCount) {
        this.totalReceivedMessageCount = totalReceivedMessageCount;
    }

    public final long getTotalReplyMessageCount() {
        return this.totalReplyMessageCount;
    }

    public final void setTotalReplyMessageCount(long totalReplyMessageCount) {
        // Set independently of the received count, so the reply count can exceed it if a caller
        // stores that.
        this.totalReplyMessageCount = totalReplyMessageCount;
    }
}
