/*
 * Declares a byte sink backed by a Buffer, whose write methods return a BufferedSink so calls can
 * be chained. It also serves as a NIO WritableByteChannel.
 */
package app.io.buffer;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink
extends Sink,
WritableByteChannel {
    BufferedSink writeDecimalLong(long value);

    BufferedSink writeHexadecimalLong(long value);

    BufferedSink write(ByteString byteString);

    Buffer getBuffer();

    @Override
    void flush();

    BufferedSink emit();

    BufferedSink writeUtf8(String string);

    long writeAll(Source source);

    BufferedSink write(byte[] data);

    BufferedSink write(byte[] data, int offset, int byteCount);

    BufferedSink writeByte(int b);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);
}
