package app.data.db

import androidx.lifecycle.LiveData
import app.model.AugmentedSkuDetails
import app.model.ConversationStats
import app.model.GroupStats
import app.model.MessageLog
import app.model.WelcomeMessage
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

    suspend fun clearReceivedMessages()

    suspend fun clearReplyMessages()

    suspend fun insertAllEntries(entries: ArrayList<ReplyRule>)

    suspend fun updateAllEntries(rules: ArrayList<ReplyRule>)

    suspend fun insertReceivedMessage(receivedMessage: ReceivedMessage): Long

    suspend fun insertAllTags(tags: ArrayList<ReplyTag>)

    suspend fun findByKey(key: String?): ReplyRule?

    suspend fun loadActiveEntriesByType(messengerAppType: Int): List<ReplyRule>

    suspend fun loadActiveEntries(): List<ReplyRule>

    suspend fun insertRecord(tag: ReplyTag): Long

    suspend fun findRecordById(id: String?): ReplyTag?

    suspend fun insertEntry(rule: ReplyRule): Long

    suspend fun removeEntry(rule: ReplyRule)

    suspend fun updateEntry(rule: ReplyRule)

    suspend fun queryFiltered(isFromGroup: Int, startTime: String?, endTime: String?): List<MessageLog>

    suspend fun queryByFilters(isFromGroup: Int, startTime: String?, endTime: String?): List<MessageLog>

    suspend fun loadByCategory(isFromGroup: Int): List<MessageLog>

    suspend fun loadByMode(isFromGroup: Int): List<MessageLog>

    suspend fun countWelcomeMessages(mrid: Long, packageName: String?, converName: String?): Long

    suspend fun countDirectReplies(): Long

    suspend fun countReceivedMessages(): Long

    suspend fun loadGroupSummaries(): List<GroupStats>

    suspend fun loadSummaries(): List<ConversationStats>

    suspend fun countWindowReplies(mrid: Long, startTime: String?, endTime: String?, converName: String?): Long

    suspend fun queryByRange(converName: String?, messageText: String?, time: Long): List<ReceivedMessage>

    suspend fun findByNameAndTime(converName: String?, time: Long): ReceivedMessage?

    suspend fun findByTextAndTime(mgt: String?, messageText: String?, time: Long): ReceivedMessage?

    suspend fun updateRecord(tag: ReplyTag)

    suspend fun deleteRecord(tag: ReplyTag)

    suspend fun insertWelcomeMessage(target: WelcomeMessage): Long

    suspend fun insertReplyMessage(replyRecord: ReplyRecord)

    suspend fun upsertRecord(tag: ReplyTag)

    suspend fun countGroupReceivedMessages(): Long

    suspend fun countGroupReplies(): Long

    suspend fun countDirectReceivedMessages(): Long

    /**
     * Reads AugmentedSkuDetails, while saveSkuDetails takes plain SkuDetails, so the written and
     * observed types differ.
     */
    fun observeSkuDetails(): LiveData<List<AugmentedSkuDetails>>

    suspend fun saveSkuDetails(details: SkuDetails)

    suspend fun countMatching(messageText: String?, converName: String?): Long

    suspend fun countReplies(): Long

    fun observeReceivedCount(): LiveData<Long>

    fun observeReplyCount(): LiveData<Long>
}
