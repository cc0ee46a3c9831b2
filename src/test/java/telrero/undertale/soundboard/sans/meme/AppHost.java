package telrero.undertale.soundboard.sans.meme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.karumi.dexter.DexterActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/**
 * The host's part in tests: the stand-in server, the media decoder's answer, the launch of the
 * app, and the user's answer to the permission dialog that Dexter's activity stands for.
 */
final class AppHost {
    static StandInServer server;

    private AppHost() {
    }

    static StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer(StandInServer.PORT, Paths.get("stubs/server/standin"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Starts the app as the launcher does: create, start, resume, and the main looper run. */
    static ActivityController<ActividadPrincipal> launch() {
        server();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ActividadPrincipal> controller = Robolectric.buildActivity(ActividadPrincipal.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Answers the permission request that the app started through Dexter: the permissions are
     * granted (or not) and Dexter's activity is brought up as the system would.
     */
    static void answerPermissions(boolean grant, String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) shadowOf(app).grantPermissions(permissions);
        else shadowOf(app).denyPermissions(permissions);
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !DexterActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        if (started == null) throw new AssertionError("no permission request");
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        idle();
        dexter.finish();
    }
}
