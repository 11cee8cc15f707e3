/*
 * Gathers six Room DAOs behind one ReplyDao for Kotlin suspend callers, covering reply rules,
 * received messages, sent replies, tags, welcome messages and billing product details. Most
 * suspending methods cast a DAO field to its concrete implementation, build a bound
 * RoomSQLiteQuery or a write callable, and pass it to CoroutinesRoom.execute on that
 * implementation's database. Writes ask for a transaction and reads do not. The LiveData methods
 * instead register a callable with the database's invalidation tracker, so the query reruns when
 * the named table changes. The only state is the six DAO references, set once in the constructor
 * and shared by every method; the two billing methods delegate to billingDao.
 */
package app.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import com.android.billingclient.api.SkuDetails;
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb;

import app.data.dao.ActiveRulesByTypeQuery;
import app.data.dao.ActiveRulesQuery;
import app.data.dao.ReceiveMessageDao;
import app.data.dao.BillingRepository;
import app.data.dao.ConversationStatsQuery;
import app.data.dao.DeleteAllReceivedMessagesCallable;
import app.data.dao.DeleteAllReplyMessagesCallable;
import app.data.dao.DeleteReplyRuleCallable;
import app.data.dao.DirectReceivedCountQuery;
import app.data.dao.DirectReplyCountQuery;
import app.data.dao.GroupReceivedCountQuery;
import app.data.dao.GroupReplyCountQuery;
import app.data.dao.GroupStatsQuery;
import app.data.dao.HistoryQuery;
import app.data.dao.HistoryRangeQuery;
import app.data.dao.InsertReceivedMessageCallable;
import app.data.dao.InsertReplyMessageCallable;
import app.data.dao.InsertReplyRuleCallable;
import app.data.dao.InsertReplyRulesCallable;
import app.data.dao.InsertTagCallable;
import app.data.dao.InsertTagsCallable;
import app.data.dao.InsertWelcomeMessageCallable;
import app.data.dao.WelcomeMessageDao;
import app.data.dao.ReplyRuleDao;
import app.data.dao.MatchingMessageCountQuery;
import app.data.dao.ChatHistoryQuery;
import app.data.dao.ReplyMessageDao;
import app.data.dao.ReceiveMessageDaoImpl;
import app.data.dao.ReceivedCountLiveQuery;
import app.data.dao.ReceivedCountQuery;
import app.data.dao.ReceivedMessageByTextQuery;
import app.data.dao.ReceivedMessageByTimeQuery;
import app.data.dao.RecentHistoryQuery;
import app.data.dao.RecentHistoryRangeQuery;
import app.data.dao.UpdateReplyRulesCallable;
import app.data.dao.ReplyCountLiveQuery;
import app.data.dao.ReplyCountQuery;
import app.data.dao.ReplyMessageDaoImpl;
import app.data.dao.ReplyRuleByIdQuery;
import app.data.dao.ReplyRuleDaoImpl;
import app.data.dao.ReplyRuleListLiveQuery;
import app.data.dao.ReplyRuleListQuery;
import app.data.dao.TagQuery;
import app.data.dao.TagDao;
import app.data.dao.TagDaoImpl;
import app.data.dao.TagListLiveQuery;
import app.data.dao.TagListQuery;
import app.data.dao.UpdateTagCallable;
import app.data.dao.UpdateReplyRuleCallable;
import app.data.dao.DeleteTagCallable;
import app.data.dao.WelcomeMessageCountQuery;
import app.data.dao.WelcomeMessageDaoImpl;
import app.data.dao.WindowReplyCountQuery;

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

/**
 * Single entry point to the app's data. Serves billing, reply rules, received messages,
 * sent replies, tags and welcome messages from the DAOs of {@link AutoReplyDb}.
 *
 * <p>Queries are built here and run on the generated DAO implementations.</p>
 *
 * @see AutoReplyDb
 * @see ReplyDao
 */

public final class ReplyDaoImpl implements ReplyDao {
    /**
     * The only DAO that is never cast to an implementation class; both billing methods call its
     * interface methods directly.
     */
    public final BillingRepository billingDao;
    /**
     * Reached through a ReplyRuleDaoImpl cast, which supplies the database used for rule reads and
     * writes.
     */
    public final ReplyRuleDao replyRuleDao;
    public final ReceiveMessageDao receiveMessageDao;
    public final ReplyMessageDao replyMessageDao;
    public final TagDao tagDao;
    public final WelcomeMessageDao welcomeMessageDao;

    /**
     * Runs the tag insert in a transaction and returns the callable's Long result as is, so Room's
     * result reaches the caller without being replaced by Unit.
     */
    @Override
    public Object insertRecord(ReplyTag replyTag, Continuation<? super Long> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        return CoroutinesRoom.execute(dao.database, true, new InsertTagCallable(dao, replyTag), continuation);
    }

    /**
     * Lists every received message of one kind, with its replies, highest id first. The LEFT JOIN
     * on rm.id = rp.rmid keeps messages that have no reply, with a null replyMessageText, and
     * repeats a message once for each reply. For example, a message with two replies yields two
     * rows.
     */
    @Override
    public Object loadByCategory(int isFromGroup, Continuation<? super List<MessageLog>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate, rm.packageName as packageName from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? order by rm.id desc",
                1);
        // Bind indexes start at 1, and the count passed to acquire must equal the number of
        // placeholders.
        query.bindLong(1, isFromGroup);
        return CoroutinesRoom.execute(dao.database, false, new HistoryQuery(dao, query), continuation);
    }

    /**
     * A null id is bound as SQL NULL, and "id = NULL" is never true in SQL, so a null key matches
     * no rule.
     */
    @Override
    public Object findByKey(String id, Continuation<? super ReplyRule> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replyrule where id=?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        return CoroutinesRoom.execute(dao.database, false, new ReplyRuleByIdQuery(dao, query), continuation);
    }

    /**
     * Counts every row in replymessage with no filter, so direct and group replies are both
     * included.
     */
    @Override
    public Object countReplies(Continuation<? super Long> continuation) {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage ", 0);
        return CoroutinesRoom.execute(dao.database, false, new ReplyCountQuery(dao, query), continuation);
    }

    /**
     * Same join as loadByCategory, limited to createDate values between startTime and endTime,
     * both inclusive. A null bound compares as NULL and so filters out every row.
     */
    @Override
    public Object queryFiltered(int isFromGroup, String startTime, String endTime, Continuation<? super List<MessageLog>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate, rm.packageName as packageName from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? and  rm.createDate >=? and rm.createDate <=? order by rm.id desc",
                3);
        query.bindLong(1, isFromGroup);
        if (startTime == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startTime);
        }
        if (endTime == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endTime);
        }
        return CoroutinesRoom.execute(dao.database, false, new HistoryRangeQuery(dao, query), continuation);
    }

    /**
     * Reports completion through the suspend convention. If execute suspended, the
     * COROUTINE_SUSPENDED marker is passed up so the caller is resumed later. Otherwise the call
     * finished inline and Unit stands for the void result.
     */
    @Override
    public Object updateRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new UpdateTagCallable(dao, replyTag), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public Object updateEntry(ReplyRule replyRule, Continuation<? super Unit> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new UpdateReplyRuleCallable(dao, replyRule), continuation);
        // Saves an edited rule; removeEntry below runs the delete. Both take a single ReplyRule in
        // a transaction.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Runs the delete in a transaction on the rule table's database, and follows the same
     * suspend-or-Unit return as the other void writes.
     */
    @Override
    public Object removeEntry(ReplyRule replyRule, Continuation<? super Unit> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new DeleteReplyRuleCallable(dao, replyRule), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Stores a sent reply in a transaction. The result is discarded and Unit returned, unlike
     * insertReceivedMessage, which passes its Long back.
     */
    @Override
    public Object insertReplyMessage(ReplyRecord replyMessage, Continuation<? super Unit> continuation) {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new InsertReplyMessageCallable(dao, replyMessage), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public Object countReceivedMessages(Continuation<? super Long> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage", 0);
        return CoroutinesRoom.execute(dao.database, false, new ReceivedCountQuery(dao, query), continuation);
    }

    /**
     * Counts welcome-message rows that match all three values. A null packageName or converName
     * binds NULL and therefore counts 0, even if rows with null columns exist.
     */
    @Override
    public Object countWelcomeMessages(long mrid, String packageName, String converName, Continuation<? super Long> continuation) {
        WelcomeMessageDaoImpl dao = (WelcomeMessageDaoImpl) welcomeMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM welcomeMessage where mrid = ? and packageName = ? and converName = ?", 3);
        query.bindLong(1, mrid);
        if (packageName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, packageName);
        }
        if (converName == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, converName);
        }
        return CoroutinesRoom.execute(dao.database, false, new WelcomeMessageCountQuery(dao, query), continuation);
    }

    /**
     * Inserts in a transaction and hands back the callable's Long result unchanged.
     */
    @Override
    public Object insertWelcomeMessage(WelcomeMessage welcomeMessage, Continuation<? super Long> continuation) {
        WelcomeMessageDaoImpl dao = (WelcomeMessageDaoImpl) welcomeMessageDao;
        return CoroutinesRoom.execute(dao.database, true, new InsertWelcomeMessageCallable(dao, welcomeMessage), continuation);
    }

    /**
     * The whole list goes to one callable inside one transaction, so all updates commit together
     * or, if the callable throws, none do.
     */
    @Override
    public Object updateAllEntries(ArrayList<ReplyRule> rules, Continuation<? super Unit> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new UpdateReplyRulesCallable(dao, rules), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Empties receivemessage in a transaction. Reply rows are cleared separately by
     * clearReplyMessages.
     */
    @Override
    public Object clearReceivedMessages(Continuation<? super Unit> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new DeleteAllReceivedMessagesCallable(dao), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Inserts the whole list through one callable in one transaction, so a failure part-way
     * commits none of the rows.
     */
    @Override
    public Object insertAllEntries(ArrayList<ReplyRule> rules, Continuation<? super Unit> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new InsertReplyRulesCallable(dao, rules), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Counts exact matches on both text and conversation name across all time, so duplicates of
     * the same message are each counted. Compare queryByRange, which adds a lower time bound.
     */
    @Override
    public Object countMatching(String messageText, String converName, Continuation<? super Long> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from receivemessage where messageText=? and converName=?", 2);
        if (messageText == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageText);
        }
        if (converName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, converName);
        }
        return CoroutinesRoom.execute(dao.database, false, new MatchingMessageCountQuery(dao, query), continuation);
    }

    /**
     * Same join and ordering as loadByCategory, but LIMIT 10 keeps only the ten rows with the
     * highest message ids. Rows repeated by the join count toward the ten.
     */
    @Override
    public Object loadByMode(int isFromGroup, Continuation<? super List<MessageLog>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate, rm.packageName as packageName from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? order by rm.id desc Limit 10",
                1);
        query.bindLong(1, isFromGroup);
        return CoroutinesRoom.execute(dao.database, false, new RecentHistoryQuery(dao, query), continuation);
    }

    /**
     * Inserts all tags in one transaction and returns Unit, so no per-row results reach the
     * caller.
     */
    @Override
    public Object insertAllTags(ArrayList<ReplyTag> tags, Continuation<? super Unit> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new InsertTagsCallable(dao, tags), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * The LiveData watches only the replymessage table, so the count is recomputed after writes to
     * that table. The one acquired query is reused for every rerun.
     */
    @Override
    public LiveData<Long> observeReplyCount() {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage ", 0);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"replymessage"}, false, new ReplyCountLiveQuery(dao, query));
    }

    /**
     * Clears replymessage in a transaction. Received messages stay and show a null reply in the
     * history joins afterward.
     */
    @Override
    public Object clearReplyMessages(Continuation<? super Unit> continuation) {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new DeleteAllReplyMessagesCallable(dao), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Filters on the isFromGroup column of replymessage itself, without joining receivemessage.
     * Rows whose flag is neither 0 nor 1 fall into neither this count nor countDirectReplies, so
     * the two can sum to less than countReplies.
     */
    @Override
    public Object countGroupReplies(Continuation<? super Long> continuation) {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        // Returns the number of group replies (isFromGroup=1).
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage where isFromGroup=1", 0);
        return CoroutinesRoom.execute(dao.database, false, new GroupReplyCountQuery(dao, query), continuation);
    }

    /**
     * Observes only receivemessage, so reply writes do not trigger a recount.
     */
    @Override
    public LiveData<Long> observeReceivedCount() {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage", 0);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"receivemessage"}, false, new ReceivedCountLiveQuery(dao, query));
    }

    @Override
    public Object loadAllEntries(Continuation<? super List<ReplyRule>> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        // Ascending position; loadActiveEntriesByType and loadActiveEntries use descending order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replyrule order by position", 0);
        return CoroutinesRoom.execute(dao.database, false, new ReplyRuleListQuery(dao, query), continuation);
    }

    /**
     * Highest tag id first, the same order that observeRecords emits.
     */
    @Override
    public Object loadAllRecords(Continuation<? super List<ReplyTag>> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags order by id DESC", 0);
        return CoroutinesRoom.execute(dao.database, false, new TagListQuery(dao, query), continuation);
    }

    /**
     * Same SQL and order as loadAllEntries, but as LiveData that reruns on each change to the
     * replyrule table.
     */
    @Override
    public LiveData<List<ReplyRule>> observeEntries() {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replyrule order by position", 0);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"replyrule"}, false, new ReplyRuleListLiveQuery(dao, query));
    }

    /**
     * Writes in a transaction and returns the callable's Long result unchanged.
     */
    @Override
    public Object insertReceivedMessage(ReceivedMessage receivedMessage, Continuation<? super Long> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        return CoroutinesRoom.execute(dao.database, true, new InsertReceivedMessageCallable(dao, receivedMessage), continuation);
    }

    /**
     * Counts replies flagged isFromGroup=0. See countGroupReplies for the rows that neither count
     * includes.
     */
    @Override
    public Object countDirectReplies(Continuation<? super Long> continuation) {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage where isFromGroup=0", 0);
        return CoroutinesRoom.execute(dao.database, false, new DirectReplyCountQuery(dao, query), continuation);
    }

    /**
     * A null id binds NULL and matches no tag, because equality with NULL is never true.
     */
    @Override
    public Object findRecordById(String id, Continuation<? super ReplyTag> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags where id=?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        return CoroutinesRoom.execute(dao.database, false, new TagQuery(dao, query), continuation);
    }

    /**
     * Counts replies for one mrid whose received message falls in the inclusive createDate window
     * and belongs to converName. For example, received ids 5 and 6 in the window for that name,
     * with replies rmid=5 and rmid=6 both carrying the given mrid, give 2. A reply pointing at a
     * message outside the window is not counted.
     */
    @Override
    public Object countWindowReplies(long mrid, String startTime, String endTime, String converName, Continuation<? super Long> continuation) {
        ReplyMessageDaoImpl dao = (ReplyMessageDaoImpl) replyMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from replymessage where mrid =? and rmid in (select id from receivemessage where createDate >=? and createDate <=? and converName=?)",
                4);
        // Placeholders are bound in SQL order: mrid, then the two window bounds, then converName
        // in the subquery.
        query.bindLong(1, mrid);
        if (startTime == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startTime);
        }
        if (endTime == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endTime);
        }
        if (converName == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, converName);
        }
        return CoroutinesRoom.execute(dao.database, false, new WindowReplyCountQuery(dao, query), continuation);
    }

    @Override
    public Object countGroupReceivedMessages(Continuation<? super Long> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        // Returns the number of group received messages (isFromGroup = 1).
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage where isFromGroup = 1", 0);
        return CoroutinesRoom.execute(dao.database, false, new GroupReceivedCountQuery(dao, query), continuation);
    }

    @Override
    public Object insertEntry(ReplyRule replyRule, Continuation<? super Long> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        return CoroutinesRoom.execute(dao.database, true, new InsertReplyRuleCallable(dao, replyRule), continuation);
    }

    /**
     * Per-conversation totals for direct messages only. recivedCount counts the messages in each
     * converName group, and replyCount sums each message's reply count from the correlated
     * subquery. For example, messages with 1, 0 and 2 replies give recivedCount 3 and replyCount
     * 3. count(rm.converName) skips NULL names, so a null-name group reports 0 received.
     */
    @Override
    public Object loadSummaries(Continuation<? super List<ConversationStats>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,count(rm.converName) recivedCount,SUM((select count(*) from replymessage where rmid = rm.id)) replyCount from receivemessage rm where rm.isFromGroup=0 group by rm.converName",
                0);
        return CoroutinesRoom.execute(dao.database, false, new ConversationStatsQuery(dao, query), continuation);
    }

    /**
     * Same totals as loadSummaries, but for group messages (isFromGroup=1) grouped by groupName
     * instead of converName.
     */
    @Override
    public Object loadGroupSummaries(Continuation<? super List<GroupStats>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.groupName,count(rm.groupName) recivedCount,SUM((select count(*) from replymessage where rmid = rm.id)) replyCount from receivemessage rm where rm.isFromGroup=1 group by rm.groupName",
                0);
        return CoroutinesRoom.execute(dao.database, false, new GroupStatsQuery(dao, query), continuation);
    }

    /**
     * The SQL order is converName, time, messageText, which differs from the parameter order. So
     * time binds to slot 2 and messageText to slot 3. Only messages at or after the given time
     * with identical text are returned.
     */
    @Override
    public Object queryByRange(String converName, String messageText, long time, Continuation<? super List<ReceivedMessage>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receivemessage where converName= ? and time >= ? and messageText = ? ", 3);
        if (converName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, converName);
        }
        query.bindLong(2, time);
        if (messageText == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, messageText);
        }
        return CoroutinesRoom.execute(dao.database, false, new ChatHistoryQuery(dao, query), continuation);
    }

    /**
     * Emits tags with the highest id first and reruns whenever the tags table is invalidated.
     */
    @Override
    public LiveData<List<ReplyTag>> observeRecords() {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags order by id DESC", 0);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"tags"}, false, new TagListLiveQuery(dao, query));
    }

    /**
     * Uses the same UpdateTagCallable inside a transaction as updateRecord, with the same
     * suspend-or-Unit return.
     */
    @Override
    public Object upsertRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new UpdateTagCallable(dao, replyTag), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Deletes the given tag in a transaction and follows the suspend-or-Unit return of the other
     * void writes.
     */
    @Override
    public Object deleteRecord(ReplyTag replyTag, Continuation<? super Unit> continuation) {
        TagDaoImpl dao = (TagDaoImpl) tagDao;
        Object result = CoroutinesRoom.execute(dao.database, true, new DeleteTagCallable(dao, replyTag), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Only active rules for one messenger type, highest position first. This is the reverse of the
     * order loadAllEntries returns.
     */
    @Override
    public Object loadActiveEntriesByType(int messengerAppType, Continuation<? super List<ReplyRule>> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replyrule where messengerAppType = ? and isActive = 1 order by position desc", 1);
        query.bindLong(1, messengerAppType);
        return CoroutinesRoom.execute(dao.database, false, new ActiveRulesByTypeQuery(dao, query), continuation);
    }

    /**
     * All active rules across every messenger type, highest position first. No type filter is
     * applied.
     */
    @Override
    public Object loadActiveEntries(Continuation<? super List<ReplyRule>> continuation) {
        ReplyRuleDaoImpl dao = (ReplyRuleDaoImpl) replyRuleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replyrule where isActive = 1 order by position desc", 0);
        return CoroutinesRoom.execute(dao.database, false, new ActiveRulesQuery(dao, query), continuation);
    }

    /**
     * Same as queryFiltered but limited to ten rows with the highest message ids, taken after the
     * date filter.
     */
    @Override
    public Object queryByFilters(int isFromGroup, String startTime, String endTime, Continuation<? super List<MessageLog>> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate, rm.packageName as packageName from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? and  rm.createDate >=? and rm.createDate <=? order by rm.id desc Limit 10",
                3);
        query.bindLong(1, isFromGroup);
        if (startTime == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startTime);
        }
        if (endTime == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endTime);
        }
        return CoroutinesRoom.execute(dao.database, false, new RecentHistoryRangeQuery(dao, query), continuation);
    }

    /**
     * Without an ORDER BY, LIMIT 1 leaves unspecified which row is returned when several share the
     * name and time.
     */
    @Override
    public Object findByNameAndTime(String converName, long time, Continuation<? super ReceivedMessage> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receivemessage where converName=? and time=? LiMIT 1", 2);
        if (converName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, converName);
        }
        query.bindLong(2, time);
        return CoroutinesRoom.execute(dao.database, false, new ReceivedMessageByTimeQuery(dao, query), continuation);
    }

    @Override
    public Object countDirectReceivedMessages(Continuation<? super Long> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage where isFromGroup = 0", 0);
        return CoroutinesRoom.execute(dao.database, false, new DirectReceivedCountQuery(dao, query), continuation);
    }

    /**
     * Matches exactly on mgt, text and time and returns at most one row. As in findByNameAndTime,
     * the pick among duplicates is unspecified. Time binds to slot 3 as a long.
     */
    @Override
    public Object findByTextAndTime(String mgt, String messageText, long time, Continuation<? super ReceivedMessage> continuation) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) receiveMessageDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receivemessage where mgt=? and messageText=? and time=? LiMIT 1", 3);
        if (mgt == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, mgt);
        }
        if (messageText == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, messageText);
        }
        query.bindLong(3, time);
        return CoroutinesRoom.execute(dao.database, false, new ReceivedMessageByTextQuery(dao, query), continuation);
    }

    /**
     * Each field but billingDao comes from the accessor of the same name, and each method's cast
     * depends on this exact pairing. For example, receiveMessageDao must come from
     * receiveMessageDao() and be a ReceiveMessageDaoImpl.
     */
    public ReplyDaoImpl(AutoReplyDb roomDatabase) {
        this.billingDao = roomDatabase.augmentedSkuDetailsDao();
        this.replyRuleDao = roomDatabase.replyRuleDao();
        this.receiveMessageDao = roomDatabase.receiveMessageDao();
        this.replyMessageDao = roomDatabase.replyMessageDao();
        this.tagDao = roomDatabase.tagDao();
        this.welcomeMessageDao = roomDatabase.welcomeMessageDao();
    }

    /**
     * Returns billingDao's LiveData directly, without building a query here.
     */
    @Override
    public LiveData<List<AugmentedSkuDetails>> observeSkuDetails() {
        return this.billingDao.getProducts();
    }

    /**
     * The continuation is cast to a raw type to fit fetchDetails. The result then follows the same
     * convention: the suspend marker is passed up, and any finished value becomes Unit.
     */
    @Override
    public Object saveSkuDetails(SkuDetails skuDetails, Continuation<? super Unit> continuation) {
        Object saveSkuDetails = this.billingDao.fetchDetails(skuDetails, (Continuation) continuation);
        return saveSkuDetails == CoroutineSingletons.COROUTINE_SUSPENDED ? saveSkuDetails : Unit.INSTANCE;
    }
}
