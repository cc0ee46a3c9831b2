/*
 * Launches the main activity under Robolectric and checks that the sound grid shows one named row
 * per sound, in order, and that the activity's firstSound field names the expected asset.
 */
package telrero.undertale.soundboard.sans.meme;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundGridTest {

    @Test
    public void openingTheAppShowsOneButtonPerSoundWithoutRawFiles() {
        ActividadPrincipal activity = AppHost.launch().get();
        RecyclerView grid = activity.findViewById(R.id.listaDePulsadores);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.textoNombre);
            // Children without a textoNombre view are skipped, so only rows that carry a name
            // enter the compared list.
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(List.of("BAD TIME", "HEH HEH HEH", "PING PONG"), names);
        assertEquals("heh_heh_heh.mp3", activity.firstSound);
    }
}
