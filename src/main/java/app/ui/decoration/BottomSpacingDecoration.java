/*
 * Item decoration that puts the same fixed gap, in pixels, below every item in a RecyclerView, the
 * last item included; the left, top and right offsets are not touched here.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    public BottomSpacingDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public final int bottomOffset;

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        rect.bottom = this.bottomOffset;
    }
}
