/*
 * Removes one rule through the view model's repository, run as a suspend block in a
 * CoroutineScope.
 */
package app.viewmodel

import app.model.ReplyRule
import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class DeleteRuleCoroutine(
    private val viewModel: RulesViewModel,
    private val rule: ReplyRule
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataRepository.removeEntry(rule)
        // Posted only after removeEntry returns without throwing.
        viewModel.statusResult.postValue(UiState.Success(true))
    }
}
