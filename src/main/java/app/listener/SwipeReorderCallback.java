package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.base.LoadingListAdapter;
import app.core.common.base.util.helper.AppUtils;
import app.event.IndexChangeEvent;
import app.model.ReplyRule;
import n.v.b.n_2;
import t.q.b.Intrinsics;

/**
 * Drag-to-reorder handler for reply rules that renumbers them and posts the new order once a drag
 * ends.
 */
public final class SwipeReorderCallback extends n_2.d {
    /**
     * Set by any move and cleared only when the reorder event is posted, so a release without a
     * move posts nothing.
     */
    public boolean hasMoved;
    public final AdapterHost adapter;


    public SwipeReorderCallback(AdapterHost mAdapter) {
        Intrinsics.e(mAdapter, "mAdapter");
        adapter = mAdapter;
    }

    @Override // n.v.b.n_2.d
    public int e(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        Intrinsics.e(recyclerView, "recyclerView");
        Intrinsics.e(viewHolder, "viewHolder");
        return 196608;
    }

    @Override // n.v.b.n_2.d
    public boolean g() {
        return false;
    }

    @Override // n.v.b.n_2.d
    public boolean h() {
        return true;
    }

    @Override // n.v.b.n_2.d
    public boolean j(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        Intrinsics.e(recyclerView, "recyclerView");
        Intrinsics.e(viewHolder, "viewHolder");
        Intrinsics.e(target, "target");
        // The list is reordered at once, while positions are stored only when the drag ends.
        this.hasMoved = true;
        this.adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    // once a drag has ended, store each rule's new index and publish the reordered list
    @Override // n.v.b.n_2.d
    public void k(RecyclerView.d0 viewHolder, int i) {
        // Only state 0 that follows at least one move is acted on.
        if (i != 0 || !hasMoved) {
            return;
        }
        LoadingListAdapter adapter1 = adapter.getAdapter();
        if (adapter1 != null) {
            ArrayList dataList = adapter1.dataList;
            if (dataList != null) {
                for (ReplyRule replyRule : (Iterable<ReplyRule>) dataList) {
                    if (replyRule != null) {
                        LoadingListAdapter adapter2 = adapter.getAdapter();
                        long p;
                        if (adapter2 != null) {
                            ArrayList dataList2 = adapter2.dataList;
                            if (dataList2 != null) {
                                // indexOf gives the first match, so rules that compare equal share
                                // the lower index.
                                p = dataList2.indexOf(replyRule);
                            } else {
                                // Falls back to 0 when there is no adapter or list.
                                p = 0;
                            }
                        } else {
                            p = 0;
                        }
                        replyRule.setPosition(p);
                    }
                }
            }
        }
        LoadingListAdapter adapter3 = adapter.getAdapter();
        if (adapter3 != null) {
            ArrayList dataList = adapter3.dataList;
            if (dataList != null) {
                IndexChangeEvent event = new IndexChangeEvent(dataList);
                // The flag is cleared only here, so it stays set if there is no adapter or list.
                hasMoved = false;
                AppUtils.postEvent(event);
            }
        }
    }

    @Override // n.v.b.n_2.d
    public void l(RecyclerView.d0 viewHolder, int i) {
        Intrinsics.e(viewHolder, "viewHolder");
    }
}
