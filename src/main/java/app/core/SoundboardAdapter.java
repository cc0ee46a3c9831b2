/*
 * Binds a list with one header row, one row per sound name and one footer row. The header row's
 * navigation bar opens the drawer, a dialog with the librerias text, or the app's store page. Each
 * sound row plays its asset through a single MediaPlayer shared by every row, so starting one
 * sound replaces the previous player. Releases of a sound button are counted while an interstitial
 * is ready, and on some of them a loading dialog is shown in place of playback. The row's dropdown
 * stores a save or share action on the activity and then shows the free-feature dialog.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beardedhen.androidbootstrap.BootstrapDropDown;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;
import telrero.undertale.soundboard.sans.meme.R;

/**
 * This class is responsible for the adapter of the RecyclerView in the Main activity
 *
 */
public final class SoundboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Asset file names under sonidos/; adapter position p from 1 upward maps to index p - 1.
     */
    public final ArrayList<String> sounds;

    public final Context context;

    public final ActividadPrincipal activity;

    /**
     * Shared by all rows; each playing release stops and releases the current player and stores a
     * new one here.
     */
    public MediaPlayer player;

    /**
     * Incremented on every release and undone when no interstitial is ready, so it grows only on
     * releases while one is ready.
     */
    public int clickCount;

    /**
     * Row type codes; the header uses 0, and getItemViewType and onCreateViewHolder tell the row
     * kinds apart by these values, so they must differ from 0 and from each other.
     */
    public final int soundType;

    public final int footerType;

    @Override
    public int getItemCount() {
        // Two rows are added for the header and footer, so an empty list still yields 2 items.
        return this.sounds.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 sounds, position 0 is the header, positions 1 to 3 are sounds and position 4 is
        // the footer.
        return (position == 0) ? 0 : ((position <= this.sounds.size()) ? this.soundType : this.footerType);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        j.b.a.g.b();
        boolean showSoundboard;
        // A FooterViewHolder fails both checks and returns without any binding.
        showSoundboard = holder instanceof SoundViewHolder;
        if (!showSoundboard) {
            boolean menuHeader;
            menuHeader = holder instanceof HeaderViewHolder;
            if (!menuHeader) {
                return;
            }
            else {
                HeaderViewHolder header = (HeaderViewHolder) holder;

                // The listener is set again on every bind of the header.
                header.navigationBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public final boolean onNavigationItemSelected(MenuItem item) {
                        switch(item.getItemId()) {
                            case R.id.main_option:
                                ((DrawerLayout) activity.findCachedViewById(ViewIds.layout_menu_drawer)).openDrawer(GravityCompat.START, true);
                                break;
                            case R.id.readme_option:
                                ConsentManager alerts = activity.alerts;

                                // The text view shows the librerias string parsed as HTML, with
                                // clickable links.
                                TextView textView = new TextView(alerts.mainActivity);
                                // Padding in dp, converted with the metrics of the default display
                                Activity leftActivity = alerts.mainActivity;
                                DisplayMetrics leftMetrics = new DisplayMetrics();
                                WindowManager leftWindowManager = leftActivity.getWindowManager();
                                leftWindowManager.getDefaultDisplay().getMetrics(leftMetrics);
                                // Unit 1 is dip, so 10dp on a screen with density 2.0 gives 20px;
                                // the cast to int drops any fraction.
                                int left = (int) TypedValue.applyDimension(1, 10f, leftMetrics);
                                Activity topActivity = alerts.mainActivity;
                                DisplayMetrics topMetrics = new DisplayMetrics();
                                WindowManager topWindowManager = topActivity.getWindowManager();
                                topWindowManager.getDefaultDisplay().getMetrics(topMetrics);
                                int top = (int) TypedValue.applyDimension(1, 8f, topMetrics);
                                Activity rightActivity = alerts.mainActivity;
                                DisplayMetrics rightMetrics = new DisplayMetrics();
                                WindowManager rightWindowManager = rightActivity.getWindowManager();
                                rightWindowManager.getDefaultDisplay().getMetrics(rightMetrics);
                                int right = (int) TypedValue.applyDimension(1, 10f, rightMetrics);
                                Activity bottomActivity = alerts.mainActivity;
                                DisplayMetrics bottomMetrics = new DisplayMetrics();
                                WindowManager bottomWindowManager = bottomActivity.getWindowManager();
                                bottomWindowManager.getDefaultDisplay().getMetrics(bottomMetrics);
                                textView.setPadding(left, top, right,
                                        (int) TypedValue.applyDimension(1, 8f, bottomMetrics));
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                textView.setMovementMethod(LinkMovementMethod.getInstance());

                                textView.setText(Html.fromHtml(alerts.mainActivity.getString(R.string.librerias)));
                                textView.setBackgroundColor(Color.WHITE);
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                                textView.setClickable(true);
                                textView.setLinksClickable(true);
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(alerts.mainActivity);

                                builder.setView(textView);
                                // show() builds and displays the dialog, and its window background
                                // is then made transparent so only the white text view is seen.
                                android.app.AlertDialog dialog = builder.show();

                                Window window = dialog.getWindow();
                                window.setBackgroundDrawableResource(android.R.color.transparent);
                                break;
                            case R.id.rateus_option:
                                // Opens the store page for this app's own package name.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(
                                        "http://play.google.com/store/apps/details?id=" + activity.getPackageName()
                                ));

                                activity.startActivity(intent);
                                break;
                        }

                        // Returning true marks the tapped item as selected, whichever id it has.
                        return true;
                    }
                });
                return;
            }
        }
        else {
            SoundViewHolder soundHolder = (SoundViewHolder) holder;
            // Subtracting 1 skips the header row.
            final String soundName = this.sounds.get(position - 1);

            ImageView button = soundHolder.button;
            button.setBackgroundResource(R.drawable.pulsador);
            button.setContentDescription(String.valueOf(position));
            button.performClick();

            // Display name: upper-cased, underscores turned into spaces and ".MP3" removed, so
            // "sans_laugh.mp3" shows as "SANS LAUGH".
            soundHolder.nameText.setText(String.valueOf(soundName.toUpperCase()).replace('_', ' ')
                    .replace(".MP3", ""));

            soundHolder.button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    // performClick runs on every touch event, before the action is checked.
                    view.performClick();
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((SoundViewHolder) holder).button.setBackgroundResource(R.drawable.pulsador_presionado);
                            break;
                        case MotionEvent.ACTION_UP:
                            ((SoundViewHolder) holder).button.setBackgroundResource(R.drawable.pulsador);
                            SoundboardAdapter.this.clickCount++;
                            if (SoundboardAdapter.this.activity.adsManager.isInterstitialReady()) {
                                int count = SoundboardAdapter.this.clickCount;
                                // The ad shows on the fourth click, later on a random one in 13
                                boolean showAd = count == 4;
                                // The range 1 to 13 always holds 13 numbers, so the empty check
                                // passes and the shuffled list's last element is 4 with chance 1
                                // in 13.
                                if (!showAd && count > 3) {
                                    List<Integer> numbers = CollectionsKt.toMutableList(new IntRange(1, 13));
                                    Collections.shuffle(numbers);
                                    if (numbers.isEmpty()) {
                                        throw new NoSuchElementException("List is empty.");
                                    }
                                    showAd = numbers.get(numbers.size() - 1) == 4;
                                }
                                if (showAd) {
                                    try {
                                        // MediaPlayer.stop throws in some player states; any
                                        // exception is ignored so the dialog still shows.
                                        SoundboardAdapter.this.player.stop();
                                    } catch (Exception e) {
                                    }
                                    SoundboardAdapter.this.activity.getAlerts().showLoadingDialog();
                                    // The tapped sound is not played when the loading dialog is
                                    // shown.
                                    return true;
                                }
                            } else {
                                // Undoes the increment above, so the fourth click counted is the
                                // fourth release while an interstitial is ready.
                                SoundboardAdapter.this.clickCount -= 1;
                            }
                            try {
                                  // A playing player is stopped and released first; the guarded
                                  // release below also covers a player that is not playing, with
                                  // any error ignored.
                                  if (SoundboardAdapter.this.player.isPlaying()) {
                                      SoundboardAdapter.this.player.stop();
                                      SoundboardAdapter.this.player.release();
                                  }

                                  try {
                                      SoundboardAdapter.this.player.release();
                                  } catch (Exception e) {
                                  }

                                  // openFd works only for assets stored uncompressed in the
                                  // package; otherwise it throws and the catch below logs the
                                  // error.
                                  AssetFileDescriptor descriptor = SoundboardAdapter.this.context.getAssets().openFd("sonidos/" + soundName);

                                  SoundboardAdapter.this.player = new MediaPlayer();
                                  // Offset and length limit playback to this asset's bytes within
                                  // the package file.
                                  SoundboardAdapter.this.player.setDataSource(descriptor.getFileDescriptor(),
                                          descriptor.getStartOffset(),
                                          descriptor.getLength());
                                  // The player no longer needs the descriptor once setDataSource
                                  // has returned.
                                  descriptor.close();
                                  // prepare runs synchronously on the calling thread before start
                                  // begins playback.
                                  SoundboardAdapter.this.player.prepare();
                                  SoundboardAdapter.this.player.start();
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            ((SoundViewHolder) holder).button.setBackgroundResource(R.drawable.pulsador);
                    }

                    return true;
                }
            });
            // Item 0 saves and item 1 shares. Both store the row's sound name on the activity
            // before setting callback, because the action reads currentSound when it runs. Other
            // items do nothing.
            soundHolder.dropDown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
                @Override
                public final void onItemClick(ViewGroup parent, View view, int pos) {
                    ActividadPrincipal activity;
                    Function0<Unit> action;
                  // Any position other than 0 or 1 leaves currentSound and callback unchanged.
                  switch (pos) {
                      case 0:
                          activity = SoundboardAdapter.this.activity;
                          activity.currentSound = soundName;

                          activity = SoundboardAdapter.this.activity;
                          action = new SaveSoundAction(SoundboardAdapter.this.activity);
                          activity.callback = action;
                          SoundboardAdapter.this.activity.getAlerts().showFreeFeatureDialog();
                          break;
                      case 1:
                          activity = SoundboardAdapter.this.activity;
                          activity.currentSound = soundName;

                          activity = SoundboardAdapter.this.activity;
                          action = new ShareSoundAction(SoundboardAdapter.this.activity);
                          activity.callback = action;
                          SoundboardAdapter.this.activity.getAlerts().showFreeFeatureDialog();
                          break;
                  }
                }
            });
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types are matched against the codes from getItemViewType; any other value throws.
        if (viewType == this.soundType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.casilla_boton, parent, false);
            return new SoundViewHolder(view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_cabecera, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType != this.footerType) {
            throw new RuntimeException(":O");
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pie, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Holds the row's button image, name text and dropdown, looked up once when the holder is
     * created.
     */
    public final class SoundViewHolder extends RecyclerView.ViewHolder {
        public ImageView button;
        public TextView nameText;
        public BootstrapDropDown dropDown;

        public SoundViewHolder(View View) {
            super(View);
            View itemView = this.itemView;
            button = (ImageView) itemView.findViewById(ViewIds.boton);

            itemView = this.itemView;
            nameText = (TextView) itemView.findViewById(ViewIds.textoNombre);
            itemView = this.itemView;

            dropDown = (BootstrapDropDown) itemView.findViewById(ViewIds.menu_desplegable);
        }
    }

    /**
     * Holds only the header's bottom navigation bar, which onBindViewHolder wires up.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public BottomNavigationView navigationBar;

        public HeaderViewHolder(View View) {
            super(View);
            View itemView = this.itemView;

            navigationBar = (BottomNavigationView) itemView.findViewById(ViewIds.pie_navegador);
        }
    }

    /**
     * Has no bound state; onBindViewHolder does nothing for footer rows.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * context must be an ActividadPrincipal, since it is cast to one; mp becomes the shared player
     * that the first playing release stops or releases.
     */
    public SoundboardAdapter(ArrayList<String> lista, Context context,
                             MediaPlayer mp) {
        super();
        this.sounds = lista;
        this.context = context;
        this.player = mp;
        this.footerType = 2;
        this.soundType = 69;
        this.activity = (ActividadPrincipal) context;
    }
}
