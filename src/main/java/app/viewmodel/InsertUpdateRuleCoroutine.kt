package app.viewmodel

import app.model.ReplyRule
import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class InsertUpdateRuleCoroutine(
    private val viewModel: RulesViewModel,
    private val rule: ReplyRule
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A non-zero id means the rule is already stored, so it is updated instead of inserted.
        if (rule.id != 0L) {
            viewModel.dataRepository.updateEntry(rule)
            // Existing rules report the string "Updated" while new ones report the id from
            // insertEntry, so observers must accept both payloads.
            viewModel.statusResult.postValue(UiState.Success("Updated"))
            viewModel.clearResults()
        } else {
            val ruleId = viewModel.dataRepository.insertEntry(rule)
            viewModel.statusResult.postValue(UiState.Success(ruleId))
            viewModel.clearResults()
        }
    }
}
