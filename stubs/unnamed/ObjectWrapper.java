package unnamed;

import android.os.IInterface;

/**
 * Stand-in for Play services' object wrapper binder interface: an object passed across a binder.
 */
public interface ObjectWrapper extends IInterface {
}
