/*
 * Declares only the nested Client interface: methods for connecting, disconnecting, sign-in,
 * scopes, features and dumping state, with no bodies.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Stand-in for Play services' API descriptor: Client is the interface of an API's client.
 */
public final class ApiDescriptor {
    public interface Client {
        Feature[] getAvailableFeatures();

        String getEndpointPackageName();

        String getLastDisconnectMessage();

        Set<Scope> getScopes();

        void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes);

        void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args);

        Intent getSignInIntent();

        void connect(ClientBase.ConnectionProgressCallbacks callbacks);

        void onUserSignOut(ClientBase.SignOutCallbacks callbacks);

        void disconnect();

        boolean isConnecting();

        boolean isConnected();

        boolean requiresSignIn();

        boolean providesSignIn();

        int getMinApkVersion();

        void disconnectWithReason(String reason);

        void reset();
    }
}
