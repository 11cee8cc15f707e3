package app.viewmodel

import app.model.ReplyRule
import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class UpdateRuleIndexCoroutine(
    private val viewModel: RulesViewModel,
    private val rules: ArrayList<ReplyRule>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The whole list goes to replaceAll in one call, and an empty list is passed on unchanged.
        viewModel.dataRepository.replaceAll(rules)
        viewModel.statusResult.postValue(UiState.Success(Unit))
        viewModel.clearResults()
    }
}
