package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Play services' availability check (Play services can't be had here):
 * 0 when com.google.android.gms is installed with a trusted signature, 9 when its signature is
 * not trusted, 1 when it is missing.
 */
public final class PlayServicesChecker {
    public static final PlayServicesChecker instance = new PlayServicesChecker();

    public final int checkAvailability(Context context) {
        try {
            return PackageSignatures.hasTrustedSignature(context.getPackageManager()
                    .getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES)) ? 0 : 9;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
