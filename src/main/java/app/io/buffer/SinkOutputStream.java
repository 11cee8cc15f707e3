package app.io.buffer;

import java.io.OutputStream;

/**
 * Writes go straight into buffer, so close and flush have nothing to release or push.
 */
public final class SinkOutputStream
extends OutputStream {
    public final Buffer buffer;

    public SinkOutputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.buffer);
        stringBuilder.append(".outputStream()");
        return stringBuilder.toString();
    }

    @Override
    public void write(int n) {
        this.buffer.writeByte(n);
    }

    @Override
    public void write(byte[] data, int n, int n2) {
        this.buffer.write(data, n, n2);
    }
}
