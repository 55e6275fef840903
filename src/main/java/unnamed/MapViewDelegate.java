/*
 * Binder interface through which a host drives a remote map view. The host forwards its own
 * lifecycle callbacks, inflation and state saving, and receives the view back as an ObjectWrapper
 * handle. getMapAsync registers a callback for when the map is ready. Every call may fail with
 * RemoteException because it crosses a process boundary.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapViewDelegate extends IInterface {
    void onCreate(Bundle savedInstanceState) throws RemoteException;

    ObjectWrapper onCreateView(ObjectWrapper inflater, ObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onExitAmbient() throws RemoteException;

    void onInflate(ObjectWrapper activity, @Nullable GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void getMapAsync(MapReadyCallback callback) throws RemoteException;
}
