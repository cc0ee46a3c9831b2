/*
 * Runs the ad-consent flow for the main activity and stores the user's answers in the
 * PreferencesStore. On construction it loads ads at once if the stored ad type is PERSONALIZED,
 * and otherwise starts a consent check. With no network it goes straight to requestPermissions.
 * With a network it sends an HTTP GET through Fuel, and ConsentResponseCallback handles the
 * response. The consent dialogs write the zone, the small flag and the ad type, then call
 * requestPermissions, whose callback loads ads. A loading dialog and a free-feature dialog also
 * route into IronSource interstitials and rewarded videos.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.github.kittinunf.fuel.Fuel
import com.ironsource.mediationsdk.IronSource
import com.karumi.dexter.Dexter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal
import telrero.undertale.soundboard.sans.meme.R

class ConsentManager(context: Activity, anuncios: PreferencesStore) {

    val activity = context
    @JvmField val ads = anuncios

    /**
     * The constructor's activity must be an ActividadPrincipal, or this cast throws
     * ClassCastException while the manager is being built.
     */
    @JvmField val mainActivity = (context as ActividadPrincipal)
    @JvmField val adsHandler = mainActivity.adsManager

    init {

        // Property initializers and init blocks run in declaration order. This block must
        // therefore stay below the fields, or adsHandler would still be null here.
        if (ads.getAdType() == "PERSONALIZED") adsHandler.loadAds()
        else startConsentFlow()

    }

    private fun startConsentFlow() {
        try {
            val connectivityManager =
                mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when no network is active, so that case takes the offline
            // branch too.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnected) requestPermissions(
                PermissionsCallback(
                    1,
                    this@ConsentManager
                )
            )
            else try {
                // The URL is the string resource, a slash, the package name and a trailing slash.
                // The request is asynchronous, so the next step is chosen later in
                // ConsentResponseCallback.
                Fuel.get(activity.getString(R.string.enlace_ip) + "/" + activity.packageName + "/", null)
                    .response(ConsentResponseCallback(this@ConsentManager))
            } catch (e: Exception) {
                // The consent lookup could not be started, so the choice is asked for locally
                ads.setZone(0)
                ads.setSmall(true)
                if (ads.isSmall()) showConsentDialog(2)
                else if (ads.getAdType() == "UNKNOWN" || ads.getAdType() == "NON_PERSONALIZED") showConsentInfoDialog()
                else requestPermissions(PermissionsCallback(0, this@ConsentManager))
            }
        } catch (e: Exception) {
            // Any exception in the connectivity check ends the flow here, and no ads are loaded.
            return
        }
    }

    /**
     * Non-null only while the loading dialog is on screen. It stops a second call from stacking
     * another loading dialog.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Shows a transparent, non-cancelable dialog holding a loading image. After 1000 ms it either
     * shows an interstitial if one is ready or starts loading one. 700 ms later it closes the
     * dialog, about 1.7 s after it appeared. Calls made while the dialog is already up show
     * nothing new.
     */
    fun showLoadingDialog() {
        val imagenCargando = ImageView(mainActivity)
        imagenCargando.setImageResource(R.drawable.cargando)

        val builder = AlertDialog.Builder(mainActivity)
        builder.setView(imagenCargando)

        if (alertDialog == null) {

            alertDialog = builder.show()
            alertDialog?.setCancelable(false)
            alertDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            // The image only has layout params once builder.show() has attached it to the dialog,
            // so this line must come after the show.
            val params = imagenCargando.layoutParams
            val metrics = DisplayMetrics()
            mainActivity.windowManager.defaultDisplay.getMetrics(metrics)
            // Converts 200 dp to pixels for the current display. At density 2.0 this gives a
            // height of 400 px.
            params.height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.toFloat(), metrics)
                    .toInt()

            // Cancels an earlier delayed step that may still be pending before a new one is
            // scheduled.
            coroutineJob?.cancel()

            coroutineJob = GlobalScope.launch(Dispatchers.Main) {

                delay(1000)

                if (adsHandler.isInterstitialReady()) IronSource.showInterstitial()
                else adsHandler.loadInterstitial()

                // This inner launch is not tracked by coroutineJob. Cancelling coroutineJob after
                // this point does not stop the dismissal.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(700)
                    // The !! assumes nothing else cleared alertDialog during the 700 ms delay.
                    // Resetting it to null lets the next call show the dialog again.
                    alertDialog!!.dismiss()
                    alertDialog = null
                }

            }
        }
    }

    /**
     * Holds the outer delayed job of the loading dialog so a later call can cancel it.
     */
    private var coroutineJob: Job? = null

    fun showToast(message: String) {
        (j.g.a.a.a.a.c(
            activity,
            message,
            1
        ) as j.g.a.a.a.e.a).a.show()
    }

    /**
     * Asks for the user's age, storing tipo as the zone. The threshold is 13 for tipo 0 or 2 and
     * 16 otherwise; tipo 1, for example, shows "Are you 16+ ?". Both answers clear the small flag.
     * A yes sets PERSONALIZED: tipo 0 goes straight to permissions and then loads ads, while other
     * tipos open the consent info dialog. A no sets NON_PERSONALIZED and then requests permissions
     * and loads ads.
     */
    fun showConsentDialog(tipo: Int) {

        ads.setZone(tipo)

        val edadFinal = if (tipo == 0 || tipo == 2) 13 else 16

        val dialogo = Dialog(activity, R.style.PopTheme)
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be cancelled with back or an outside tap, so only the buttons close
        // it.
        dialogo.setCancelable(false)
        dialogo.setContentView(R.layout.diseno_consentidor)
        val mensaje = dialogo.findViewById<TextView>(R.id.titulo)
        val notMensaje = dialogo.findViewById<TextView>(R.id.text_mensaje)
        val icono = dialogo.findViewById<ImageView>(R.id.icono)
        val botonNegativo = dialogo.findViewById<Button>(R.id.boton_negativo)
        val botonPositivo = dialogo.findViewById<Button>(R.id.boton_positivo)
        icono.setImageResource(R.drawable.info_negro_48)
        mensaje.text = "Are you $edadFinal+ ?"
        notMensaje.text = "Are you at least $edadFinal+ years old?"
        botonNegativo.text = "No, I'm under $edadFinal"
        botonPositivo.text = "Yes, I'm over $edadFinal"
        botonPositivo.setOnClickListener {
            // Writes the small flag directly through the store's preferences. The !! throws if
            // prefs is null.
            val editor = ads.prefs!!.edit()
            editor.putBoolean(ads.smallKey, false)
            editor.apply()
            ads.setAdType("PERSONALIZED")
            // The Boolean passed to this callback is ignored, so ads load however the permission
            // check ended.
            if (tipo == 0) requestPermissions { adsHandler.loadAds() } else showConsentInfoDialog()
            dialogo.dismiss()
        }
        botonNegativo.setOnClickListener {
            val editor = ads.prefs!!.edit()
            editor.putBoolean(ads.smallKey, false)
            editor.apply()
            ads.setAdType("NON_PERSONALIZED")
            requestPermissions { adsHandler.loadAds() }
            dialogo.dismiss()
        }
        dialogo.show()

    }

    /**
     * Offers a rewarded video in exchange for a feature. CONTINUE uses ConsentClickListener choice
     * 0, which runs the video or reload path. CANCEL uses choice 1, which only closes the dialog.
     */
    fun showFreeFeatureDialog() {

        val dialogo = Dialog(activity, R.style.PopTheme)
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogo.setCancelable(false)
        dialogo.setContentView(R.layout.diseno_dialogo)
        val mensaje = dialogo.findViewById<TextView>(R.id.titulo)
        val notMensaje = dialogo.findViewById<TextView>(R.id.text_mensaje)
        val icono = dialogo.findViewById<ImageView>(R.id.icono)
        val botonNegativo = dialogo.findViewById<Button>(R.id.boton_negativo)
        val botonPositivo = dialogo.findViewById<Button>(R.id.boton_positivo)
        icono.setImageResource(R.drawable.icono_reward)
        mensaje.text = "Free Feature"
        notMensaje.text = "Watching a reward video is needed for using\u00a0this functionality free"
        botonNegativo.text = "CANCEL"
        botonPositivo.text = "CONTINUE"
        botonPositivo.setOnClickListener ( ConsentClickListener(0, this@ConsentManager, dialogo) )
        botonNegativo.setOnClickListener(ConsentClickListener(1, this@ConsentManager, dialogo) )
        dialogo.show()

    }

    /**
     * On Android 6.0 (API 23) and newer, Dexter requests these permissions at runtime and reports
     * through PermissionsListener, while errors go to PermissionErrorListener.
     */
    fun requestPermissions(callback: (Boolean) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(activity)
                .withPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.BLUETOOTH
                )
                .withListener(PermissionsListener(callback))
                .withErrorListener(PermissionErrorListener)
                .check()
        } else {
            // Below API 23, permissions are granted at install time, so the callback runs
            // immediately with true.
            callback(true)
        }
    }

    /**
     * Shows the full consent notice as HTML. Yes stores PERSONALIZED, requests permissions and
     * loads ads. No replaces it with a second confirmation dialog, whose Agree and Back buttons
     * are handled by NonPersonalizedClickListener and ConsentDismissListener.
     */
    fun showConsentInfoDialog() {

        val dialogo = Dialog(activity, R.style.PopTheme)
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogo.setCancelable(false)
        dialogo.setContentView(R.layout.diseno_consentidor)
        val mensaje = dialogo.findViewById<TextView>(R.id.titulo)
        val notMensaje = dialogo.findViewById<TextView>(R.id.text_mensaje)
        val icono = dialogo.findViewById<ImageView>(R.id.icono)
        val botonNegativo = dialogo.findViewById<Button>(R.id.boton_negativo)
        val botonPositivo = dialogo.findViewById<Button>(R.id.boton_positivo)
        icono.setImageResource(R.drawable.info_negro_48)
        // LinkMovementMethod makes links in the HTML text respond to taps.
        notMensaje.movementMethod = LinkMovementMethod.getInstance()

        // The separate title is hidden because the HTML already supplies its own heading.
        mensaje.visibility = View.GONE
        notMensaje.text = Html.fromHtml(
            "<h1>CONSENT INFO</h1>\n" +
                    "<h2>Could we keep fetching your data to customize ads for you?</h2>\n" +
                    "We are concerned about your data security and privacy. This app is free because it shows ads.\n" +
                    "Do you give us your consent to tailor ads for you?\n" +
                    "You will be able to switch your selection anytime in the settings icon. Our associates will gather data using a unique identifier on your device to implement personalized ads. Check how we and our partners collect your data " + activity.getString(
                R.string.texto_consentidor
            )
        )

        botonPositivo.text = "Yes, continue relevant ads"
        botonNegativo.text = "No, continue less relevant ads"

        botonPositivo.setOnClickListener {

            ads.setAdType("PERSONALIZED")
            dialogo.dismiss()
            requestPermissions { adsHandler.loadAds() }
        }

        botonNegativo.setOnClickListener {
            dialogo.dismiss()

            // These locals shadow the outer dialog and views, so the listeners below receive the
            // second dialog, not the one just dismissed.
            val dialogo = Dialog(activity, R.style.PopTheme)
            dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogo.setCancelable(false)
            dialogo.setContentView(R.layout.diseno_consentidor)
            val mensaje = dialogo.findViewById<TextView>(R.id.titulo)
            val notMensaje = dialogo.findViewById<TextView>(R.id.text_mensaje)
            val icono = dialogo.findViewById<ImageView>(R.id.icono)
            val botonNegativo = dialogo.findViewById<Button>(R.id.boton_negativo)
            val botonPositivo = dialogo.findViewById<Button>(R.id.boton_positivo)
            icono.setImageResource(R.drawable.info_negro_48)
            notMensaje.movementMethod = LinkMovementMethod.getInstance()

            mensaje.visibility = View.GONE
            notMensaje.isClickable = true
            notMensaje.linksClickable = true
            notMensaje.text =
                Html.fromHtml("We’ll work with IronSource Mediation Network, using a unique identifier on your device to respect your data usage choice. You can modify your decision at any time.")

            botonPositivo.text = "Agree"
            botonNegativo.text = "Back"

            botonPositivo.setOnClickListener(NonPersonalizedClickListener(this@ConsentManager, dialogo))

            botonNegativo.setOnClickListener(ConsentDismissListener(this@ConsentManager, dialogo))
            dialogo.show()

        }
        dialogo.show()
    }

}
