package app.autoreply.service;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of DelayMessageService.doInBackground.
@DebugMetadata(c = "com.app.autoreplyforfb.messageservice.DelayMessageService", f = "DelayMessageService.kt", l = {24, 51, 63, 76, 107, 119, 132}, m = "doInBackground")
public final class DelayMessageServiceContinuation extends ContinuationImpl {
    // The L$ and I$ slots hold doInBackground's object and int locals while it is suspended.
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
    public final DelayMessageService this$0;

    public DelayMessageServiceContinuation(DelayMessageService delayMessageService, Continuation completion) {
        super(completion);
        this.this$0 = delayMessageService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, so doInBackground picks up from the
        // saved label with this object instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doInBackground(this);
    }
}
