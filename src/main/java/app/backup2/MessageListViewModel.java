package app.backup2;

import androidx.lifecycle.LiveData;

import repository.ReplyRepository;
import app.model.AugmentedSkuDetails;

import java.util.List;

import t.q.b.g;

public final class MessageListViewModel extends BaseViewModel {

    public final ReplyRepository dataRepository;
    public LiveData<List<AugmentedSkuDetails>> messages;

    /**
     * messages is taken from the repository once, at construction, and is never reassigned here.
     */
    public MessageListViewModel(ReplyRepository dataRepository) {
        super();
        g.e(dataRepository, "dataRepository");
        this.dataRepository = dataRepository;
        this.messages = dataRepository.observeSkuDetails();
    }
}
