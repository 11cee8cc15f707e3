/*
 * Adapts a Buffer as a java.io.OutputStream by forwarding every write to the buffer. Because close
 * and flush do nothing, the buffer stays usable after the stream is closed.
 */
package app.io.buffer;

import java.io.OutputStream;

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

    /**
     * Gives the buffer's own text followed by ".outputStream()".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.buffer);
        stringBuilder.append(".outputStream()");
        return stringBuilder.toString();
    }

    @Override
    public void write(int b) {
        this.buffer.writeByte(b);
    }

    @Override
    public void write(byte[] data, int offset, int byteCount) {
        this.buffer.write(data, offset, byteCount);
    }
}
