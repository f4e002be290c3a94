package com.lorlenor.cover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

/**
 * Starts the app: the stand-in server, then the wall on a Robolectric device with a few apps.
 * Prints what the screen shows and saves it as target/wall.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void openTheWall() throws Exception {
        StubServer server = StubServer.start();
        TestDevice.ready();
        TestDevice.installApps();
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        TestDevice.waitFor("the wall", 30000, () -> AppConfig.ready);
        for (int id = 101; id <= 103; id++) {
            File icon = new File(Environment.getExternalStorageDirectory(), "lorlenor/" + id + "/icon.png");
            TestDevice.waitFor("icon " + id, 10000, icon::exists);
        }
        long settle = System.currentTimeMillis() + 3000;
        TestDevice.waitFor("the icons on screen", 5000, () -> System.currentTimeMillis() > settle);
        View screen = TestDevice.layout(activity);
        List<String> texts = new ArrayList<String>();
        TestDevice.shownTexts(screen, texts);
        StringBuilder shown = new StringBuilder("The screen shows:\n");
        for (String text : texts) {
            shown.append("  ").append(text).append('\n');
        }
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/wall.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(shown.append("Saved ").append(png.getAbsolutePath()).append('\n'));
        server.stop();
    }
}
