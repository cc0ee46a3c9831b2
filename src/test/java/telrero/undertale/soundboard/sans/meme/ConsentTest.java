/*
 * Tests of the consent flow as driven by the server's answer for the package, which the tests set
 * through server().zones and reset to "1" after each test. The answer chooses the age that is
 * asked and the stored ZONA and EEE_USUARIO values. The reply to the age question stores
 * TIPO_ANUNCIOS and PEQUENO, and leads either to the consent info dialog or straight to the Dexter
 * permission request, after which ads load. The consent info can also be reopened from the drawer
 * header's settings button.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * These are denied before the request and granted with the answer, so they should cover what
     * the app asks Dexter for.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.READ_PHONE_STATE};

    private static final String PACKAGE = "telrero.undertale.soundboard.sans.meme";

    @After
    public void restoreTheServersZone() {
        // Restores the default answer "1", so a test that changes or removes it does not affect
        // the next test on the shared server.
        AppHost.server().zones.setProperty(PACKAGE, "1");
    }

    /** Starts the app with the consent server answering this for the package (null: not a number). */
    private static ActividadPrincipal launchAnswering(String answer) {
        // Removing the property leaves the server with no number for the package; this is the null
        // case of the table below.
        if (answer == null) AppHost.server().zones.remove(PACKAGE);
        else AppHost.server().zones.setProperty(PACKAGE, answer);
        return AppHost.launch().get();
    }

    /** Answers the permission request with a grant and checks that ads loaded after it. */
    private static void permissionsThenAds(ActividadPrincipal activity) {
        // The banner before the answer may be null. assertNotSame then shows that a new banner was
        // added after the permissions, which is when PermissionsCallback calls loadAds.
        View before = AppHost.banner(activity);
        AppHost.answerPermissions(true, PERMISSIONS);
        assertNotNull("ads loaded", AppHost.banner(activity));
        assertNotSame(before, AppHost.banner(activity));
    }

    private static void assertConsentInfo(Dialog dialog) {
        assertTrue(dialog.isShowing());
        // The consent info dialog hides its title, which tells it apart from the age dialog that
        // shows "Are you N+ ?".
        assertEquals(View.GONE, dialog.findViewById(R.id.titulo).getVisibility());
        assertTrue(AppHost.text(dialog, R.id.text_mensaje).contains("CONSENT INFO"));
    }

    @Test
    public void theLookupsAnswerDecidesTheAgeQuestion() {
        // answer, age asked, stored zone, consent-required flag
        Object[][] cases = {{"1", 16, 1, true}, {"2", 13, 2, true}, {"0", 13, 0, false},
                {null, 13, 2, true}};
        // Worked rows: answer "2" asks "Are you 13+ ?" and stores ZONA 2 with the flag true. A
        // missing number gives the same result as "2", and only "0" leaves the flag false.
        for (Object[] expected : cases) {
            // Clearing the preferences each round removes PEQUENO and TIPO_ANUNCIOS, so the age
            // question is asked again instead of being skipped.
            AppHost.prefs().edit().clear().commit();
            launchAnswering((String) expected[0]);
            Dialog dialog = AppHost.waitForDialog();
            assertEquals("Are you " + expected[1] + "+ ?", AppHost.text(dialog, R.id.titulo));
            SharedPreferences prefs = AppHost.prefs();
            assertEquals(expected[2], prefs.getInt("ZONA", -1));
            assertEquals(expected[3], prefs.getBoolean("EEE_USUARIO", false));
            // Dismissing matters because waitForDialog looks for a showing dialog; otherwise the
            // next round could pick up this one.
            dialog.dismiss();
        }
    }

    @Test
    public void onceTheAgeIsAnsweredTheLookupGoesToConsentInfoOrToAds() {
        // PEQUENO false marks the age as already answered, so with answer "1" the age dialog is
        // skipped and the consent info appears.
        AppHost.prefs().edit().putBoolean("PEQUENO", false).commit();
        launchAnswering("1");
        Dialog info = AppHost.waitForDialog();
        assertConsentInfo(info);
        info.dismiss();

        // With answer "0" and an unknown ad type, no consent info is shown, and the flow goes on
        // to the permission request and then ads.
        AppHost.prefs().edit().putBoolean("PEQUENO", false).putString("TIPO_ANUNCIOS", "UNKNOWN").commit();
        ActividadPrincipal activity = launchAnswering("0");
        permissionsThenAds(activity);
    }

    @Test
    public void withoutNetworkPermissionsAreAskedThenAdsLoad() {
        // Without network the lookup gets no answer, and the flow still reaches permissions and
        // ads instead of stopping.
        AppHost.setNetwork(false);
        ActividadPrincipal activity = AppHost.launch().get();
        permissionsThenAds(activity);
    }

    @Test
    public void overTheAgeStoresPersonalizedAndShowsConsentInfo() {
        launchAnswering("1");
        Dialog age = AppHost.waitForDialog();
        // The button names the age that the answer chose; answer "1" gives 16.
        assertEquals("Yes, I'm over 16", AppHost.text(age, R.id.boton_positivo));
        AppHost.click(age, R.id.boton_positivo);

        assertEquals("PERSONALIZED", AppHost.prefs().getString("TIPO_ANUNCIOS", null));
        assertFalse(AppHost.prefs().getBoolean("PEQUENO", true));
        assertFalse(age.isShowing());
        assertConsentInfo(AppHost.waitForDialog());
    }

    @Test
    public void overTheAgeInZoneZeroGoesStraightToPermissionsAndAds() {
        // In zone 0 the over-age answer needs no consent info, so the permission request comes
        // next.
        ActividadPrincipal activity = launchAnswering("0");
        AppHost.click(AppHost.waitForDialog(), R.id.boton_positivo);
        permissionsThenAds(activity);
    }

    @Test
    public void underTheAgeStoresNonPersonalizedThenAds() {
        ActividadPrincipal activity = launchAnswering("1");
        Dialog age = AppHost.waitForDialog();
        assertEquals("No, I'm under 16", AppHost.text(age, R.id.boton_negativo));
        AppHost.click(age, R.id.boton_negativo);

        assertEquals("NON_PERSONALIZED", AppHost.prefs().getString("TIPO_ANUNCIOS", null));
        assertFalse(AppHost.prefs().getBoolean("PEQUENO", true));
        permissionsThenAds(activity);
    }

    /** Opens the consent info from the drawer header's settings button of a user who needs consent. */
    private static ActividadPrincipal openConsentInfoFromSettings() {
        // EEE_USUARIO true is what makes the header's settings button visible; DrawerAppsTest
        // shows it hidden when that flag is not set.
        AppHost.prefs().edit().putBoolean("EEE_USUARIO", true).putString("TIPO_ANUNCIOS", "PERSONALIZED").commit();
        ActividadPrincipal activity = AppHost.launch().get();
        RecyclerView drawer = activity.findViewById(R.id.visor_lista);
        // The drawer's list is filled from a server reply that arrives on another thread, so the
        // header row is waited for.
        AppHost.waitFor(() -> drawer.findViewHolderForAdapterPosition(0) != null);
        View settings = drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ajustes);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        return activity;
    }

    @Test
    public void consentInfoYesStoresPersonalizedThenAds() {
        ActividadPrincipal activity = openConsentInfoFromSettings();
        // Overwriting the stored choice after the dialog opens shows that pressing yes writes
        // PERSONALIZED rather than keeping an old value.
        AppHost.prefs().edit().putString("TIPO_ANUNCIOS", "NON_PERSONALIZED").commit();
        Dialog info = AppHost.waitForDialog();
        assertConsentInfo(info);
        AppHost.click(info, R.id.boton_positivo);

        assertEquals("PERSONALIZED", AppHost.prefs().getString("TIPO_ANUNCIOS", null));
        permissionsThenAds(activity);
    }

    @Test
    public void consentInfoNoAsksAgainWithBackAndAgree() {
        ActividadPrincipal activity = openConsentInfoFromSettings();
        AppHost.click(AppHost.waitForDialog(), R.id.boton_negativo);
        Dialog second = AppHost.waitForDialog();
        assertTrue(AppHost.text(second, R.id.text_mensaje).contains("unique identifier"));
        assertEquals("Back", AppHost.text(second, R.id.boton_negativo));

        // Back returns to the consent info without storing anything. Declining there again and
        // agreeing on the second dialog stores NON_PERSONALIZED.
        AppHost.click(second, R.id.boton_negativo);
        assertFalse(second.isShowing());
        Dialog info = AppHost.waitForDialog();
        assertConsentInfo(info);

        AppHost.click(info, R.id.boton_negativo);
        AppHost.click(AppHost.waitForDialog(), R.id.boton_positivo);
        assertEquals("NON_PERSONALIZED", AppHost.prefs().getString("TIPO_ANUNCIOS", null));
        permissionsThenAds(activity);
    }
}
