/*
 * Wraps a Sink so that each write, flush and close to the delegate runs inside an enter/exit
 * window of an AsyncTimeout. If exit reports that the timeout fired, an IOException from the
 * delegate is replaced by the timeout's exception wrapping it, and a call that otherwise succeeded
 * throws a new timeout exception. Large writes are split into chunks, and each chunk gets its own
 * window, so the time limit applies to one chunk at a time.
 */
package app.io.buffer;

import java.io.IOException;

public final class TimeoutSink
implements Sink {
    public final AsyncTimeout timeout;
    public final Sink delegate;

    public TimeoutSink(AsyncTimeout asyncTimeout, Sink sink) {
        this.timeout = asyncTimeout;
        this.delegate = sink;
    }

    @Override
    public void close() {
        AsyncTimeout asyncTimeout = this.timeout;
        asyncTimeout.enter();
        try {
            try {
                this.delegate.close();
            }
            catch (Throwable throwable) {
                // An IOException is wrapped only when exit reports that the timeout fired.
                // Otherwise it is rethrown unchanged, and other throwables always pass through as
                // they are.
                if (throwable instanceof IOException) {
                    throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException((IOException)throwable) : throwable;
                }
                throw throwable;
            }
        }
        catch (Throwable throwable) {
            asyncTimeout.exit();
            // sneakyThrow lets checked exceptions such as IOException leave a method whose
            // override declares none.
            throw sneakyThrow(throwable);
        }
        // This check is reached only when the delegate returned normally. A fired timeout still
        // fails the call, and newTimeoutException receives null because there is no cause.
        if (asyncTimeout.exit()) {
            throw sneakyThrow(asyncTimeout.newTimeoutException(null));
        }
    }

    @Override
    public void flush() {
        AsyncTimeout asyncTimeout = this.timeout;
        asyncTimeout.enter();
        try {
            try {
                this.delegate.flush();
            }
            catch (Throwable throwable) {
                if (throwable instanceof IOException) {
                    throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException((IOException)throwable) : throwable;
                }
                throw throwable;
            }
        }
        catch (Throwable throwable) {
            asyncTimeout.exit();
            throw sneakyThrow(throwable);
        }
        if (asyncTimeout.exit()) {
            throw sneakyThrow(asyncTimeout.newTimeoutException(null));
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AsyncTimeout.sink(");
        stringBuilder.append(this.delegate);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public void write(Buffer source, long byteCount) {
        // Validates byteCount against the bytes held in source before anything is written.
        Util.checkOffsetAndCount(source.size, 0L, byteCount);
        long remaining = byteCount;
        while (remaining > 0L) {
            // Collect at most 64 KiB of segments for a single timed write.
            long toWrite = 0L;
            Segment segment = source.head;
            // The walk starts from source.head on each pass. That works because the delegate's
            // write consumes the chunk, so head moves forward. The loop stops once toWrite reaches
            // remaining, so remaining must not exceed the bytes in the segments. Example with
            // 8192-byte segments and 100000 requested: the first pass sums eight segments to 65536
            // and stops. The second pass finds 34464 left, and at five segments (40960) caps
            // toWrite at 34464.
            while (true) {
                if (toWrite >= 65536L) break;
                toWrite += (long)(segment.limit - segment.pos);
                if (toWrite >= remaining) {
                    toWrite = remaining;
                    break;
                }
                segment = segment.next;
            }
            AsyncTimeout asyncTimeout = this.timeout;
            asyncTimeout.enter();
            try {
                try {
                    this.delegate.write(source, toWrite);
                }
                catch (Throwable throwable) {
                    if (throwable instanceof IOException) {
                        throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException((IOException)throwable) : throwable;
                    }
                    throw throwable;
                }
            }
            catch (Throwable throwable) {
                asyncTimeout.exit();
                throw sneakyThrow(throwable);
            }
            if (asyncTimeout.exit()) {
                throw sneakyThrow(asyncTimeout.newTimeoutException(null));
            }
            // The loop ends only after every requested byte has been written, or it ends by
            // throwing.
            remaining -= toWrite;
        }
    }

    /** Throws the given throwable without the compiler requiring it to be declared. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
