/*
 * Wraps a Source so that each read and close on the delegate runs inside an enter/exit window of
 * an AsyncTimeout. An IOException raised after the timeout has fired is replaced by the timeout's
 * exception wrapping it. A call that finishes normally after the timeout has fired throws a new
 * timeout exception instead of returning.
 */
package app.io.buffer;

import java.io.IOException;

public final class TimeoutSource
implements Source {
    public final AsyncTimeout timeout;
    public final Source delegate;

    public TimeoutSource(AsyncTimeout asyncTimeout, Source source) {
        this.timeout = asyncTimeout;
        this.delegate = source;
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
                // Only IOExceptions are wrapped, and only when exit reports that the timeout
                // fired. All other throwables are rethrown unchanged through sneakyThrow.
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
    public long read(Buffer sink, long byteCount) {
        AsyncTimeout asyncTimeout = this.timeout;
        asyncTimeout.enter();
        long read;
        try {
            try {
                // The delegate's result is kept, but it is returned only after exit confirms that
                // the timeout did not fire during the read.
                read = this.delegate.read(sink, byteCount);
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
        // A read that returned data is still turned into a timeout failure if the deadline passed
        // while it ran. In that case the bytes already placed in sink stay there.
        if (asyncTimeout.exit()) {
            throw sneakyThrow(asyncTimeout.newTimeoutException(null));
        }
        return read;
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AsyncTimeout.source(");
        stringBuilder.append(this.delegate);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    /** Throws the given throwable without the compiler requiring it to be declared. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
