/*
 * Inserts the given rule through the view model's repository whatever its id, then reports the
 * returned id on statusResult.
 */
package app.viewmodel

import app.model.ReplyRule
import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class RestoreRuleCoroutine(
    private val viewModel: RulesViewModel,
    private val rule: ReplyRule
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val ruleId = viewModel.dataRepository.insertEntry(rule)
        viewModel.statusResult.postValue(UiState.Success(ruleId))
        // clearResults runs only after the id has been posted.
        viewModel.clearResults()
    }
}
