/*
 * Handles the add and remove buttons of a receive-message row. The clicked view's tag, compared
 * without regard to case, decides the action: "add" appends an empty message, and any other tag
 * removes the entry at the position captured when the listener was built. The whole list is then
 * redrawn.
 */
package app.adapter;

import android.view.View;

import kotlin.text.StringsKt;

public final class ReceiveRowClickListener implements View.OnClickListener {
    public final ReceiveMessageAdapter adapter;
    public final int position;

    public ReceiveRowClickListener(ReceiveMessageAdapter adapter, int position, ReceiveMessageAdapter.ReceiveMessageHolder holder) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (StringsKt.equals(view.getTag().toString(), "add", true)) {
            this.adapter.receiveMessages.add("");
        } else {
            this.adapter.receiveMessages.remove(this.position);
        }
        this.adapter.notifyDataSetChanged();
    }
}
