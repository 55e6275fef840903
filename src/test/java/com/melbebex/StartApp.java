/*
 * Launches the app on Robolectric as a smoke run; it prints results and makes no assertions. It
 * marks external storage as mounted, binds the real service, then sets up Main and drains the main
 * looper. Next it renders the decor view into a bitmap and saves it as a PNG. It prints the action
 * bar title, the state of the start and stop buttons, and the map provider with its centre and
 * zoom.
 */
package com.melbebex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melbebex.fakegps.ui.Main;
import com.melbebex.fakegpsdonate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import unnamed.GeoPoint2;

/**
 * Starts the app on Robolectric, its host here: mvn -q test -Dtest=StartApp. Writes the window
 * to target/main.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.TestProviders.class, qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Bound before Main is built, so Main's bind reaches the real service.
        Host.bindService();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs work queued during setup before the window is read.
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        // Size comes from the w411dp-h731dp qualifiers; an unlaid-out view of width zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Relative to the working directory, so target must already exist, as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A Google provider whose map is not yet ready reports GeoPoint2.DEFAULT and zoom 0.
        GeoPoint2 centre = main.mapProvider.getCenter();
        System.out.println("title: " + main.getActionBar().getTitle());
        System.out.println(describe(main, R.id.action_start) + "; " + describe(main, R.id.action_stop));
        System.out.println("map: " + main.mapProvider.getClass().getSimpleName() + " centred on "
                + centre.latitude + ", " + centre.longitude + " at zoom " + main.mapProvider.getZoom());
        System.out.println("window written to target/main.png");
    }

    static String describe(Main main, int id) {
        // Assumes both action ids are TextViews; the result reads, for example, "Start shown,
        // enabled".
        TextView button = main.findViewById(id);
        return button.getText() + (button.isShown() ? " shown" : " hidden")
                + (button.isEnabled() ? ", enabled" : ", disabled");
    }
}
