/*
 * Holds the layout ids that view lookups use as constants of this package. AdsManager can then
 * pass contenedor_banner to findCachedViewById through ViewIds instead of naming R. Each constant
 * is taken from the app's R class.
 */
package app.core;

import telrero.undertale.soundboard.sans.meme.R;

/**
 * The ids of the views that the code looks up, as aapt gives them in R.
 */
public final class ViewIds {
    public static final int listaDePulsadores = R.id.listaDePulsadores;
    public static final int layout_menu_drawer = R.id.layout_menu_drawer;
    public static final int visor_lista = R.id.visor_lista;
    public static final int contenedor_banner = R.id.contenedor_banner;
    public static final int boton = R.id.boton;
    public static final int textoNombre = R.id.textoNombre;
    public static final int menu_desplegable = R.id.menu_desplegable;
    public static final int pie_navegador = R.id.pie_navegador;
    public static final int textoVisor = R.id.textoVisor;
    public static final int imagenVsor = R.id.imagenVsor;
    public static final int ajustes = R.id.ajustes;
    public static final int visorBannerImage = R.id.visorBannerImage;

    /**
     * Private, so the class serves only as a holder of constants and is never created.
     */
    private ViewIds() {
    }
}
