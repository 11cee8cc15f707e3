/*
 * Passes the given rule to updateEntry on the view model's repository, posts Success(Unit) to
 * statusResult, then calls clearResults.
 */
package app.viewmodel

import app.model.ReplyRule
import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class UpdateRuleCoroutine(
    private val viewModel: RulesViewModel,
    private val rule: ReplyRule
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataRepository.updateEntry(rule)
        // Unit carries no data, unlike the id posted after an insert.
        viewModel.statusResult.postValue(UiState.Success(Unit))
        viewModel.clearResults()
    }
}
