package com.melbebex;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import unnamed.PrefKeys;

public class App extends Application {

    public static WeakReference<Context> contextRef; // prevent context leak
    public static boolean mockSettingSet = false, mockSettingAllowed = true;
    /**
     * Throws if the application object is gone. The static action names in FakeGPSService and
     * Settings are read through this, so those classes must not load before onCreate sets
     * contextRef.
     */
    public static Context getAppContext() {Context c=contextRef.get();if (c==null) throw new RuntimeException("err");return c;}

    public static boolean checkMockPermission(Context c) {
        // Both flags start false, so an exception in either branch makes the method return false.
        mockSettingAllowed = mockSettingSet = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager ops = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
                // From Android M on, only the app-op mode is read and mockSettingSet stays false,
                // so the result is just whether the op is allowed.
                mockSettingAllowed = ops.checkOp(
                        "android:" + PrefKeys.MOCK_LOCATION, android.os.Process.myUid(), "com.melbebex.fakegpsdonate")
                        == AppOpsManager.MODE_ALLOWED;
                mockSettingSet = false;
            } else {
                // Below M the secure setting is read and written back unchanged. A successful
                // write alone also counts as permission.
                mockSettingAllowed = Settings.Secure.getInt(
                        c.getContentResolver(), PrefKeys.MOCK_LOCATION) > 0;
                //for permissive mode, we do what we said without permission errors
                mockSettingSet =
                        Settings.Secure.putInt(c.getContentResolver(), PrefKeys.MOCK_LOCATION, mockSettingAllowed?1:0);
            }

        } catch (Exception e) {
        }
        return mockSettingAllowed || mockSettingSet; // if allowed - return true (permitted)
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        contextRef = new WeakReference<>(this);
        int apiVersion = Build.VERSION.SDK_INT;

        // check mock permissions
        checkMockPermission(this);

        if (apiVersion < 28) { // force the overflow menu in the action bar

            // If the hidden field is absent or inaccessible, the exception is dropped and the menu
            // keeps its default behaviour.
            try {
                Class<?> BC = ViewConfiguration.class; //This is the class that we need the Field from.
                ViewConfiguration vc = ViewConfiguration.get(this); // This is the instance of the BC that we need.
                Field f = BC.getDeclaredField("sHasPermanentMenuKey"); // This is the field we want from BC.
                if (f != null) {
                    f.setAccessible(true);
                    f.setBoolean(vc, false); //Set the field to what you want it to be.
                }
            } catch (Exception e) {
            }

        }
    }


}
