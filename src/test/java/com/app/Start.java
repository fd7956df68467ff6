package com.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenlenix.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see the README): the stand-in servers on this machine, then the app as its
 * host runs it, TheApp and the launcher SplashActivity; prints the first screen's visible text and
 * writes a PNG of it to target/start.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppActivity act = AppDriver.start();
        ViewWrapper first = AppDriver.page(act, ViewWrapper.class);
        View root = act.getWindow().getDecorView();
        System.out.println("First screen: " + first.getClass().getSimpleName() + "\n" + AppDriver.visibleText(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
