/*
 * Implements ReplyRepository by forwarding each call to the DAO method of the same name on the one
 * ReplyDao held in dao. Suspending methods return Object, either the DAO's result or the
 * COROUTINE_SUSPENDED marker, and those declared to complete with Unit map any finished result to
 * Unit.INSTANCE. The five observe methods are plain calls returning the DAO's LiveData.
 */
package repository;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;

import app.data.db.ReplyDao;
import app.model.AugmentedSkuDetails;
import app.model.ConversationStats;
import app.model.GroupStats;
import app.model.MessageLog;
import app.model.WelcomeMessage;
import app.model.ReceivedMessage;
import app.model.ReplyRecord;
import app.model.ReplyRule;
import app.model.ReplyTag;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pure pass-through to the given ReplyDao. Every call forwards its arguments and the caller's
 * own Continuation unchanged, so the DAO resumes the caller directly. No state, caching or
 * threading is added here.
 */
public final class ReplyRepositoryImpl implements ReplyRepository {
    /**
     * Assigned once in the constructor; every method reads it, so a repository is bound to one DAO
     * for its whole life.
     */
    public final ReplyDao dao;

    public ReplyRepositoryImpl(ReplyDao dao) {
        // A null DAO is rejected here with an exception naming dao, instead of failing on the
        // first forwarded call.
        Intrinsics.checkNotNullParameter(dao, "dao");
        this.dao = dao;
    }

    /**
     * The Long result is passed up untouched; this class never inspects or stores it.
     */
    @Override
    public Object insertEntry(ReplyRule replyRule, Continuation<? super Long> continuation) {
        return this.dao.insertEntry(replyRule, continuation);
    }

    /**
     * No default or fallback is substituted when the DAO finds nothing for key.
     */
    @Override
    public Object findByKey(String key, Continuation<? super ReplyRule> continuation) {
        return this.dao.findByKey(key, continuation);
    }

    @Override
    public Object loadActiveEntries(Continuation<? super List<ReplyRule>> continuation) {
        return this.dao.loadActiveEntries(continuation);
    }

    @Override
    public Object insertReceivedMessage(ReceivedMessage receivedMessage, Continuation<? super Long> continuation) {
        return this.dao.insertReceivedMessage(receivedMessage, continuation);
    }

    /**
     * messageText comes before converName; both are Strings, so swapping them at a call site
     * compiles but passes each value in the other's place.
     */
    @Override
    public Object countMatching(String messageText, String converName, Continuation<? super Long> continuation) {
        return this.dao.countMatching(messageText, converName, continuation);
    }

    /**
     * The int type is forwarded without any range check or mapping.
     */
    @Override
    public Object loadActiveEntriesByType(int messengerAppType, Continuation<? super List<ReplyRule>> continuation) {
        return this.dao.loadActiveEntriesByType(messengerAppType, continuation);
    }

    @Override
    public Object loadSummaries(Continuation<? super List<ConversationStats>> continuation) {
        return this.dao.loadSummaries(continuation);
    }

    /**
     * Same parameters as queryByFilters but a different DAO method, so call sites must choose by
     * name; the arguments match in type and order.
     */
    @Override
    public Object queryFiltered(int isFromGroup, String startTime, String endTime, Continuation<? super List<MessageLog>> continuation) {
        return this.dao.queryFiltered(isFromGroup, startTime, endTime, continuation);
    }

    /**
     * Here converName precedes messageText, the reverse of countMatching, and time is a long
     * rather than the String bounds used by the filter queries.
     */
    @Override
    public Object queryByRange(String converName, String messageText, long time, Continuation<? super List<ReceivedMessage>> continuation) {
        return this.dao.queryByRange(converName, messageText, time, continuation);
    }

    /**
     * Twin of queryFiltered in signature; see the note there.
     */
    @Override
    public Object queryByFilters(int isFromGroup, String startTime, String endTime, Continuation<? super List<MessageLog>> continuation) {
        return this.dao.queryByFilters(isFromGroup, startTime, endTime, continuation);
    }

    @Override
    public Object findByNameAndTime(String converName, long time, Continuation<? super ReceivedMessage> continuation) {
        return this.dao.findByNameAndTime(converName, time, continuation);
    }

    @Override
    public Object findRecordById(String id, Continuation<? super ReplyTag> continuation) {
        return this.dao.findRecordById(id, continuation);
    }

    @Override
    public Object updateRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        Object updateRecord = this.dao.updateRecord(replyTag, continuation);
        // When the DAO suspends, the marker is returned so the caller's coroutine suspends and is
        // later resumed through the same Continuation; when it finishes at once, its return value
        // is dropped and Unit.INSTANCE returned, as the Unit result type requires.
        return updateRecord == CoroutineSingletons.COROUTINE_SUSPENDED ? updateRecord : Unit.INSTANCE;
    }

    @Override
    public Object insertWelcomeMessage(WelcomeMessage welcomeMessage, Continuation<? super Long> continuation) {
        return this.dao.insertWelcomeMessage(welcomeMessage, continuation);
    }

    @Override
    public Object updateEntry(ReplyRule replyRule, Continuation<? super Unit> continuation) {
        Object updateEntry = this.dao.updateEntry(replyRule, continuation);
        // Same marker-or-Unit handling as updateRecord.
        return updateEntry == CoroutineSingletons.COROUTINE_SUSPENDED ? updateEntry : Unit.INSTANCE;
    }

    /**
     * mrid, startTime, endTime and converName keep this order; the time bounds are Strings and no
     * conversion happens here.
     */
    @Override
    public Object countWindowReplies(long mrid, String startTime, String endTime, String converName, Continuation<? super Long> continuation) {
        return this.dao.countWindowReplies(mrid, startTime, endTime, converName, continuation);
    }

    /**
     * Like loadByMode, takes only isFromGroup but reaches a different DAO method; the int is
     * forwarded unchanged.
     */
    @Override
    public Object loadByCategory(int isFromGroup, Continuation<? super List<MessageLog>> continuation) {
        return this.dao.loadByCategory(isFromGroup, continuation);
    }

    @Override
    public Object loadGroupSummaries(Continuation<? super List<GroupStats>> continuation) {
        return this.dao.loadGroupSummaries(continuation);
    }

    /**
     * mgt is passed first, ahead of messageText and time, exactly as received.
     */
    @Override
    public Object findByTextAndTime(String mgt, String messageText, long time, Continuation<? super ReceivedMessage> continuation) {
        return this.dao.findByTextAndTime(mgt, messageText, time, continuation);
    }

    @Override
    public Object insertRecord(ReplyTag replyTag, Continuation<? super Long> continuation) {
        return this.dao.insertRecord(replyTag, continuation);
    }

    @Override
    public Object countReplies(Continuation<? super Long> continuation) {
        return this.dao.countReplies(continuation);
    }

    @Override
    public Object deleteRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        // The DAO's completion value is discarded once it finishes without suspending.
        Object deleteRecord = this.dao.deleteRecord(replyTag, continuation);
        return deleteRecord == CoroutineSingletons.COROUTINE_SUSPENDED ? deleteRecord : Unit.INSTANCE;
    }

    @Override
    public Object upsertRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        Object upsertRecord = this.dao.upsertRecord(replyTag, continuation);
        return upsertRecord == CoroutineSingletons.COROUTINE_SUSPENDED ? upsertRecord : Unit.INSTANCE;
    }

    @Override
    public Object insertAllTags(ArrayList<ReplyTag> tags, Continuation<? super Unit> continuation) {
        // This class passes the caller's list reference on without copying it.
        Object replaceTags = this.dao.insertAllTags(tags, continuation);
        return replaceTags == CoroutineSingletons.COROUTINE_SUSPENDED ? replaceTags : Unit.INSTANCE;
    }

    @Override
    public Object updateAllEntries(ArrayList<ReplyRule> rules, Continuation<? super Unit> continuation) {
        Object updateAllEntries = this.dao.updateAllEntries(rules, continuation);
        return updateAllEntries == CoroutineSingletons.COROUTINE_SUSPENDED ? updateAllEntries : Unit.INSTANCE;
    }

    @Override
    public Object loadAllEntries(Continuation<? super List<ReplyRule>> continuation) {
        return this.dao.loadAllEntries(continuation);
    }

    @Override
    public Object removeEntry(ReplyRule replyRule, Continuation<? super Unit> continuation) {
        // Completes with Unit once the DAO finishes, like the other write methods.
        Object removeEntry = this.dao.removeEntry(replyRule, continuation);
        return removeEntry == CoroutineSingletons.COROUTINE_SUSPENDED ? removeEntry : Unit.INSTANCE;
    }

    @Override
    public Object loadAllRecords(Continuation<? super List<ReplyTag>> continuation) {
        return this.dao.loadAllRecords(continuation);
    }

    /**
     * See loadByCategory for this same-signature twin.
     */
    @Override
    public Object loadByMode(int isFromGroup, Continuation<? super List<MessageLog>> continuation) {
        return this.dao.loadByMode(isFromGroup, continuation);
    }

    @Override
    public Object insertReplyMessage(ReplyRecord replyRecord, Continuation<? super Unit> continuation) {
        Object insertReplyMessage = this.dao.insertReplyMessage(replyRecord, continuation);
        // ReplyRecord is written through insertReplyMessage; unlike insertRecord, which takes a
        // ReplyTag and yields a Long, this one completes with Unit.
        return insertReplyMessage == CoroutineSingletons.COROUTINE_SUSPENDED ? insertReplyMessage : Unit.INSTANCE;
    }

    /**
     * Arguments go through as mrid, packageName, converName; only mrid is numeric.
     */
    @Override
    public Object countWelcomeMessages(long mrid, String packageName, String converName, Continuation<? super Long> continuation) {
        return this.dao.countWelcomeMessages(mrid, packageName, converName, continuation);
    }

    @Override
    public Object clearReplyMessages(Continuation<? super Unit> continuation) {
        // Takes no arguments; the result is normalized to Unit like the other writes.
        Object clearReplyMessages = this.dao.clearReplyMessages(continuation);
        return clearReplyMessages == CoroutineSingletons.COROUTINE_SUSPENDED ? clearReplyMessages : Unit.INSTANCE;
    }

    /**
     * The count methods from here on take no arguments and hand back the DAO's Long as is.
     */
    @Override
    public Object countReceivedMessages(Continuation<? super Long> continuation) {
        return this.dao.countReceivedMessages(continuation);
    }

    @Override
    public Object clearReceivedMessages(Continuation<? super Unit> continuation) {
        Object clearReceivedMessages = this.dao.clearReceivedMessages(continuation);
        return clearReceivedMessages == CoroutineSingletons.COROUTINE_SUSPENDED ? clearReceivedMessages : Unit.INSTANCE;
    }

    @Override
    public Object countGroupReceivedMessages(Continuation<? super Long> continuation) {
        return this.dao.countGroupReceivedMessages(continuation);
    }

    @Override
    public Object countDirectReceivedMessages(Continuation<? super Long> continuation) {
        return this.dao.countDirectReceivedMessages(continuation);
    }

    @Override
    public Object countGroupReplies(Continuation<? super Long> continuation) {
        return this.dao.countGroupReplies(continuation);
    }

    @Override
    public Object insertAllEntries(ArrayList<ReplyRule> rules, Continuation<? super Unit> continuation) {
        Object insertAllEntries = this.dao.insertAllEntries(rules, continuation);
        return insertAllEntries == CoroutineSingletons.COROUTINE_SUSPENDED ? insertAllEntries : Unit.INSTANCE;
    }

    @Override
    public Object countDirectReplies(Continuation<? super Long> continuation) {
        return this.dao.countDirectReplies(continuation);
    }

    @Override
    public Object saveSkuDetails(SkuDetails skuDetails, Continuation<? super Unit> continuation) {
        // Takes billing SkuDetails while observeSkuDetails yields AugmentedSkuDetails; no
        // conversion between the two happens in this class.
        Object saveSkuDetails = this.dao.saveSkuDetails(skuDetails, continuation);
        return saveSkuDetails == CoroutineSingletons.COROUTINE_SUSPENDED ? saveSkuDetails : Unit.INSTANCE;
    }

    /**
     * Not suspending and takes no Continuation; the DAO's LiveData is returned without wrapping,
     * so observers attach directly to it.
     */
    @Override
    public LiveData<List<AugmentedSkuDetails>> observeSkuDetails() {
        return this.dao.observeSkuDetails();
    }

    /**
     * Plain Long LiveData, unlike the suspending countReplies, which needs a Continuation.
     */
    @Override
    public LiveData<Long> observeReplyCount() {
        return this.dao.observeReplyCount();
    }

    @Override
    public LiveData<List<ReplyTag>> observeRecords() {
        return this.dao.observeRecords();
    }

    @Override
    public LiveData<Long> observeReceivedCount() {
        return this.dao.observeReceivedCount();
    }

    /**
     * Hands back the DAO's LiveData of ReplyRule lists unchanged.
     */
    @Override
    public LiveData<List<ReplyRule>> observeEntries() {
        return this.dao.observeEntries();
    }
}
