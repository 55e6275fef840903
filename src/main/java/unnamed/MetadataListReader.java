/*
 * Locates emoji metadata inside a font file held in a ByteBuffer. readMetadata walks the
 * big-endian table directory to find the offset of the 'meta' table, then scans that table's data
 * maps for an emoji tag. It hands the buffer to MetadataTable, switched to little-endian and
 * positioned at the map. ByteBufferReader wraps the same duplicated buffer, so its reads and the
 * direct buffer calls share one position.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataListReader {
    public static MetadataTable readMetadata(ByteBuffer source) throws IOException {
        // Working on a duplicate leaves the caller's position and byte order untouched while
        // sharing the same bytes.
        ByteBuffer buffer = source.duplicate();
        ByteBufferReader reader = new ByteBufferReader(buffer);
        reader.skipBytes(4);
        // Masking reads the count as unsigned, so a stored short of -1 becomes 65535 and is
        // rejected by the limit below.
        int tableCount = 65535 & buffer.getShort();
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        } else {
            reader.skipBytes(6);
            long metaOffset = -1L;

            int index;
            for (index = 0; index < tableCount; ++index) {
                // Each directory record is 16 bytes: the tag, 4 skipped bytes, the offset and 4
                // more skipped bytes.
                int tag = reader.buffer.getInt();
                reader.skipBytes(4);
                long offset = reader.readUnsignedInt();
                reader.skipBytes(4);
                // 'meta' table
                if (1835365473 == tag) {
                    metaOffset = offset;
                    break;
                }
            }

            if (metaOffset != -1L) {
                // Offsets count from the buffer start, so the skip is computed relative to the
                // current position.
                reader.skipBytes((int) (metaOffset - (long) reader.buffer.position()));
                reader.skipBytes(12);
                long mapCount = reader.readUnsignedInt();

                for (index = 0; (long) index < mapCount; ++index) {
                    int tag = reader.buffer.getInt();
                    long dataOffset = reader.readUnsignedInt();
                    reader.readUnsignedInt();
                    // 'Emji' or 'emji' data map
                    if (1164798569 == tag || 1701669481 == tag) {
                        // The data offset counts from the start of the meta table; for example, a
                        // meta table at 300 with a data offset of 40 places the map at 340.
                        buffer.position((int) (metaOffset + dataOffset));
                        MetadataTable table = new MetadataTable();
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        // The first little-endian int at the map is itself an offset from that
                        // point; if it reads 12 at position 340, the table starts at 352.
                        table.initialize(buffer.getInt(buffer.position()) + buffer.position(), buffer);
                        return table;
                    }
                }
            }

            throw new IOException("Cannot read metadata.");
        }
    }

    public static final class ByteBufferReader {
        public final ByteBuffer buffer;

        public ByteBufferReader(ByteBuffer buffer) {
            this.buffer = buffer;
            buffer.order(ByteOrder.BIG_ENDIAN);
        }

        public final long readUnsignedInt() {
            return 4294967295L & (long) this.buffer.getInt();
        }

        public final void skipBytes(int count) {
            ByteBuffer buffer = this.buffer;
            buffer.position(buffer.position() + count);
        }
    }
}
