package unnamed;

/**
 * Stand-in for Play services' list of trusted signing certificates. It holds one made-up
 * certificate (a few fixed bytes, nobody's real certificate).
 */
public final class TrustedSignatures {
    public static final SignatureData[] signatures = {
            new RawSignature(new byte[]{0x30, 0x0b, 0x06, 0x03, 0x55, 0x04, 0x03, 0x53, 0x54, 0x55, 0x42}),
    };
}
