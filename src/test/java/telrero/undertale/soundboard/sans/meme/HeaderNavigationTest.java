/*
 * Checks the bottom navigation bar in the sound grid's header row. The main item opens the drawer
 * from the start edge. The readme item shows an alert that lists the libraries with tappable
 * links. The rate item starts a VIEW intent for the app's store web page.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.SoundboardAdapter;

@RunWith(RobolectricTestRunner.class)
public class HeaderNavigationTest {

    @Test
    public void headerItemsOpenTheDrawerTheLibrariesAndTheStorePage() {
        ActividadPrincipal activity = AppHost.launch().get();
        RecyclerView grid = activity.findViewById(R.id.listaDePulsadores);
        // The header is adapter position 0 of the sound grid, so its holder carries the navigation
        // bar.
        BottomNavigationView navigation =
                ((SoundboardAdapter.HeaderViewHolder) grid.findViewHolderForAdapterPosition(0)).navigationBar;

        navigation.setSelectedItemId(R.id.main_option);
        DrawerLayout drawer = activity.findViewById(R.id.layout_menu_drawer);
        // 60 frames of 16 ms is about a second of animation; computeScroll advances the drawer's
        // scroller once per frame, so it can end fully open.
        for (int frame = 0; frame < 60; frame++) {
            // the frames that the screen would draw, which move the drawer
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        navigation.setSelectedItemId(R.id.readme_option);
        AppHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView libraries = (TextView) shadowOf(dialog).getView();
        assertTrue(dialog.isShowing());
        assertTrue(libraries.getText().toString().contains("Retrofit"));
        // LinkMovementMethod is what makes the links in the text respond to taps.
        assertTrue(libraries.getMovementMethod() instanceof LinkMovementMethod);

        navigation.setSelectedItemId(R.id.rateus_option);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The web address ends with the package name as the id parameter.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
    }
}
