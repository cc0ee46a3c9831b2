/*
 * Drives the main activity's sound buttons with touch events and checks the pressed image,
 * playback, the interstitial gate and what leaving and coming back do. Each test reads the
 * activity's adapter fields (player, clickCount) and its database and alerts fields directly,
 * judging playback through ShadowMediaPlayer and the loading dialog through ShadowDialog.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ironsource.mediationsdk.IronSource;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.core.ConsentManager;
import app.core.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayTest {

    private static void press(ImageView button) {
        AppHost.touch(button, MotionEvent.ACTION_DOWN);
        AppHost.touch(button, MotionEvent.ACTION_UP);
    }

    /**
     * Compares images by the resource id the background was created from.
     */
    private static int background(ImageView button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void releasingASoundButtonPlaysItsAssetInANewPlayer() throws IOException {
        ActividadPrincipal activity = AppHost.launch().get();
        ImageView button = AppHost.soundRow(activity, 3).button;
        // Kept so the release below can be shown to swap in a new player and leave this one in
        // END, the state after release().
        MediaPlayer first = activity.adapter.player;

        AppHost.touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.pulsador_presionado, background(button));
        AppHost.touch(button, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.pulsador, background(button));

        MediaPlayer playing = activity.adapter.player;
        assertNotSame(first, playing);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(playing.isPlaying());
        // The shadow names a descriptor source by the asset's start offset, so this match shows
        // the player was opened on sonidos/ping_pong.mp3.
        long offset = activity.getAssets().openFd("sonidos/ping_pong.mp3").getStartOffset();
        assertEquals(DataSource.toDataSource("offset " + offset), shadowOf(playing).getDataSource());

        AppHost.touch(button, MotionEvent.ACTION_DOWN);
        AppHost.touch(button, MotionEvent.ACTION_CANCEL);
        assertEquals(R.drawable.pulsador, background(button));
    }

    @Test
    public void theFourthReleaseWithAnInterstitialLoadedShowsItInsteadOfPlaying() {
        ActividadPrincipal activity = AppHost.launchWithAds(true);
        ImageView button = AppHost.soundRow(activity, 1).button;
        // Three taps give clickCount 3 and still play; the fourth is expected to open the loading
        // dialog instead of a sound.
        for (int i = 0; i < 3; i++) press(button);
        assertEquals(3, activity.adapter.clickCount);
        assertTrue(activity.adapter.player.isPlaying());

        press(button);
        assertFalse(activity.adapter.player.isPlaying());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Time moves in two steps to bracket the dialog: after 1000 ms the ad has been shown but
        // the dialog stays, and by 1700 ms it has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse("the interstitial was shown", IronSource.isInterstitialReady());
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(loading.isShowing());
    }

    @Test
    public void withoutAnInterstitialReleasesAreNotCounted() {
        ActividadPrincipal activity = AppHost.launchWithAds(false);
        ImageView button = AppHost.soundRow(activity, 1).button;
        // Five taps, one past the fourth that opens the ad above, leave clickCount at 0, so taps
        // are expected to count only while an interstitial is ready.
        for (int i = 0; i < 5; i++) press(button);
        assertEquals(0, activity.adapter.clickCount);
        assertTrue(activity.adapter.player.isPlaying());
    }

    @Test
    public void leavingStopsThePlayerAndComingBackRebuildsPreferencesAndConsent() {
        org.robolectric.android.controller.ActivityController<ActividadPrincipal> controller = AppHost.launch();
        ActividadPrincipal activity = controller.get();
        press(AppHost.soundRow(activity, 1).button);
        MediaPlayer player = activity.adapter.player;
        PreferencesStore database = activity.database;
        ConsentManager alerts = activity.alerts;

        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());

        // restart reuses the same activity object, so new instances in these fields show they are
        // built again on the way back.
        controller.restart();
        assertNotSame(database, activity.database);
        assertNotSame(alerts, activity.alerts);
    }
}
