package repository;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;

import app.data.db.ReplyDao;
import app.model.AugmentedSkuDetails;
import app.model.ConversationStats;
import app.model.GroupStats;
import app.model.MessageLog;
import app.model.MessageTarget;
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
    public final ReplyDao database;

    public ReplyRepositoryImpl(ReplyDao database) {
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
    }

    @Override
    public Object insertEntry(ReplyRule replyRule, Continuation<? super Long> continuation) {
        // Value-returning calls hand back the DAO's result as is, including the suspension marker
        // when the DAO suspends.
        return this.database.insertEntry(replyRule, continuation);
    }

    @Override
    public Object findByKey(String key, Continuation<? super ReplyRule> continuation) {
        return this.database.findByKey(key, continuation);
    }

    @Override
    public Object loadEntriesSnapshot(Continuation<? super List<ReplyRule>> continuation) {
        return this.database.loadEntriesSnapshot(continuation);
    }

    @Override
    public Object insertSetting(ReceivedMessage receivedMessage, Continuation<? super Long> continuation) {
        return this.database.insertSetting(receivedMessage, continuation);
    }

    @Override
    public Object countMatching(String first, String second, Continuation<? super Long> continuation) {
        return this.database.countMatching(first, second, continuation);
    }

    @Override
    public Object loadEntriesByType(int type, Continuation<? super List<ReplyRule>> continuation) {
        return this.database.loadEntriesByType(type, continuation);
    }

    @Override
    public Object loadSummaries(Continuation<? super List<ConversationStats>> continuation) {
        return this.database.loadSummaries(continuation);
    }

    @Override
    public Object queryFiltered(int type, String name, String query, Continuation<? super List<MessageLog>> continuation) {
        return this.database.queryFiltered(type, name, query, continuation);
    }

    @Override
    public Object queryByRange(String start, String end, long timestamp, Continuation<? super List<ReceivedMessage>> continuation) {
        return this.database.queryByRange(start, end, timestamp, continuation);
    }

    @Override
    public Object queryByFilters(int type, String name, String query, Continuation<? super List<MessageLog>> continuation) {
        return this.database.queryByFilters(type, name, query, continuation);
    }

    @Override
    public Object findByNameAndTime(String name, long timestamp, Continuation<? super ReceivedMessage> continuation) {
        return this.database.findByNameAndTime(name, timestamp, continuation);
    }

    @Override
    public Object findRecordByName(String name, Continuation<? super ReplyTag> continuation) {
        return this.database.findRecordByName(name, continuation);
    }

    @Override
    public Object updateRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        // COROUTINE_SUSPENDED must be passed through untouched so the caller suspends. Any
        // immediate result is replaced by Unit.INSTANCE because the caller expects Unit, not
        // whatever the DAO returned.
        Object updateRecord = this.database.updateRecord(replyTag, continuation);
        return updateRecord == CoroutineSingletons.COROUTINE_SUSPENDED ? updateRecord : Unit.INSTANCE;
    }

    @Override
    public Object insertBatch(MessageTarget messageTarget, Continuation<? super Long> continuation) {
        return this.database.insertBatch(messageTarget, continuation);
    }

    @Override
    public Object deleteEntry(ReplyRule replyRule, Continuation<? super Unit> continuation) {
        // Same suspension rule as updateRecord: pass the marker through, otherwise return Unit.
        Object deleteEntry = this.database.deleteEntry(replyRule, continuation);
        return deleteEntry == CoroutineSingletons.COROUTINE_SUSPENDED ? deleteEntry : Unit.INSTANCE;
    }

    @Override
    public Object countWindowReplies(long id, String first, String second, String third, Continuation<? super Long> continuation) {
        return this.database.countWindowReplies(id, first, second, third, continuation);
    }

    @Override
    public Object loadByCategory(int category, Continuation<? super List<MessageLog>> continuation) {
        return this.database.loadByCategory(category, continuation);
    }

    @Override
    public Object loadDrafts(Continuation<? super List<GroupStats>> continuation) {
        return this.database.loadDrafts(continuation);
    }

    @Override
    public Object findByRange(String start, String end, long timestamp, Continuation<? super ReceivedMessage> continuation) {
        return this.database.findByRange(start, end, timestamp, continuation);
    }

    @Override
    public Object insertRecord(ReplyTag replyTag, Continuation<? super Long> continuation) {
        return this.database.insertRecord(replyTag, continuation);
    }

    @Override
    public Object countAll(Continuation<? super Long> continuation) {
        return this.database.countAll(continuation);
    }

    @Override
    public Object deleteRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        Object deleteRecord = this.database.deleteRecord(replyTag, continuation);
        return deleteRecord == CoroutineSingletons.COROUTINE_SUSPENDED ? deleteRecord : Unit.INSTANCE;
    }

    @Override
    public Object upsertRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        Object upsertRecord = this.database.upsertRecord(replyTag, continuation);
        return upsertRecord == CoroutineSingletons.COROUTINE_SUSPENDED ? upsertRecord : Unit.INSTANCE;
    }

    @Override
    public Object insertAllTags(ArrayList<ReplyTag> tags, Continuation<? super Unit> continuation) {
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        Object replaceTags = this.database.insertAllTags(tags, continuation);
        return replaceTags == CoroutineSingletons.COROUTINE_SUSPENDED ? replaceTags : Unit.INSTANCE;
    }

    @Override
    public Object replaceAll(ArrayList<ReplyRule> rules, Continuation<? super Unit> continuation) {
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        Object replaceAll = this.database.replaceAll(rules, continuation);
        return replaceAll == CoroutineSingletons.COROUTINE_SUSPENDED ? replaceAll : Unit.INSTANCE;
    }

    @Override
    public Object loadAllEntries(Continuation<? super List<ReplyRule>> continuation) {
        return this.database.loadAllEntries(continuation);
    }

    @Override
    public Object removeEntry(ReplyRule replyRule, Continuation<? super Unit> continuation) {
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        Object removeEntry = this.database.removeEntry(replyRule, continuation);
        return removeEntry == CoroutineSingletons.COROUTINE_SUSPENDED ? removeEntry : Unit.INSTANCE;
    }

    @Override
    public Object loadAllRecords(Continuation<? super List<ReplyTag>> continuation) {
        return this.database.loadAllRecords(continuation);
    }

    @Override
    public Object loadByMode(int mode, Continuation<? super List<MessageLog>> continuation) {
        return this.database.loadByMode(mode, continuation);
    }

    @Override
    public Object saveSetting(ReplyRecord replyRecord, Continuation<? super Unit> continuation) {
        Object saveSetting = this.database.saveSetting(replyRecord, continuation);
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        return saveSetting == CoroutineSingletons.COROUTINE_SUSPENDED ? saveSetting : Unit.INSTANCE;
    }

    @Override
    public Object insertTimed(long timestamp, String first, String second, Continuation<? super Long> continuation) {
        return this.database.insertTimed(timestamp, first, second, continuation);
    }

    @Override
    public Object flushPending(Continuation<? super Unit> continuation) {
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        Object flushPending = this.database.flushPending(continuation);
        return flushPending == CoroutineSingletons.COROUTINE_SUSPENDED ? flushPending : Unit.INSTANCE;
    }

    @Override
    public Object countRecords(Continuation<? super Long> continuation) {
        return this.database.countRecords(continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        Object clearAll = this.database.clearAll(continuation);
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        return clearAll == CoroutineSingletons.COROUTINE_SUSPENDED ? clearAll : Unit.INSTANCE;
    }

    @Override
    public Object getMaxId(Continuation<? super Long> continuation) {
        return this.database.getMaxId(continuation);
    }

    @Override
    public Object countEntries(Continuation<? super Long> continuation) {
        return this.database.countEntries(continuation);
    }

    @Override
    public Object getLatestId(Continuation<? super Long> continuation) {
        return this.database.getLatestId(continuation);
    }

    @Override
    public Object insertAllEntries(ArrayList<ReplyRule> rules, Continuation<? super Unit> continuation) {
        Object insertAllEntries = this.database.insertAllEntries(rules, continuation);
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        return insertAllEntries == CoroutineSingletons.COROUTINE_SUSPENDED ? insertAllEntries : Unit.INSTANCE;
    }

    @Override
    public Object getRowCount(Continuation<? super Long> continuation) {
        return this.database.getRowCount(continuation);
    }

    @Override
    public Object saveSkuDetails(SkuDetails skuDetails, Continuation<? super Unit> continuation) {
        Object saveSkuDetails = this.database.saveSkuDetails(skuDetails, continuation);
        // Same suspension rule as updateRecord: marker through, otherwise Unit.
        return saveSkuDetails == CoroutineSingletons.COROUTINE_SUSPENDED ? saveSkuDetails : Unit.INSTANCE;
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> observeHistory() {
        // Returns the DAO's LiveData object itself, without wrapping or mapping, so observers see
        // the DAO's updates directly.
        return this.database.observeHistory();
    }

    @Override
    public LiveData<Long> observeCount() {
        return this.database.observeCount();
    }

    @Override
    public LiveData<List<ReplyTag>> observeRecords() {
        return this.database.observeRecords();
    }

    @Override
    public LiveData<Long> observeTotal() {
        return this.database.observeTotal();
    }

    @Override
    public LiveData<List<ReplyRule>> observeEntries() {
        return this.database.observeEntries();
    }
}
