/*
 * Tests of the save and share items in a sound's dropdown. Both sit behind a Free Feature dialog
 * whose CONTINUE leads to the rewarded video, and the chosen action follows. Saving asks for
 * write-storage permission through Dexter and copies the asset into Downloads/Meme_Soundboard.
 * Sharing copies it into the cache and offers it as a content URI. Cancel does nothing, and with
 * no video loaded the dialog shows a toast and reloads ads.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private static byte[] asset(ActividadPrincipal activity, String name) throws IOException {
        // Reads the original asset under sonidos/, so saved and shared copies can be compared byte
        // for byte.
        try (InputStream in = activity.getAssets().open("sonidos/" + name)) {
            return in.readAllBytes();
        }
    }

    /** Chooses the dropdown item of the first sound and watches the reward video. */
    private static ActividadPrincipal chooseAndWatch(int item) {
        ActividadPrincipal activity = AppHost.launchWithAds(true);
        // Row 1 is the first sound; the tests below use dropdown item 0 to save and item 1 to
        // share.
        AppHost.chooseFromDropDown(activity, 1, item);
        Dialog gate = AppHost.waitForDialog();
        assertEquals("Free Feature", AppHost.text(gate, R.id.titulo));
        assertEquals("CONTINUE", AppHost.text(gate, R.id.boton_positivo));
        // launchWithAds(true) loaded the rewarded video, so CONTINUE leads on to the action
        // instead of the no-ads toast.
        AppHost.click(gate, R.id.boton_positivo);
        assertFalse(gate.isShowing());
        return activity;
    }

    @Test
    public void savingCopiesTheSoundIntoDownloadsAfterTheVideo() throws IOException {
        ActividadPrincipal activity = chooseAndWatch(0);
        AppHost.answerPermissions(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The copy's name is the asset name in lower case with the space made an underscore: "Bad
        // Time.mp3" becomes bad_time.mp3.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Meme_Soundboard/bad_time.mp3");
        assertArrayEquals(asset(activity, "Bad Time.mp3"), Files.readAllBytes(saved.toPath()));
        assertEquals("Save successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAfterAnEarlierDenialAsksAgain() throws IOException {
        // A true rationale stands for an earlier denial; the save must still end in a new request
        // and a copied file.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ActividadPrincipal activity = chooseAndWatch(0);
        AppHost.answerPermissions(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Meme_Soundboard/bad_time.mp3");
        assertArrayEquals(asset(activity, "Bad Time.mp3"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void savingWithoutTheStoragePermissionOnlyTellsSo() {
        chooseAndWatch(0);
        AppHost.answerPermissions(false, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A denial only shows the toast and writes no file.
        assertEquals("Needs your permissions to continue :S", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Meme_Soundboard/bad_time.mp3").exists());
    }

    @Test
    public void sharingCopiesTheSoundToTheCacheAndOffersItThroughTheFileProvider() throws IOException {
        ActividadPrincipal activity = chooseAndWatch(1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share audio", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mp3", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The content URI's authority is the package name followed by ".provide".
        assertEquals(activity.getPackageName() + ".provide", stream.getAuthority());
        File copy = new File(activity.getCacheDir(), "bad_time.mp3");
        assertArrayEquals(asset(activity, "Bad Time.mp3"), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void cancelOnlyClosesTheGate() {
        ActividadPrincipal activity = AppHost.launchWithAds(true);
        AppHost.chooseFromDropDown(activity, 1, 1);
        Dialog gate = AppHost.waitForDialog();
        AppHost.click(gate, R.id.boton_negativo);

        assertFalse(gate.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancelling never showed the video, so it stays available.
        assertTrue(IronSource.isRewardedVideoAvailable());
    }

    @Test
    public void withNoVideoLoadedTheGateSaysSoAndReloadsAds() {
        ActividadPrincipal activity = AppHost.launchWithAds(false);
        // Network returns only after launch, so nothing is loaded at the dialog, yet the reload it
        // triggers succeeds. The two ready checks show that both formats were loaded again.
        AppHost.setNetwork(true);
        AppHost.chooseFromDropDown(activity, 1, 0);
        AppHost.click(AppHost.waitForDialog(), R.id.boton_positivo);

        assertEquals("Not Ads Loaded :S", ShadowToast.getTextOfLatestToast());
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertTrue(IronSource.isInterstitialReady());
    }
}
