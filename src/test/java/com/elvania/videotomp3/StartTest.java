/*
 * Starts the app from its splash screen, checks that it hands over to the home screen with its
 * five operation buttons, and renders that screen to a PNG under target/screens. Native graphics
 * mode makes drawing produce real pixels, so the written image shows the laid-out home screen.
 */
package com.elvania.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.elvania.videotomp3.Activity.LauncherScreen;
import com.elvania.videotomp3.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app's start: splash, then home. Also the README's start command (writes target/screens/home.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHomeWithTheFiveOperations() throws Exception {
        LauncherScreen splash = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        // Two seconds of looper time let the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting home, so Back does not return to it.
        assertTrue(splash.isFinishing());

        // Home is built from the splash's own intent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] ids = {R.id.btnVideoToMp3, R.id.btnMuteVideo, R.id.btnTrimVideo, R.id.btnAddAudio, R.id.btnMixAudio};
        for (int id : ids) {
            Button b = home.findViewById(id);
            assertEquals(View.VISIBLE, b.getVisibility());
            // Each button must be visible and carry a non-empty label.
            assertTrue(b.getText().length() > 0);
        }
        writeScreen(home.getWindow().getDecorView(), "home");
    }

    static void writeScreen(View root, String name) throws Exception {
        // The bitmap takes the decor view's laid-out size, so the view must already be laid out by
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative folder, resolved against the working directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
