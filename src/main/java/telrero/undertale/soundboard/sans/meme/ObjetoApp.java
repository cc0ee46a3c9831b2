/*
 * Immutable record of one listed app: its display name, icon reference and link. @Keep stops code
 * shrinking from removing or renaming the class and its members. The field names match the keys
 * name, icon and url of the apps list that the tests serve.
 */
package telrero.undertale.soundboard.sans.meme;

import androidx.annotation.Keep;

@Keep
public final class ObjetoApp {

    public final String name;

    public final String icon;

    public final String url;


    public ObjetoApp(final String name, final String icon, final String url) {
        super();
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getUrl() {
        return url;
    }
}
