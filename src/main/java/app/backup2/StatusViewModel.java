package app.backup2;

import repository.ReplyRepository;
import app.ui.state.UiState;

import n.r.t_2;

import t.q.b.g;

public final class StatusViewModel extends BaseViewModel {

    public final ReplyRepository dataRepository;
    public final t_2<UiState<Object>> result;

    /**
     * The constructor sets no value on result, so observers see nothing until something posts to
     * it.
     */
    public StatusViewModel(ReplyRepository dataRepository) {
        super();
        g.e(dataRepository, "dataRepository");
        this.dataRepository = dataRepository;
        this.result = new t_2<>();
    }
}
