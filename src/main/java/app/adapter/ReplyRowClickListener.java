/*
 * Handles the add and remove buttons of a reply-message row. A tag equal to "add", ignoring case,
 * appends an empty reply. Any other tag removes the reply at the position captured when the
 * listener was built. The adapter then redraws every row.
 */
package app.adapter;

import android.view.View;

import kotlin.text.StringsKt;

public final class ReplyRowClickListener implements View.OnClickListener {
    public final ReplyMessageAdapter adapter;
    public final int position;

    public ReplyRowClickListener(ReplyMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (StringsKt.equals(view.getTag().toString(), "add", true)) {
            this.adapter.replyMessages.add("");
        } else {
            this.adapter.replyMessages.remove(this.position);
        }
        this.adapter.notifyDataSetChanged();
    }
}
