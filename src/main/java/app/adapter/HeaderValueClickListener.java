/*
 * Handles clicks on a header row's button for HeaderAdapter. A view tagged "add" (in any letter
 * case) appends an empty key and an empty value, while any other tag removes the pair at the
 * position captured when the listener was made.
 */
package app.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HeaderValueClickListener implements View.OnClickListener {
    public final HeaderAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // The clicked view must carry a tag, since toString() on a null tag throws.
        if (StringsKt.equals(it.getTag().toString(), "add", true)) {
            this.adapter.headerKeys.add("");
            this.adapter.headerValues.add("");
        } else {
            try {
                // Keys and values are removed at the same index so the two lists stay in step; a
                // failing removal is swallowed and the click only redraws.
                this.adapter.headerKeys.remove(this.position);
                Intrinsics.checkExpressionValueIsNotNull(this.adapter.headerValues.remove(this.position), "headerValueList.removeAt(position)");
            } catch (Exception ignored) {
            }
        }

        // The whole list is redrawn because both adding and removing shift rows.
        this.adapter.notifyDataSetChanged();
    }

    public HeaderValueClickListener(HeaderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
