/*
 * Loads every stored rule from the view model's repository and posts the list to rulesResult as a
 * Success state.
 */
package app.viewmodel

import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class GetAllRuleListCoroutine(private val viewModel: RulesViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rules = viewModel.dataRepository.loadAllEntries()
        viewModel.rulesResult.postValue(UiState.Success(rules))
    }
}
