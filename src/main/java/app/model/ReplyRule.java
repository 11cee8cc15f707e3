/*
 * Holds one reply rule as a Gson-mapped, Serializable TimestampedEntity. It sets which messages
 * match (one pattern or a pattern list, plus a similarity threshold), whom the rule targets or
 * ignores, when it runs (seven day flags with per-day start and end times), and what it sends
 * (reply list, image path, text style, repeat count, delay). It also holds dfCredential/dfLanguage
 * settings and a web server URL with header lists. The constructor fills the defaults, and the
 * accessors read and write fields directly; they check only for null and never check ranges or
 * list lengths.
 */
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
    /**
     * A new rule starts active.
     */
    @SerializedName("isActive")
    private boolean active = true;
    @SerializedName("pauseRuleTime")
    private int pauseRuleTime;
    /**
     * Boolean objects rather than primitives, so an element can be null if stored JSON has null
     * there.
     */
    @SerializedName("days")
    private Boolean[] days;
    /**
     * Held as one string; this class does not split it into names.
     */
    @SerializedName("ignoreContactsOrGroups")
    private String contactOrGroupIgnore = "";
    /**
     * The key delayInSecond and the accessor names differ from the field name, and the key is what
     * persists.
     */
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
     * The single pattern and the pattern list are independent fields; setting one does not change
     * the other.
     */
    @SerializedName("receivedMessagePattern")
    private String receivedMsgPattern = "";
    @SerializedName("receivedMessagePatterns")
    private ArrayList<String> receivedMsgPatterns = new ArrayList<>();
    @SerializedName("repeatReply")
    private int repeatReply;
    @SerializedName("replyMessages")
    private ArrayList<String> replyMessageList = new ArrayList<>();
    /**
     * Defaults to 2, and setReplyOption accepts any int.
     */
    @SerializedName("replyOption")
    private int replyOption = 2;
    @SerializedName("replyTo")
    private int replyTo;
    @SerializedName("replyType")
    private int replyType;
    /**
     * Defaults to 50. The key is spelled similarityThreshhold, and JSON stored under that spelling
     * is read only while the key stays the same.
     */
    @SerializedName("similarityThreshhold")
    private int similarityThreshold = 50;
    @SerializedName("specificContactsOrGroups")
    private String specificContactNameOrGroups = "";
    @SerializedName("specificContactsOrGroupsCompareType")
    private int specificContactNameOrGroupsCompareType;
    @SerializedName("dayStartTime")
    private ArrayList<String> startTime;
    /**
     * Defaults to -1, and the setter accepts any int.
     */
    @SerializedName("textStyle")
    private int textStyle = -1;
    /**
     * Header keys and header values are two parallel lists. Nothing here keeps their lengths
     * equal, so keys.get(i) pairs with values.get(i) only if callers keep them aligned.
     */
    @SerializedName("webServerHeaderKey")
    private ArrayList<String> webServerHeaderKeys;
    @SerializedName("webServerHeaderValue")
    private ArrayList<String> webServerHeaderValues;
    @SerializedName("webServerUrl")
    private String webServerUrl;

    /**
     * Runs after the field initializers, so the defaults come from both places: seven FALSE days,
     * seven 10:00 starts and seven 20:00 ends, repeatReply 1, pauseType 2, dfLanguage en-US,
     * replyOption 2, threshold 50, textStyle -1, and empty strings and lists elsewhere.
     */
    public ReplyRule() {
        Boolean bool = Boolean.FALSE;
        // All seven slots hold the one shared Boolean.FALSE instance. Boolean is immutable, so
        // replacing one slot does not affect the others.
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
        // Epoch milliseconds at construction, so a rule made later gets a larger position, and two
        // rules made in the same millisecond get equal positions.
        this.position = System.currentTimeMillis();
        // The two calls get seven "HH:mm" strings each, matching the seven day slots.
        java.util.Collections.addAll(this.startTime, new String[]{"10:00", "10:00", "10:00", "10:00", "10:00", "10:00", "10:00"});
        java.util.Collections.addAll(this.endTime, new String[]{"20:00", "20:00", "20:00", "20:00", "20:00", "20:00", "20:00"});
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final String getReceivedMessagePattern() {
        return this.receivedMsgPattern;
    }

    public final void setReceivedMessagePattern(String receivedMessagePattern) {
        Intrinsics.checkNotNullParameter(receivedMessagePattern, "<set-?>");
        this.receivedMsgPattern = receivedMessagePattern;
    }

    public final ArrayList<String> getReceivedMessagePatterns() {
        return this.receivedMsgPatterns;
    }

    public final void setReceivedMessagePatterns(ArrayList<String> receivedMessagePatterns) {
        Intrinsics.checkNotNullParameter(receivedMessagePatterns, "<set-?>");
        this.receivedMsgPatterns = receivedMessagePatterns;
    }

    public final int getReplyOption() {
        return this.replyOption;
    }

    public final void setReplyOption(int replyOption) {
        this.replyOption = replyOption;
    }

    public final int getSimilarityThreshold() {
        return this.similarityThreshold;
    }

    public final void setSimilarityThreshold(int similarityThreshold) {
        this.similarityThreshold = similarityThreshold;
    }

    public final ArrayList<String> getReplyMessages() {
        return this.replyMessageList;
    }

    public final void setReplyMessages(ArrayList<String> replyMessages) {
        Intrinsics.checkNotNullParameter(replyMessages, "<set-?>");
        this.replyMessageList = replyMessages;
    }

    public final int getReplyType() {
        return this.replyType;
    }

    public final void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public final int getDelayInSecond() {
        return this.delay;
    }

    public final void setDelayInSecond(int delayInSecond) {
        this.delay = delayInSecond;
    }

    public final int getTextStyle() {
        return this.textStyle;
    }

    public final void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public final String getSpecificContactsOrGroups() {
        return this.specificContactNameOrGroups;
    }

    public final void setSpecificContactsOrGroups(String specificContactsOrGroups) {
        Intrinsics.checkNotNullParameter(specificContactsOrGroups, "<set-?>");
        this.specificContactNameOrGroups = specificContactsOrGroups;
    }

    public final int getSpecificCompareType() {
        return this.specificContactNameOrGroupsCompareType;
    }

    public final void setSpecificCompareType(int specificCompareType) {
        this.specificContactNameOrGroupsCompareType = specificCompareType;
    }

    public final String getIgnoreContactsOrGroups() {
        return this.contactOrGroupIgnore;
    }

    public final void setIgnoreContactsOrGroups(String ignoreContactsOrGroups) {
        Intrinsics.checkNotNullParameter(ignoreContactsOrGroups, "<set-?>");
        this.contactOrGroupIgnore = ignoreContactsOrGroups;
    }

    public final int getIgnoreCompareType() {
        return this.ignoreCompareType;
    }

    public final void setIgnoreCompareType(int ignoreCompareType) {
        this.ignoreCompareType = ignoreCompareType;
    }

    public final boolean isSpecificTime() {
        return this.isSpecificTime;
    }

    public final void setSpecificTime(boolean specificTime) {
        this.isSpecificTime = specificTime;
    }

    /**
     * Returns the array itself, so writing days[i] changes this rule directly.
     */
    public final Boolean[] getDays() {
        return this.days;
    }

    /**
     * Accepts an array of any length; its length is not checked against the seven time entries.
     */
    public final void setDays(Boolean[] days) {
        Intrinsics.checkNotNullParameter(days, "<set-?>");
        this.days = days;
    }

    /**
     * Returns the live list, so edits through it change this rule.
     */
    public final ArrayList<String> getDayStartTimes() {
        return this.startTime;
    }

    /**
     * No length check: a list of another size replaces the seven defaults as given, and nothing
     * here keeps it aligned with days.
     */
    public final void setDayStartTimes(ArrayList<String> dayStartTimes) {
        Intrinsics.checkNotNullParameter(dayStartTimes, "<set-?>");
        this.startTime = dayStartTimes;
    }

    public final ArrayList<String> getDayEndTimes() {
        return this.endTime;
    }

    /**
     * Same as the start times, with no length or format check on the strings.
     */
    public final void setDayEndTimes(ArrayList<String> dayEndTimes) {
        Intrinsics.checkNotNullParameter(dayEndTimes, "<set-?>");
        this.endTime = dayEndTimes;
    }

    public final int getRepeatReply() {
        return this.repeatReply;
    }

    /**
     * Takes any int, including 0 or negative values, in place of the default 1.
     */
    public final void setRepeatReply(int repeatReply) {
        this.repeatReply = repeatReply;
    }

    public final boolean isDialogFlowWithTitle() {
        return this.isDfWithTitle;
    }

    public final void setDialogFlowWithTitle(boolean dialogFlowWithTitle) {
        this.isDfWithTitle = dialogFlowWithTitle;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setImagePath(String imagePath) {
        // Throws on null; an empty string is the default.
        Intrinsics.checkNotNullParameter(imagePath, "<set-?>");
        this.imagePath = imagePath;
    }

    public final int getMessengerAppType() {
        return this.messengerAppType;
    }

    public final void setMessengerAppType(int messengerAppType) {
        this.messengerAppType = messengerAppType;
    }

    public final int getPauseRuleTime() {
        return this.pauseRuleTime;
    }

    public final void setPauseRuleTime(int pauseRuleTime) {
        this.pauseRuleTime = pauseRuleTime;
    }

    public final int getPauseRuleType() {
        return this.pauseType;
    }

    public final void setPauseRuleType(int pauseRuleType) {
        this.pauseType = pauseRuleType;
    }

    public final int getReplyTo() {
        return this.replyTo;
    }

    public final void setReplyTo(int replyTo) {
        this.replyTo = replyTo;
    }

    public final String getDfLanguage() {
        return this.dfLanguage;
    }

    public final void setDfLanguage(String dfLanguage) {
        Intrinsics.checkNotNullParameter(dfLanguage, "<set-?>");
        this.dfLanguage = dfLanguage;
    }

    public final String getDfCredential() {
        return this.dfCredential;
    }

    public final void setDfCredential(String dfCredential) {
        Intrinsics.checkNotNullParameter(dfCredential, "<set-?>");
        this.dfCredential = dfCredential;
    }

    public final String getWebServerUrl() {
        return this.webServerUrl;
    }

    public final void setWebServerUrl(String webServerUrl) {
        Intrinsics.checkNotNullParameter(webServerUrl, "<set-?>");
        this.webServerUrl = webServerUrl;
    }

    public final ArrayList<String> getWebServerHeaderKeys() {
        return this.webServerHeaderKeys;
    }

    public final void setWebServerHeaderKeys(ArrayList<String> webServerHeaderKeys) {
        Intrinsics.checkNotNullParameter(webServerHeaderKeys, "<set-?>");
        this.webServerHeaderKeys = webServerHeaderKeys;
    }

    public final ArrayList<String> getWebServerHeaderValues() {
        return this.webServerHeaderValues;
    }

    public final void setWebServerHeaderValues(ArrayList<String> webServerHeaderValues) {
        Intrinsics.checkNotNullParameter(webServerHeaderValues, "<set-?>");
        this.webServerHeaderValues = webServerHeaderValues;
    }

    public final boolean isDialogFlowEnabled() {
        return this.isDfEnable;
    }

    public final void setDialogFlowEnabled(boolean dialogFlowEnabled) {
        this.isDfEnable = dialogFlowEnabled;
    }

    public final boolean isWebServerEnabled() {
        return this.isWebServerEnable;
    }

    public final void setWebServerEnabled(boolean webServerEnabled) {
        this.isWebServerEnable = webServerEnabled;
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Replaces the creation-time default; any long is accepted.
     */
    public final void setPosition(long position) {
        this.position = position;
    }
}
