/*
 * Starts the app the way a user launching it would, against the local services server, and keeps a
 * picture of the result. The home screen is started through the harness, and the looper is turned
 * until the feed's adapter has items. The window's decor view is then drawn into a bitmap and
 * written as a PNG under the working directory. Native graphics mode makes the drawing produce
 * real pixels.
 */
package com.cydanix.singlewikia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import services.ServicesServer;

/**
 * The start command: what the host does to start the app, with the services stand-in for the
 * network. It launches the launcher activity, lets the app run until the home screen shows the
 * home feed, and writes a screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        final HomeWikiActivity home = Harness.startHome(server);
        final View feed = home.findViewById(R.id.recycler_view);
        // The view is checked as a RecyclerView with an adapter first, so the count is only read
        // once both exist.
        Harness.runUntil("the home feed", () -> feed instanceof RecyclerView
                && ((RecyclerView) feed).getAdapter() != null
                && ((RecyclerView) feed).getAdapter().getItemCount() > 0);

        final View root = home.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the whole window, so the screenshot includes every
        // view in it.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the directory the test runs in.
        final File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file.getAbsolutePath());
    }
}
