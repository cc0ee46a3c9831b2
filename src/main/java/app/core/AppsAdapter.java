/*
 * Feeds a RecyclerView with a header row followed by one row per ObjetoApp. A "promo" first item
 * is drawn as a banner image, and every other item is drawn as an icon with an HTML-formatted
 * label. Each bound row stores its link in its content description. The shared onClick reads that
 * text back and either opens the link with a VIEW intent or hands it to openApp, which launches
 * the app or shows its store page. The header shows its settings button only when the
 * "EEE_USUARIO" flag in the "db_bakalao" preferences is true.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;
import telrero.undertale.soundboard.sans.meme.ObjetoApp;
import telrero.undertale.soundboard.sans.meme.R;

/**
 * The adapter is its own click listener for every bound row, so each link travels in the clicked
 * view's content description rather than in a field.
 */
public final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, not copied; list index i is shown at adapter position i + 1 because
     * position 0 is the header.
     */
    public final List<ObjetoApp> items;
    public final Context context;
    /**
     * These type codes are set in the constructor and must stay distinct from each other and from
     * the literal 0 used for the header.
     */
    public final int viewTypeItem;
    public final int viewTypeAd;
    public final int viewTypeBanner;

    @Override
    public int getItemCount() {
        // One extra row for the header: 5 items give 6 rows, positions 0 to 5.
        return this.items.size()+1;
    }

    /**
     * Order matters here. Row 0 is tested first and is always the header. Row 1 gets the ad type
     * only when its item is the "promo" banner.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        } else if(position > items.size()){
            return viewTypeBanner;
        } else if(position == 1 && Objects.equals(items.get(0).getName(), "promo")){
            return viewTypeAd;
        } else{
            return viewTypeItem;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the header layout and the ad type gets the banner layout; every other type,
        // including viewTypeBanner, falls through to an item row.
        if(viewType == 0){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cabecera, parent, false);
            return new HeaderViewHolder(v);
        } else if(viewType == viewTypeAd){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_menuu, parent, false);
            return new BannerViewHolder(v);
        } else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diseno_casilla_menuu, parent, false);
            return new AppViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same preferences file that PreferencesStore wraps; it is read on every bind, so a
        // changed user flag shows the next time the header is rebound.
        SharedPreferences sharedPref1 = context.getSharedPreferences("db_bakalao", Context.MODE_PRIVATE);
        if(holder instanceof AppViewHolder){
            // Only non-"promo" items are bound here; position - 1 maps the row back to its list
            // index, so row 3 shows items[2].
            if (!Objects.equals(this.items.get(position - 1).getName(), "promo")) {
                String urlImagen = this.items.get(position - 1).getIcon();
                String nombre = items.get(position-1).getName();
                String link = items.get(position-1).getUrl();
                View view = holder.itemView;
                // The link goes on both the row and its label, since either can be the view handed
                // to onClick.
                view.setContentDescription(link);
                View view2 = holder.itemView;
                TextView textoVisor = (TextView) view2.findViewById(ViewIds.textoVisor);
                textoVisor.setContentDescription(link);
                // Names may carry HTML markup, e.g. "<b>Name</b>" is shown in bold.
                Spanned fromHtml = Html.fromHtml(nombre);
                AppViewHolder appHolder = (AppViewHolder) holder;
                appHolder.label.setText(fromHtml);
                // Picasso loads asynchronously; an exception thrown while starting the load is
                // swallowed and the icon keeps what it showed before.
                try {
                    Picasso.with(context).load(urlImagen).centerInside().fit().into(appHolder.icon, null);
                } catch (Exception e) {
                }
                holder.itemView.setOnClickListener(this);
                View view3 = holder.itemView;
                ((TextView) view3.findViewById(ViewIds.textoVisor)).setOnClickListener(this);
            }
        } else if(holder instanceof HeaderViewHolder){
            View view4 = holder.itemView;
            view4.setContentDescription("holder");
            boolean mUsuario;
            // Defaults to false, so the settings button stays hidden until the flag has been saved
            // as true.
            mUsuario = sharedPref1.getBoolean("EEE_USUARIO", false);
            if (mUsuario) {
                ((HeaderViewHolder) holder).settingsButton.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder)holder).settingsButton.setVisibility(View.GONE);
            }
        } else if(holder instanceof BannerViewHolder){
            // This branch is reached only at row 1 when its item is "promo", so position - 1 is 0
            // and it checks the same item as below. Were the first item not "promo", the row would
            // collapse to zero height instead of leaving a gap.
            if (!Objects.equals(this.items.get(0).getName(), "promo")) {
                ((BannerViewHolder) holder).bannerView.setVisibility(View.INVISIBLE);
                ((BannerViewHolder) holder).bannerView.getLayoutParams().height = 0;
            } else {
                if (Objects.equals(this.items.get(position-1).getName(), "promo")) {
                    String bannerUrl = items.get(position-1).getIcon();
                    String mUrl = items.get(position-1).getUrl();
                    View view5 = holder.itemView;
                    // The banner's URL becomes the row's description so that onClick can route the
                    // tap like any other link.
                    view5.setContentDescription(mUrl);
                    System.out.println("La url "+mUrl);
                    try {
                        Picasso.with(context).load(bannerUrl).centerInside().fit().into(((BannerViewHolder) holder).bannerImage, null);
                    } catch (Exception e) {
                    }
                    holder.itemView.setOnClickListener(this);
                }
            }
        }
    }

    // Store links open the app itself when installed, other links open in a viewer.
    @Override
    public void onClick(View v) {
        // Views whose description is exactly "cabecera" are ignored; any other clicked view needs
        // a description, since it is turned into a string below.
        if (!Objects.equals(v.getContentDescription(), "cabecera")) {
            String adProp;
            boolean adPropio = false;
            CharSequence contentDescription = v.getContentDescription();
            if (contentDescription.toString().contains("market")) {
                adPropio = true;
            }
            adProp = v.getContentDescription().toString();
            if (!adPropio) {
                try {
                    // The cast throws ClassCastException unless context is an ActividadPrincipal;
                    // that is caught like a failed startActivity, and the click then does nothing.
                    ActividadPrincipal activity = (ActividadPrincipal) context;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // NEW_TASK lets startActivity run from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(adProp));
                    context.startActivity(intent);
                } catch (Exception e2) {
                }
            } else {
                try {
                    openApp(this.context, adProp);
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Type codes are item 1, ad -1 and banner 2, next to the header's literal 0.
     */
    public AppsAdapter(List<ObjetoApp> listOfObjetoApps, Context context) {
        this.items = listOfObjetoApps;
        this.context = context;
        this.viewTypeItem = 1;
        this.viewTypeAd = -1;
        this.viewTypeBanner = 2;
    }

    /**
     * Looks up the icon and label views once per inflated row so that binding can set them
     * directly.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public AppViewHolder(View View) {
            super(View);
            View itemView = this.itemView;
            ImageView imagenVsor = (ImageView) itemView.findViewById(ViewIds.imagenVsor);
            icon = imagenVsor;
            View itemView2 = this.itemView;
            TextView textoVisor = (TextView) itemView2.findViewById(ViewIds.textoVisor);
            label = textoVisor;
        }
    }

    /**
     * Holds the header's settings button, whose visibility onBindViewHolder sets from the user
     * flag.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageButton settingsButton;
        public HeaderViewHolder(View View) {
            super(View);
            View itemView = this.itemView;
            ImageButton ajustes = (ImageButton) itemView.findViewById(ViewIds.ajustes);
            settingsButton = ajustes;
        }

    }

    /**
     * bannerView is the whole row, which binding may hide and shrink to height 0; bannerImage is
     * where the promo image is loaded.
     */
    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        public View bannerView;
        public ImageView bannerImage;
        public BannerViewHolder(View View) {
            super(View);
            bannerView = View;
            View itemView = this.itemView;
            ImageView visorBannerImage = (ImageView) itemView.findViewById(ViewIds.visorBannerImage);
            bannerImage = visorBannerImage;
        }
    }

    // Launches the installed app (and exits), otherwise opens its store page.
    public final void openApp(Context context, String packageName) {
        String packageId = packageName.replace("market://details?id=", "");
        // A link to this app's own package does nothing.
        if(!Objects.equals(packageId,context.getPackageName())) {
            Intent manager = context.getPackageManager().getLaunchIntentForPackage(packageId);
            if (manager != null) {
                manager.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(manager);
                // Ends this app's process right after the launch request has been handed to the
                // system.
                System.exit(0);
            } else {
                // Neither this cast nor the start below is caught here; onClick's try block
                // catches their exceptions.
                ActividadPrincipal activity = (ActividadPrincipal) context;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null launch intent means the package is not installed or has no launcher
                // activity, so the store page is rebuilt from the bare package id.
                intent.setData(Uri.parse("market://details?id="+packageId));
                context.startActivity(intent);
            }
        }
    }
}
