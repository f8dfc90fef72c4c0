/*
 * Renders the home screen once in native graphics mode on a fixed 360 by 800 dp screen. It waits
 * until the first goods row has its image, then draws the whole decor view into an ARGB bitmap and
 * saves it as a PNG.
 */
package com.star.kxhgr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.CouponServer;

/**
 * The README's start command: starts the server stand-in on this machine, launches MainActivity
 * under Robolectric against it, waits for the home tab, prints the texts on screen and writes a PNG
 * of the screen. It asserts nothing, and the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + CouponServer.ensureStarted());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.home_recycler);
        // Waiting for a drawable on the first row's image, not only for rows, keeps the screenshot
        // from being taken before images load.
        ScreenTest.waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.home_item_mage)).getDrawable() != null);

        View screen = activity.getWindow().getDecorView();
        System.out.println("on screen: " + ScreenTest.texts(screen, true));
        // Sized from the decor view after layout, which the fixed qualifiers determine.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
