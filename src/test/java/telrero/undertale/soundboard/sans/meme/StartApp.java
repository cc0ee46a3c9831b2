/*
 * Launches the main activity, waits until the drawer list has an adapter and a dialog exists, then
 * prints the visible texts of the sound grid, the drawer and, if still showing, the latest dialog,
 * walking each view tree depth first.
 */
package telrero.undertale.soundboard.sans.meme;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the app under Robolectric and prints what the screen
 * shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActividadPrincipal activity = AppHost.launch().get();
        RecyclerView drawer = activity.findViewById(R.id.visor_lista);
        // Without this wait, the dialog fetched below could be null and dialog.isShowing() would
        // throw.
        AppHost.waitFor(() -> drawer.getAdapter() != null && ShadowDialog.getLatestDialog() != null);
        System.out.println("== sound grid");
        print(activity.findViewById(R.id.listaDePulsadores));
        System.out.println("== drawer");
        print(drawer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /** Prints the texts of the view and of its visible descendants. */
    private static void print(View view) {
        // Empty texts are skipped so blank labels don't print as bare indented lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A hidden child, INVISIBLE or GONE, is skipped with its whole subtree.
                if (child.getVisibility() == View.VISIBLE) print(child);
            }
        }
    }
}
