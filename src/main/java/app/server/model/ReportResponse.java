/*
 * Gson model of a report: a pro-user flag that starts false, and a live list of MessageLog entries
 * that callers fill through getReportModelList.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.model.MessageLog;

public final class ReportResponse {

    // is pro user
    @SerializedName("isProUser")
    private boolean isProUser;

    // Report Model List
    @SerializedName("reportModelList")
    private ArrayList<MessageLog> reportModelList = new ArrayList<>();

    public final ArrayList<MessageLog> getReportModelList() {
        return this.reportModelList;
    }

    public final boolean isProUser() {
        return this.isProUser;
    }

    public final void setProUser(boolean value) {
        this.isProUser = value;
    }
}
