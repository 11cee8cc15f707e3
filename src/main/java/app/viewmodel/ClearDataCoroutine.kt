package app.viewmodel

import app.ui.state.UiState
import kotlinx.coroutines.CoroutineScope

class ClearDataCoroutine(private val viewModel: ClearDataViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataRepository.clearReplyMessages()
        viewModel.dataRepository.clearReceivedMessages()
        // Success(true) is posted only when both clearReplyMessages and clearReceivedMessages
        // return without throwing.
        viewModel.result.postValue(UiState.Success(true))
    }
}
