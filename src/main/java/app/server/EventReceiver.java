package app.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.data.dao.UtilsKt;
import app.event.UpdateNotificationEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every broadcast this receiver gets posts the same UpdateNotificationEvent instance; the intent's action
 * and extras are never read.
 */
public final class EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        UtilsKt.postEvent(UpdateNotificationEvent.INSTANCE);
    }
}
