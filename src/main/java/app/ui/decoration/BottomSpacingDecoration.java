package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import t.q.b.Intrinsics;

/**
 * Adds the same bottom gap, in pixels, under every item, the last one included.
 */
public final class BottomSpacingDecoration extends RecyclerView.n_2 {
    public BottomSpacingDecoration(int i) {
        this.bottomOffset = i;
    }

    public final int bottomOffset;

    @Override // androidx.recyclerview.widget.RecyclerView.n_2
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.a0 state) {
        Intrinsics.e(rect, "outRect");
        Intrinsics.e(view, "view");
        Intrinsics.e(recyclerView, "parent");
        Intrinsics.e(state, "state");
        rect.bottom = this.bottomOffset;
    }
}
