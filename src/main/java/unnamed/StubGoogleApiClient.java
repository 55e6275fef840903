/*
 * Minimal Google API client and service connection that offers nothing. It reports no available
 * features and no scopes, needs and provides no sign-in, gives a zero minimum APK version, an
 * empty sign-in intent and no disconnect message. Sign-out, remote-service requests, dump and
 * reset return without doing anything.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class StubGoogleApiClient implements ApiDescriptor.Client, ServiceConnection {
    @Override
    public final Feature[] getAvailableFeatures() {
        // Returns an empty array rather than null, so the result can be iterated directly.
        return new Feature[0];
    }

    @Override
    public final String getEndpointPackageName() {
        Util.checkNotNull(null);
        throw null;
    }

    @Override
    public final String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public final Set<Scope> getScopes() {
        // Collections.emptySet returns a shared immutable set, so no scopes can be added to it.
        return Collections.emptySet();
    }

    @Override
    public final void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public final void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
    }

    @Override
    public final Intent getSignInIntent() {
        // A fresh Intent with no action, data or component set.
        return new Intent();
    }

    @Override
    public final void connect(ClientBase.ConnectionProgressCallbacks callbacks) {
        throw null;
    }

    @Override
    public final void onUserSignOut(ClientBase.SignOutCallbacks callbacks) {
    }

    @Override
    public final void disconnect() {
        throw null;
    }

    @Override
    public final boolean isConnecting() {
        throw null;
    }

    @Override
    public final boolean isConnected() {
        throw null;
    }

    @Override
    public final boolean requiresSignIn() {
        return false;
    }

    @Override
    public final boolean providesSignIn() {
        return false;
    }

    @Override
    public final int getMinApkVersion() {
        return 0;
    }

    @Override
    public final void disconnectWithReason(String reason) {
        throw null;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        throw null;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        throw null;
    }
}
