/*
 * Shared helpers for the Robolectric tests. One local server is created lazily and reused. launch
 * sets the media player and data-source answers before building the activity. The other helpers
 * drive the UI and then run the main looper, so that posted work finishes before the assertions.
 * waitFor polls with real sleeps because server replies and permission results arrive from other
 * threads, and answerPermissions finds the activity that Dexter started and feeds it a permission
 * result.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.SoundboardAdapter;

import com.beardedhen.androidbootstrap.BootstrapDropDown;
import com.karumi.dexter.DexterActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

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
                // The answers are read from stubs/server/standin relative to the working
                // directory, so tests must run from the module root. An IOException is rethrown
                // unchecked so that callers need no throws clause.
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
        // Every media source is reported as 1000 ms long with a preparation delay of 0, so sounds
        // can be prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Data sources given as a file descriptor are keyed by their offset only; a descriptor
        // opened at offset 512 becomes "offset 512".
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        ActivityController<ActividadPrincipal> controller = Robolectric.buildActivity(ActividadPrincipal.class).setup();
        // Runs whatever setup posted to the main looper before the caller starts asserting.
        idle();
        return controller;
    }

    /** Starts the app with personalized ads already chosen, so that ads load at once. */
    static ActividadPrincipal launchWithAds(boolean network) {
        // commit writes the preference synchronously, so the value is already stored when the
        // activity starts just after.
        prefs().edit().putString("TIPO_ANUNCIOS", "PERSONALIZED").commit();
        setNetwork(network);
        return launch().get();
    }

    static SharedPreferences prefs() {
        // The app's own preference file in private mode 0; tests must use this name to see what
        // the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("db_bakalao", 0);
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the connected case is a Wi-Fi
        // network in state CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The banner that the ads manager put into the layout, or null. */
    static ViewGroup banner(ActividadPrincipal activity) {
        ViewGroup place = activity.findViewById(R.id.contenedor_banner);
        // Null means nothing has been put into the container yet. Otherwise child 0 is taken,
        // which AdsManager.loadAds keeps single by clearing the container first.
        return place.getChildCount() == 0 ? null : (ViewGroup) place.getChildAt(0);
    }

    /** The views of the sound button in the grid's row (row 1 is the first sound). */
    static SoundboardAdapter.SoundViewHolder soundRow(ActividadPrincipal activity, int row) {
        RecyclerView grid = activity.findViewById(R.id.listaDePulsadores);
        // Position 0 is the grid's header, which is why the first sound is row 1. The holder is
        // null if that row is not laid out.
        return (SoundboardAdapter.SoundViewHolder) grid.findViewHolderForAdapterPosition(row);
    }

    /** Opens the sound's dropdown and taps its item. */
    static void chooseFromDropDown(ActividadPrincipal activity, int row, int item) {
        BootstrapDropDown dropDown = soundRow(activity, row).dropDown;
        dropDown.performClick();
        // The popup is a private field of the library's dropdown, so it is read by reflection. Its
        // items sit inside the first child of the popup's content view and are indexed from 0.
        PopupWindow popup = ReflectionHelpers.getField(dropDown, "dropdownWindow");
        ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        items.getChildAt(item).performClick();
        idle();
    }

    static void touch(View view, int action) {
        // Builds a single event at (0,0) with both times 0 and the caller's action, such as
        // ACTION_DOWN or ACTION_UP; recycle hands it back after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static Dialog waitForDialog() {
        // Both checks are needed: the latest dialog may be one that an earlier step already
        // dismissed, so waiting goes on until a showing one appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds of wall-clock time, checking every 20 ms; the idle() after
        // each sleep delivers anything another thread posted to the main looper.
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
     * Answers the permission request that the app started through Dexter: Dexter's activity is
     * brought up as the system would, and the permissions that it asks for are granted (or not).
     */
    static void answerPermissions(boolean grant, String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        // Denying first means the app's check finds the permissions missing, so the request path
        // through Dexter always runs.
        shadowOf(app).denyPermissions(permissions);
        Intent[] started = new Intent[1];
        // Each call takes the next started activity off the queue, so any other started activities
        // are skipped until Dexter's appears. The one-element array lets the lambda hand that
        // intent out.
        waitFor(() -> {
            started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null && DexterActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        // Building Dexter's activity from the captured intent gives it the extras the app put
        // there; setup then lets it make its permission request, which is read back below.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, started[0]).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // With no request recorded, nothing is answered and the activity is only finished.
        if (request != null) {
            // Granting before the result callback makes later permission checks agree with the
            // result array.
            if (grant) shadowOf(app).grantPermissions(permissions);
            int[] results = new int[request.requestedPermissions.length];
            // Every requested permission gets the same outcome, so a partial grant cannot be
            // expressed with this helper.
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
        dexter.finish();
    }
}
