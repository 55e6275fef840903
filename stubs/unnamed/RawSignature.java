package unnamed;

import java.util.Arrays;

/**
 * Stand-in for Play services' certificate held as its encoded bytes; equal when the bytes are.
 */
public final class RawSignature extends SignatureData {
    public final byte[] bytes;

    public RawSignature(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RawSignature && Arrays.equals(bytes, ((RawSignature) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
