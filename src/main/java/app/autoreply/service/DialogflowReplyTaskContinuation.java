/*
 * Lets DialogflowReplyTask.doInBackground resume after it suspends, using Kotlin's
 * ContinuationImpl. When the awaited call completes, invokeSuspend stores the outcome in result
 * and calls doInBackground again with this same object, whose label and the L$0 to L$2 slots carry
 * what was kept across the pause.
 */
package app.autoreply.service;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of DialogflowReplyTask.doInBackground.
@DebugMetadata(c = "com.app.autoreplyforfb.messageservice.DialogFlowAPICall", f = "DialogFlowAPICall.kt", l = {68}, m = "doInBackground")
public final class DialogflowReplyTaskContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final DialogflowReplyTask this$0;

    public DialogflowReplyTaskContinuation(DialogflowReplyTask dialogflowReplyTask, Continuation completion) {
        super(completion);
        this.this$0 = dialogflowReplyTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing with Integer.MIN_VALUE sets only the sign bit, so label turns negative while its
        // lower 31 bits keep their value.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doInBackground(this);
    }
}
