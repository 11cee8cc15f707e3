package app.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.common.base.util.helper.AppUtils;
import app.event.ReceiverEvent;

import t.q.b.Intrinsics;

/**
 * Every broadcast this receiver gets posts the same ReceiverEvent instance; the intent's action
 * and extras are never read.
 */
public final class EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.e(context, "context");
        Intrinsics.e(intent, "intent");
        AppUtils.postEvent(ReceiverEvent.INSTANCE);
    }
}
