/*
 * Stand-in for the phone's launcher: starts the app's launcher activity under Robolectric against
 * the host stand-in (stubs/host) and writes a PNG of its screen. It does the host's part only.
 * Run: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Optional: -Dlaunch.login=demo -Dlaunch.password=demo (the account), -Dlaunch.png=target/screen.png
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubhost.StubHost;
import stubhost.UpdateHostHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        StubHost host = StubHost.start(0, 0, 15000);
        System.setProperty("broadcast_address", "127.0.0.1");
        System.setProperty("main_server_url", "https://127.0.0.1:" + host.httpsPort() + "/api_mobile/index.v3.php?");
        UpdateHostHandler.setAppProperties("http://127.0.0.1:" + host.controllerPort());

        Context context = RuntimeEnvironment.getApplication();
        if (System.getProperty("launch.login") != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("api_login", System.getProperty("launch.login"))
                    .putString("api_password", System.getProperty("launch.password", "")).commit();
        }
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, start).setup();

        // Gives the app a fixed 150 rounds of 20 ms sleep, about three seconds, then captures and
        // destroys it; a phone's launcher leaves the activity running.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("launch.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file);

        controller.pause().stop().destroy();
        host.stop();
    }
}
