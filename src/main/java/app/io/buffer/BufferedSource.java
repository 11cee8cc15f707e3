/*
 * Declares a byte source read through a Buffer. It offers typed reads of bytes, shorts, ints,
 * decimal longs, UTF-8 strings, strict lines and ByteStrings, and it can skip bytes or select
 * among Options. It can also serve as an InputStream or a NIO ReadableByteChannel.
 */
package app.io.buffer;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource
extends Source,
ReadableByteChannel {
    void require(long byteCount) throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    boolean exhausted();

    String readString(Charset charset);

    long readAll(Sink sink);

    Buffer buffer();

    Buffer getBuffer();

    long readDecimalLong() throws EOFException;

    InputStream inputStream();

    int select(Options options);

    String readUtf8(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount);

    String readUtf8LineStrict() throws EOFException;

    byte[] readByteArray(long byteCount) throws EOFException;
}
