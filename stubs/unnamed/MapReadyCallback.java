package unnamed;

import android.os.IInterface;

/**
 * Stand-in for Google Maps' map-ready callback binder interface, handed to getMapAsync.
 */
public interface MapReadyCallback extends IInterface {
}
