package unnamed;

import java.nio.ByteBuffer;

/**
 * Stand-in for emoji2's metadata list, a FlatBuffers table: initialize places it at a table
 * offset in a buffer.
 */
public final class MetadataTable {
    public int offset;
    public ByteBuffer buffer;

    public final void initialize(int offset, ByteBuffer buffer) {
        this.offset = offset;
        this.buffer = buffer;
    }
}
