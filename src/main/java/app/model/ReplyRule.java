package app.model;

import entity.TimestampedEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gson reads and writes the fields through these annotations, not through the accessors. Setter
 * names such as setDialogFlowEnabled or setDialogFlowWithTitle can therefore differ from the keys
 * without effect.
 */
public final class ReplyRule extends TimestampedEntity implements Serializable {
    @SerializedName("isActive")
    private boolean active = true;
    @SerializedName("pauseRuleTime")
    private int pauseRuleTime;
    @SerializedName("days")
    private Boolean[] days;
    @SerializedName("ignoreContactsOrGroups")
    private String contactOrGroupIgnore = "";
    @SerializedName("delayInSecond")
    private int delay;
    @SerializedName("dfCredential")
    private String dfCredential;
    @SerializedName("dfLanguage")
    private String dfLanguage;
    @SerializedName("dayEndTime")
    private ArrayList<String> endTime;
    @SerializedName("ignoreContactsOrGroupsCompareType")
    private int ignoreCompareType;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("isDfEnable")
    private boolean isDfEnable;
    @SerializedName("isDfWithTitle")
    private boolean isDfWithTitle;
    @SerializedName("isSpecificTime")
    private boolean isSpecificTime;
    @SerializedName("isWebServerEnable")
    private boolean isWebServerEnable;
    @SerializedName("messengerAppType")
    private int messengerAppType;
    @SerializedName("pauseRuleType")
    private int pauseType;
    @Expose
    @SerializedName("position")
    private long position;
    /**
     * The single pattern and the pattern list are both persisted, each under its own key.
     */
    @SerializedName("receivedMessagePattern")
    private String receivedMsgPattern = "";
    @SerializedName("receivedMessagePatterns")
    private ArrayList<String> receivedMsgPatterns = new ArrayList<>();
    @SerializedName("repeatReply")
    private int repeatReply;
    @SerializedName("replyMessages")
    private ArrayList<String> replyMessageList = new ArrayList<>();
    @SerializedName("replyOption")
    private int replyOption = 2;
    @SerializedName("replyTo")
    private int replyTo;
    @SerializedName("replyType")
    private int replyType;
    /**
     * The key is spelled "similarityThreshhold" and must keep that spelling to match stored rules.
     */
    @SerializedName("similarityThreshhold")
    private int similarityThreshold = 50;
    @SerializedName("specificContactsOrGroups")
    private String specificContactNameOrGroups = "";
    @SerializedName("specificContactsOrGroupsCompareType")
    private int specificContactNameOrGroupsCompareType;
    @SerializedName("dayStartTime")
    private ArrayList<String> startTime;
    @SerializedName("textStyle")
    private int textStyle = -1;
    /**
     * The key is singular even though it holds a list.
     */
    @SerializedName("webServerHeaderKey")
    private ArrayList<String> webServerHeaderKeys;
    @SerializedName("webServerHeaderValue")
    private ArrayList<String> webServerHeaderValues;
    @SerializedName("webServerUrl")
    private String webServerUrl;

    /**
     * Gson uses this no-arg constructor, so every default set here or in a field initializer also
     * fills any key that stored JSON lacks.
     */
    public ReplyRule() {
        Boolean bool = Boolean.FALSE;
        // Seven flags, all off by default, serialized as "days".
        this.days = new Boolean[]{bool, bool, bool, bool, bool, bool, bool};
        this.startTime = new ArrayList<>();
        this.endTime = new ArrayList<>();
        this.repeatReply = 1;
        this.imagePath = "";
        this.dfLanguage = "en-US";
        this.dfCredential = "";
        this.webServerUrl = "";
        this.webServerHeaderKeys = new ArrayList<>();
        this.webServerHeaderValues = new ArrayList<>();
        this.pauseType = 2;
        // Defaults to the creation time in milliseconds, so a rule created later starts with a
        // larger position.
        this.position = System.currentTimeMillis();
        // The two calls get seven "HH:mm" strings each, matching the seven day slots.
        java.util.Collections.addAll(this.startTime, new String[]{"10:00", "10:00", "10:00", "10:00", "10:00", "10:00", "10:00"});
        java.util.Collections.addAll(this.endTime, new String[]{"20:00", "20:00", "20:00", "20:00", "20:00", "20:00", "20:00"});
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean z) {
        this.active = z;
    }

    public final String getReceivedMessagePattern() {
        return this.receivedMsgPattern;
    }

    public final void setReceivedMessagePattern(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.receivedMsgPattern = str;
    }

    public final ArrayList<String> getReceivedMessagePatterns() {
        return this.receivedMsgPatterns;
    }

    public final void setReceivedMessagePatterns(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.receivedMsgPatterns = arrayList;
    }

    public final int getReplyOption() {
        return this.replyOption;
    }

    public final void setReplyOption(int i) {
        this.replyOption = i;
    }

    public final int getSimilarityThreshold() {
        return this.similarityThreshold;
    }

    public final void setSimilarityThreshold(int i) {
        this.similarityThreshold = i;
    }

    public final ArrayList<String> getReplyMessages() {
        return this.replyMessageList;
    }

    public final void setReplyMessages(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.replyMessageList = arrayList;
    }

    public final int getReplyType() {
        return this.replyType;
    }

    public final void setReplyType(int i) {
        this.replyType = i;
    }

    public final int getDelayInSecond() {
        return this.delay;
    }

    public final void setDelayInSecond(int i) {
        this.delay = i;
    }

    public final int getTextStyle() {
        return this.textStyle;
    }

    public final void setTextStyle(int i) {
        this.textStyle = i;
    }

    public final String getSpecificContactsOrGroups() {
        return this.specificContactNameOrGroups;
    }

    public final void setSpecificContactsOrGroups(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.specificContactNameOrGroups = str;
    }

    public final int getSpecificCompareType() {
        return this.specificContactNameOrGroupsCompareType;
    }

    public final void setSpecificCompareType(int i) {
        this.specificContactNameOrGroupsCompareType = i;
    }

    public final String getIgnoreContactsOrGroups() {
        return this.contactOrGroupIgnore;
    }

    public final void setIgnoreContactsOrGroups(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.contactOrGroupIgnore = str;
    }

    public final int getIgnoreCompareType() {
        return this.ignoreCompareType;
    }

    public final void setIgnoreCompareType(int i) {
        this.ignoreCompareType = i;
    }

    public final boolean isSpecificTime() {
        return this.isSpecificTime;
    }

    public final void setSpecificTime(boolean z) {
        this.isSpecificTime = z;
    }

    /**
     * Returns the live array, so writes by callers change this rule directly.
     */
    public final Boolean[] getDays() {
        return this.days;
    }

    public final void setDays(Boolean[] boolArr) {
        Intrinsics.checkNotNullParameter(boolArr, "<set-?>");
        this.days = boolArr;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final ArrayList<String> getDayStartTimes() {
        return this.startTime;
    }

    public final void setDayStartTimes(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.startTime = arrayList;
    }

    public final ArrayList<String> getDayEndTimes() {
        return this.endTime;
    }

    public final void setDayEndTimes(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.endTime = arrayList;
    }

    public final int getRepeatReply() {
        return this.repeatReply;
    }

    public final void setRepeatReply(int i) {
        this.repeatReply = i;
    }

    public final boolean isDialogFlowWithTitle() {
        return this.isDfWithTitle;
    }

    public final void setDialogFlowWithTitle(boolean z) {
        this.isDfWithTitle = z;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setImagePath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.imagePath = str;
    }

    public final int getMessengerAppType() {
        return this.messengerAppType;
    }

    public final void setMessengerAppType(int i) {
        this.messengerAppType = i;
    }

    public final int getPauseRuleTime() {
        return this.pauseRuleTime;
    }

    public final void setPauseRuleTime(int i) {
        this.pauseRuleTime = i;
    }

    public final int getPauseRuleType() {
        return this.pauseType;
    }

    public final void setPauseRuleType(int i) {
        this.pauseType = i;
    }

    public final int getReplyTo() {
        return this.replyTo;
    }

    public final void setReplyTo(int i) {
        this.replyTo = i;
    }

    public final String getDfLanguage() {
        return this.dfLanguage;
    }

    public final void setDfLanguage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.dfLanguage = str;
    }

    public final String getDfCredential() {
        return this.dfCredential;
    }

    public final void setDfCredential(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.dfCredential = str;
    }

    public final String getWebServerUrl() {
        return this.webServerUrl;
    }

    public final void setWebServerUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.webServerUrl = str;
    }

    /**
     * Header keys and values are kept as two separate lists under separate JSON keys.
     */
    public final ArrayList<String> getWebServerHeaderKeys() {
        return this.webServerHeaderKeys;
    }

    public final void setWebServerHeaderKeys(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.webServerHeaderKeys = arrayList;
    }

    public final ArrayList<String> getWebServerHeaderValues() {
        return this.webServerHeaderValues;
    }

    public final void setWebServerHeaderValues(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.webServerHeaderValues = arrayList;
    }

    public final boolean isDialogFlowEnabled() {
        return this.isDfEnable;
    }

    public final void setDialogFlowEnabled(boolean z) {
        this.isDfEnable = z;
    }

    public final boolean isWebServerEnabled() {
        return this.isWebServerEnable;
    }

    public final void setWebServerEnabled(boolean z) {
        this.isWebServerEnable = z;
    }

    public final long getPosition() {
        return this.position;
    }

    public final void setPosition(long j) {
        this.position = j;
    }
}
