/*
 * View model for clearing data: it holds the repository and a result LiveData for the outcome. The
 * LiveData starts with no value.
 */
package app.viewmodel;

import repository.ReplyRepository;
import app.ui.state.UiState;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ClearDataViewModel extends BaseViewModel {

    public final ReplyRepository dataRepository;
    public final MutableLiveData<UiState<Object>> result;

    public ClearDataViewModel(ReplyRepository dataRepository) {
        super();
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        this.dataRepository = dataRepository;
        this.result = new MutableLiveData<>();
    }
}
