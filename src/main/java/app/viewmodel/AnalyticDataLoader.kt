package app.viewmodel

import app.data.dao.isNetworkConnected
import app.model.TotalStats
import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the analytic counters and per-item statistics and publishes
 * them to the owner's result state.
 */
internal class AnalyticDataLoader(private val owner: MessageAnalyticsViewModel) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = load()

    /**
     * Publishes one Success holding both sections. Each list may contain null entries, which
     * consumers must treat as slots that are not items.
     */
    suspend fun load() {
        val repository = owner.dataRepository
        val receivedCount = repository.countDirectReceivedMessages()
        val replyCount = repository.countDirectReplies()

        val conversationSummaries = repository.loadSummaries()
        val conversationList  = mutableListOf<TotalStats?>()
        conversationSummaries.forEachIndexed { index, summary ->
            conversationList.add(TotalStats().apply {
                title                   = summary.converName
                totalReceivedMessageCount = summary.receivedCount
                totalReplyMessageCount    = summary.replyCount
            })
            // Adds a null after every tenth item, but only while connected and isAppPurchased() is
            // false. For 25 summaries the list has 27 entries, with nulls at positions 10 and 21.
            if ((index + 1) != 0 && (index + 1) % 10 == 0
                && owner.context.isNetworkConnected() && !owner.preference.isAppPurchased()
            ) {
                conversationList.add(null) // null placeholder after every 10 items
            }
        }

        val groupReceivedCount = repository.countGroupReceivedMessages()
        val groupReplyCount  = repository.countGroupReplies()

        val groupSummaries = repository.loadGroupSummaries()
        val groupList  = mutableListOf<TotalStats?>()
        groupSummaries.forEachIndexed { index, summary ->
            groupList.add(TotalStats().apply {
                title                   = summary.groupName
                totalReceivedMessageCount = summary.receivedCount
                totalReplyMessageCount    = summary.replyCount
            })
            if ((index + 1) != 0 && (index + 1) % 10 == 0
                && owner.context.isNetworkConnected() && !owner.preference.isAppPurchased()
            ) {
                groupList.add(null)
            }
        }

        // Order matters: the first Triple holds the conversation counts and list, the second the
        // group ones.
        owner.results.value = UiState.Success(
            Pair(
                Triple(receivedCount, replyCount, conversationList),
                Triple(groupReceivedCount, groupReplyCount, groupList)
            )
        )
    }
}
