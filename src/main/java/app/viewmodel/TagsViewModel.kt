/*
 * Exposes reply tags from ReplyRepository to the UI through LiveData states, running each
 * repository call in viewModelScope. The list fetch cancels any earlier fetch, so only the latest
 * load publishes its result. Single-tag lookup, save and update each publish a Success and then
 * call resetState, which clears the list state and the selection. Delete publishes true without
 * resetting.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.ReplyTag
import app.ui.state.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.ReplyRepository

class TagsViewModel(private val dataRepository: ReplyRepository) : BaseViewModel() {
    /**
     * Tracks only the list fetch; the other launches are not kept.
     */
    private var currentJob: Job? = null
    val tagListState: MutableLiveData<UiState<List<ReplyTag>>> = MutableLiveData()
    /**
     * Fed straight by observeRecords, separately from tagListState.
     */
    var tagListLiveData: LiveData<List<ReplyTag>> = dataRepository.observeRecords()
    val selectedPosition: MutableLiveData<Int?> = MutableLiveData()
    val statusState: MutableLiveData<UiState<Any>> = MutableLiveData()
    val tagState: MutableLiveData<UiState<ReplyTag?>> = MutableLiveData()

    override fun resetState() {
        // Observers receive null here and must accept it.
        tagListState.setValue(null)
        selectedPosition.value = null
    }

    /**
     * Fetch all tags, update the list state.
     */
    fun getAllTagList(showLoading: Boolean = false, loadMore: Boolean = false) {
        // Cancelling first stops a slower earlier load from overwriting a newer result.
        currentJob?.cancel()
        tagListState.value = UiState.Loading(showLoading, loadMore)
        this.currentJob = viewModelScope.launch {
            val response: List<ReplyTag> = dataRepository.loadAllRecords()
            tagListState.setValue(UiState.Success(response))
        }
    }

    /**
     * Find tag by name, update tag state.
     */
    fun getTag(tagName: String) {
        viewModelScope.launch {
            val result = dataRepository.findRecordById(tagName)
            tagState.setValue(UiState.Success(result))
            // Runs after tagState is set, so observers see the tag before the list state and
            // selection are cleared.
            resetState()
        }
    }

    /**
     * Save a new tag.
     */
    fun saveTag(tagModel: ReplyTag) {
        statusState.setValue(UiState.Loading(false, false))
        viewModelScope.launch {
            val statusId = dataRepository.insertRecord(tagModel)

            // statusId is whatever insertRecord returns, published as Any.
            statusState.setValue(UiState.Success(statusId))
            resetState()
        }
    }

    /**
     * Update an existing tag.
     */
    fun updateTag(tagModel: ReplyTag) {
        statusState.setValue(UiState.Loading(false, false))
        viewModelScope.launch {
            dataRepository.updateRecord(tagModel)
            statusState.setValue(UiState.Success(Unit))
            resetState()
        }
    }

    fun deleteTag(tagModel: ReplyTag) {
        viewModelScope.launch {
            dataRepository.deleteRecord(tagModel)
            // Unlike save and update, this path does not call resetState.
            statusState.setValue(UiState.Success(true))
        }
    }
}
