/*
 * Matches an installed package's signing certificate against a given set of known signatures.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import javax.annotation.Nullable;

public final class PackageSignatures {
    @Nullable
    public static PackageSignatures instance;

    /**
     * Returns the candidate equal to the package's signature, or null when the package has no
     * signatures, has more than one signer, or matches no candidate. The first equal candidate in
     * argument order wins.
     */
    @Nullable
    public static final SignatureData findMatchingSignature(PackageInfo packageInfo, SignatureData... candidates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        if (signatures.length != 1) {
            return null;
        }
        RawSignature signature = new RawSignature(packageInfo.signatures[0].toByteArray());
        int i = 0;
        while (i < candidates.length) {
            if (candidates[i].equals(signature)) {
                return candidates[i];
            }
            i++;
        }
        return null;
    }

    /**
     * True only for a non-null package whose single signature equals one entry of
     * TrustedSignatures.signatures.
     */
    public static final boolean hasTrustedSignature(PackageInfo packageInfo) {
        return (packageInfo == null || packageInfo.signatures == null || findMatchingSignature(packageInfo, TrustedSignatures.signatures) == null) ? false : true;
    }

    public PackageSignatures(Context context) {
        context.getApplicationContext();
    }
}
