/*
 * Tests of the drawer's list of other apps, filled from the apps file that the server serves. When
 * that request fails, no adapter is set at all. The list puts the header at row 0, a promo banner
 * at row 1 when the data has one, and the remaining apps after it. Tapping a row opens either a
 * store page or a link started with FLAG_ACTIVITY_NEW_TASK.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppsAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerAppsTest {

    @After
    public void restoreTheAppsList() {
        // The server is shared across tests, so a test that points it at another file would
        // otherwise leave that file for the next test.
        AppHost.server().appsFile = AppHost.server().dir.resolve("apps.json");
    }

    /** Starts the app with ads chosen (no consent dialog) and waits for the drawer's list. */
    private static RecyclerView drawerAfterStart() {
        ActividadPrincipal activity = AppHost.launchWithAds(true);
        RecyclerView drawer = activity.findViewById(R.id.visor_lista);
        AppHost.waitFor(() -> drawer.findViewHolderForAdapterPosition(0) != null);
        return drawer;
    }

    private static View row(RecyclerView drawer, int position) {
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theDrawerListsThePromoBannerAndTheOtherApps() {
        RecyclerView drawer = drawerAfterStart();
        // Four rows from the default apps.json: the header, the promo banner, and two apps.
        assertEquals(4, drawer.getAdapter().getItemCount());
        // Settings stays hidden because launchWithAds never sets EEE_USUARIO.
        assertEquals(View.GONE, row(drawer, 0).findViewById(R.id.ajustes).getVisibility());
        View banner = row(drawer, 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner row carries the promo's store link as its content description.
        assertEquals("market://details?id=com.example.promo", banner.getContentDescription());
        TextView piano = row(drawer, 2).findViewById(R.id.textoVisor);
        assertEquals("Piano Sounds", piano.getText().toString());
        // The name carries exactly one StyleSpan.
        assertEquals(1, ((Spanned) piano.getText()).getSpans(0, piano.length(), StyleSpan.class).length);
        assertEquals("Meme News", ((TextView) row(drawer, 3).findViewById(R.id.textoVisor)).getText().toString());
    }

    @Test
    public void withoutAPromoFirstTheFirstAppIsShownInRowOne() throws IOException {
        Path apps = Files.createTempFile("apps", ".json");
        // A list with no promo first, so row 1 shows its first entry, Other, as a visible app row.
        Files.writeString(apps, "{\"ey\": [{\"name\": \"Other\", \"icon\": \"\", \"url\": \"http://other.example/\"},"
                + " {\"name\": \"Meme News\", \"icon\": \"\", \"url\": \"http://news.example/\"}]}");
        AppHost.server().appsFile = apps;
        View first = row(drawerAfterStart(), 1);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Other", ((TextView) first.findViewById(R.id.textoVisor)).getText().toString());
    }

    @Test
    public void anErrorAnswerLeavesTheListAsItWas() throws InterruptedException {
        AppHost.server().appsFile = AppHost.server().dir.resolve("missing.json");
        ActividadPrincipal activity = AppHost.launchWithAds(true);
        // A failure gives nothing to wait for, so the test idles for about a second (50 × 20 ms)
        // and then checks that no adapter was ever set.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
        assertNull(((RecyclerView) activity.findViewById(R.id.visor_lista)).getAdapter());
    }

    @Test
    public void tappingAnAppOpensItsStorePageOrLink() {
        RecyclerView drawer = drawerAfterStart();
        ActividadPrincipal activity = (ActividadPrincipal) drawer.getContext();

        row(drawer, 2).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market link is started as a plain VIEW intent carrying that link.
        assertEquals("market://details?id=com.example.piano", store.getDataString());

        // The tap goes to the name text rather than to the whole row; an http link is started with
        // FLAG_ACTIVITY_NEW_TASK.
        row(drawer, 3).findViewById(R.id.textoVisor).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://news.example/", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ((AppsAdapter) drawer.getAdapter()).openApp(activity, "market://details?id=" + activity.getPackageName());
        // A store link for this app's own package starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
