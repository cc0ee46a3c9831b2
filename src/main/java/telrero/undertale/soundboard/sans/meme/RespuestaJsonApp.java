/*
 * Holds the app-list response as one list in the field ey, which Gson fills from the JSON key of
 * the same name.
 */
package telrero.undertale.soundboard.sans.meme;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class RespuestaJsonApp {

    public final List<ObjetoApp> ey;


    public RespuestaJsonApp(final List<ObjetoApp> ey) {
        super();
        this.ey = ey;
    }

    public final List<ObjetoApp> getEy() {
        return ey;
    }
}
