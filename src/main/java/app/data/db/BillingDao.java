package app.data.db;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;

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

import t.Unit;
import t.o.Continuation;

/**
 * Data access for reply rules, tags, message logs and SKU details. LiveData methods give
 * observable values; each Object-returning method takes a Continuation as its last argument, whose
 * type bound names the result, such as a List of ReplyRule for loadAllEntries.
 */
public interface BillingDao {
    /**
     * Observable form of the same ReplyRule list type that loadAllEntries returns through its
     * Continuation.
     */
    LiveData<List<ReplyRule>> observeEntries();

    Object loadAllEntries(Continuation<? super List<ReplyRule>> continuation);

    Object loadAllRecords(Continuation<? super List<ReplyTag>> continuation);

    /**
     * Observable form of the ReplyTag list type that loadAllRecords returns.
     */
    LiveData<List<ReplyTag>> observeRecords();

    Object clearAll(Continuation<? super Unit> continuation);

    Object flushPending(Continuation<? super Unit> continuation);

    Object insertAllEntries(ArrayList<ReplyRule> entries, Continuation<? super Unit> continuation);

    Object replaceAll(ArrayList<ReplyRule> entries, Continuation<? super Unit> continuation);

    Object saveSetting(ReceivedMessage messageSetting, Continuation<? super Long> continuation);

    Object replaceAllTags(ArrayList<ReplyTag> tags, Continuation<? super Unit> continuation);

    Object findByKey(String key, Continuation<? super ReplyRule> continuation);

    Object loadEntriesByType(int type, Continuation<? super List<ReplyRule>> continuation);

    Object loadEntriesSnapshot(Continuation<? super List<ReplyRule>> continuation);

    Object insertRecord(ReplyTag appRecord, Continuation<? super Long> continuation);

    Object findRecordByName(String name, Continuation<? super ReplyTag> continuation);

    Object insertEntry(ReplyRule matchEntry, Continuation<? super Long> continuation);

    Object removeEntry(ReplyRule matchEntry, Continuation<? super Unit> continuation);

    Object deleteEntry(ReplyRule entry, Continuation<? super Unit> continuation);

    Object queryFiltered(int mode, String conv, String source, Continuation<? super List<MessageLog>> continuation);

    Object queryByFilters(int mode, String conv, String source, Continuation<? super List<MessageLog>> continuation);

    Object loadByCategory(int mode, Continuation<? super List<MessageLog>> continuation);

    Object loadByMode(int mode, Continuation<? super List<MessageLog>> continuation);

    Object insertTimed(long time, String name, String conv, Continuation<? super Long> continuation);

    Object getRowCount(Continuation<? super Long> continuation);

    Object countRecords(Continuation<? super Long> continuation);

    Object loadDrafts(Continuation<? super List<GroupStats>> continuation);

    Object loadSummaries(Continuation<? super List<ConversationStats>> continuation);

    Object insertWithMeta(long time, String source, String conv, String fmt, Continuation<? super Long> continuation);

    Object findByAll(String name, String conv, long id, Continuation<? super List<ReceivedMessage>> continuation);

    Object findByNameAndTime(String name, long time, Continuation<? super ReceivedMessage> continuation);

    Object findByRange(String src, String id, long text, Continuation<? super ReceivedMessage> continuation);

    Object updateRecord(ReplyTag appRecord, Continuation<? super Unit> continuation);

    Object updateTarget(MessageTarget target, Continuation<? super Unit> continuation);

    Object insertRecordWithId(ReplyRecord ref, Continuation<? super Long> continuation);

    Object upsertRecord(ReplyTag appRecord, Continuation<? super Unit> continuation);

    Object getMaxId(Continuation<? super Long> continuation);

    Object getLatestId(Continuation<? super Long> continuation);

    Object countEntries(Continuation<? super Long> continuation);

    /**
     * Reads AugmentedSkuDetails, while insert takes plain SkuDetails, so the written and observed
     * types differ.
     */
    LiveData<List<AugmentedSkuDetails>> skuDetailsList();

    Object insert(SkuDetails details, Continuation<? super Unit> continuation);

    Object countMatching(String name, String id, Continuation<? super Long> continuation);

    Object countAll(Continuation<? super Long> continuation);

    LiveData<Long> observeTotal();

    LiveData<Long> observeCount();
}
