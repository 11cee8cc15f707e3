package app.data.db

import androidx.lifecycle.LiveData
import app.model.AugmentedSkuDetails
import app.model.ConversationStats
import app.model.GroupStats
import app.model.MessageLog
import app.model.MessageTarget
import app.model.ReceivedMessage
import app.model.ReplyRecord
import app.model.ReplyRule
import app.model.ReplyTag
import com.android.billingclient.api.SkuDetails
import java.util.ArrayList

/**
 * Data access for reply rules, tags, message logs and SKU details. LiveData methods give
 * observable values; the others suspend, and each one's return type names its result, such as a
 * List of ReplyRule for loadAllEntries. The Java implementations take the Continuation as their
 * last argument.
 */
interface ReplyDao {
    /**
     * Observable form of the same ReplyRule list type that loadAllEntries returns.
     */
    fun observeEntries(): LiveData<List<ReplyRule>>

    suspend fun loadAllEntries(): List<ReplyRule>

    suspend fun loadAllRecords(): List<ReplyTag>

    /**
     * Observable form of the ReplyTag list type that loadAllRecords returns.
     */
    fun observeRecords(): LiveData<List<ReplyTag>>

    suspend fun clearAll()

    suspend fun flushPending()

    suspend fun insertAllEntries(entries: ArrayList<ReplyRule>)

    suspend fun replaceAll(entries: ArrayList<ReplyRule>)

    suspend fun insertSetting(messageSetting: ReceivedMessage): Long

    suspend fun insertAllTags(tags: ArrayList<ReplyTag>)

    suspend fun findByKey(key: String?): ReplyRule?

    suspend fun loadEntriesByType(type: Int): List<ReplyRule>

    suspend fun loadEntriesSnapshot(): List<ReplyRule>

    suspend fun insertRecord(appRecord: ReplyTag): Long

    suspend fun findRecordByName(name: String?): ReplyTag?

    suspend fun insertEntry(matchEntry: ReplyRule): Long

    suspend fun removeEntry(matchEntry: ReplyRule)

    suspend fun deleteEntry(entry: ReplyRule)

    suspend fun queryFiltered(mode: Int, conv: String?, source: String?): List<MessageLog>

    suspend fun queryByFilters(mode: Int, conv: String?, source: String?): List<MessageLog>

    suspend fun loadByCategory(mode: Int): List<MessageLog>

    suspend fun loadByMode(mode: Int): List<MessageLog>

    suspend fun insertTimed(time: Long, name: String?, conv: String?): Long

    suspend fun getRowCount(): Long

    suspend fun countRecords(): Long

    suspend fun loadDrafts(): List<GroupStats>

    suspend fun loadSummaries(): List<ConversationStats>

    suspend fun countWindowReplies(time: Long, source: String?, conv: String?, fmt: String?): Long

    suspend fun queryByRange(name: String?, conv: String?, id: Long): List<ReceivedMessage>

    suspend fun findByNameAndTime(name: String?, time: Long): ReceivedMessage?

    suspend fun findByRange(src: String?, id: String?, text: Long): ReceivedMessage?

    suspend fun updateRecord(appRecord: ReplyTag)

    suspend fun deleteRecord(appRecord: ReplyTag)

    suspend fun insertBatch(target: MessageTarget): Long

    suspend fun saveSetting(ref: ReplyRecord)

    suspend fun upsertRecord(appRecord: ReplyTag)

    suspend fun getMaxId(): Long

    suspend fun getLatestId(): Long

    suspend fun countEntries(): Long

    /**
     * Reads AugmentedSkuDetails, while saveSkuDetails takes plain SkuDetails, so the written and
     * observed types differ.
     */
    fun observeHistory(): LiveData<List<AugmentedSkuDetails>>

    suspend fun saveSkuDetails(details: SkuDetails)

    suspend fun countMatching(name: String?, id: String?): Long

    suspend fun countAll(): Long

    fun observeTotal(): LiveData<Long>

    fun observeCount(): LiveData<Long>
}
