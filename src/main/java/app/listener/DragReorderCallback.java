/*
 * Lets a RecyclerView of reply rules be reordered by long-press dragging, with swiping turned off.
 * Each move is passed to the AdapterHost as it happens. When the drag settles, the callback
 * rewrites every rule's stored position from its place in the host adapter's list and posts an
 * IndexChangeEvent carrying that list. The hasMoved flag links the two phases, so a drag that
 * moved nothing publishes nothing.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.event.IndexChangeEvent;
import app.model.ReplyRule;
import androidx.recyclerview.widget.ItemTouchHelper;
import kotlin.jvm.internal.Intrinsics;

public final class DragReorderCallback extends ItemTouchHelper.Callback {
    /**
     * Set by onMove and cleared only after an event is posted, so it stays true if the adapter or
     * its list was unavailable when the drag ended.
     */
    public boolean hasMoved;
    public final AdapterHost adapter;


    public DragReorderCallback(AdapterHost mAdapter) {
        Intrinsics.checkNotNullParameter(mAdapter, "mAdapter");
        adapter = mAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        return 196608;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        this.hasMoved = true;
        // The host moves the item; returning true tells ItemTouchHelper the move was accepted.
        this.adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    // once a drag has ended, store each rule's new index and publish the reordered list
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the idle state that follows at least one move is acted on.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE || !hasMoved) {
            return;
        }
        LoadingListAdapter adapter1 = adapter.getAdapter();
        if (adapter1 != null) {
            ArrayList dataList = adapter1.dataList;
            if (dataList != null) {
                for (ReplyRule replyRule : (Iterable<ReplyRule>) dataList) {
                    if (replyRule != null) {
                        LoadingListAdapter adapter2 = adapter.getAdapter();
                        long position;
                        if (adapter2 != null) {
                            ArrayList dataList2 = adapter2.dataList;
                            if (dataList2 != null) {
                                // This is the index in the list after all moves: a rule dragged
                                // from slot 3 to slot 0 gets 0, and a rule that equals an earlier
                                // entry gets that earlier index.
                                position = dataList2.indexOf(replyRule);
                            } else {
                                // Falls back to 0 when the host has no adapter or list by this
                                // point.
                                position = 0;
                            }
                        } else {
                            position = 0;
                        }
                        replyRule.setPosition(position);
                    }
                }
            }
        }
        LoadingListAdapter adapter3 = adapter.getAdapter();
        if (adapter3 != null) {
            ArrayList dataList = adapter3.dataList;
            if (dataList != null) {
                IndexChangeEvent event = new IndexChangeEvent(dataList);
                hasMoved = false;
                UtilsKt.postEvent(event);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }
}
