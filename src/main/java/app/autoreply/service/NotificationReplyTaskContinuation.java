/*
 * Lets NotificationReplyTask.doInBackground resume after each of its suspensions through Kotlin's
 * ContinuationImpl. invokeSuspend records the outcome in result and re-enters doInBackground with
 * this object, whose label, four object slots and four int slots hold the values carried across a
 * pause.
 */
package app.autoreply.service;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of NotificationReplyTask.doInBackground.
@DebugMetadata(c = "com.app.autoreplyforfb.messageservice.DelayMessageService", f = "DelayMessageService.kt", l = {24, 51, 63, 76, 107, 119, 132}, m = "doInBackground")
public final class NotificationReplyTaskContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int label;
    public Object result;
    public final NotificationReplyTask this$0;

    public NotificationReplyTaskContinuation(NotificationReplyTask notificationReplyTask, Continuation completion) {
        super(completion);
        this.this$0 = notificationReplyTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low bits: a label of 3 becomes 0x80000003, which is
        // -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doInBackground(this);
    }
}
