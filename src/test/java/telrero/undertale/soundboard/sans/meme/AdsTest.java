/*
 * Robolectric tests of the ad flow. With PERSONALIZED already stored, no consent dialog appears,
 * and the banner, interstitial and rewarded video all become ready. The activity's pause and
 * resume are then handed on to the SDK's lifecycle listeners. Without network nothing becomes
 * ready, and a failed banner load empties the banner.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;

import j.f.d.v0;
import j.f.d.w0;
import j.f.d.z2.c;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adsLoadIntoTheLayoutAndFollowThePauseAndResume() {
        // Storing PERSONALIZED before launch lets the app skip the consent questions and load ads
        // at once, which the null latest-dialog check below confirms.
        AppHost.prefs().edit().putString("TIPO_ANUNCIOS", "PERSONALIZED").commit();
        ActivityController<ActividadPrincipal> controller = AppHost.launch();
        ActividadPrincipal activity = controller.get();
        ViewGroup banner = AppHost.banner(activity);
        assertEquals(1, banner.getChildCount());
        assertTrue(IronSource.isInterstitialReady());
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertNull("no consent dialog", ShadowDialog.getLatestDialog());

        List<String> calls = new ArrayList<>();
        // A listener stored under the key "test" records each pause and resume it is told about,
        // and whether the activity it got is the launched one. The finally block removes it, so it
        // cannot record calls from later tests.
        c.b().b.put("test", new c.a() {
            @Override
            public void onPause(Activity paused) {
                calls.add("pause " + (paused == activity));
            }

            @Override
            public void onResume(Activity resumed) {
                calls.add("resume " + (resumed == activity));
            }
        });
        try {
            controller.pause();
            assertEquals(Boolean.FALSE, w0.m().e.k);
            controller.resume();
            assertEquals(Boolean.TRUE, w0.m().e.k);
            assertSame(activity, w0.m().w);
            // Exactly one pause followed by one resume, both for this activity, shows that the
            // lifecycle calls reached the listener in order.
            assertEquals(List.of("pause true", "resume true"), calls);
        } finally {
            c.b().b.remove("test");
        }
    }

    @Test
    public void withoutNetworkTheBannerStaysEmptyAndNothingIsReady() {
        ActividadPrincipal activity = AppHost.launchWithAds(false);
        assertEquals(0, AppHost.banner(activity).getChildCount());
        assertFalse(IronSource.isInterstitialReady());
        assertFalse(IronSource.isRewardedVideoAvailable());

        // a later failed load drops what the banner showed
        v0 banner = (v0) AppHost.banner(activity);
        // A child is added by hand so that the emptying below can be seen; without it the count
        // would already be 0 before the failure is reported.
        banner.addView(new View(activity));
        banner.listener.c(new j.f.d.t2.c(606, "No network"));
        assertEquals(0, banner.getChildCount());
    }
}
