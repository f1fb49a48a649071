/*
 * Adapts a ByteBuffer to the MediaDataSource API, so media can be read from memory.
 */
package config;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/** Serves a media extractor or retriever from the bytes of a ByteBuffer. */
public final class DnsConfig extends MediaDataSource {
    public final ByteBuffer buffer;

    public DnsConfig(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] out, int offset, int size) {
        if (position >= buffer.limit()) {
            // -1 signals the end of the data.
            return -1;
        }
        // Moves the buffer's shared position. Example: limit 100, position 90 and size 32 copy 10
        // bytes.
        buffer.position((int) position);
        int count = Math.min(size, buffer.remaining());
        buffer.get(out, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    /**
     * Nothing to release; the buffer stays with its owner.
     */
    @Override
    public void close() {
    }
}
