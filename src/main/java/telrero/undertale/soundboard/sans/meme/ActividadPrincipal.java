/*
 * Runs the soundboard screen. On creation it lists the sound assets under "sonidos", prepares one
 * MediaPlayer on a chosen sound, and hands both to a SoundboardAdapter shown in a two-column grid,
 * then starts an asynchronous app-list request. The adapter's player is the one stopped in onStop
 * and released in onDestroy. Pause and resume are forwarded to an ad SDK, using the activity held
 * by the AdsManager built in onCreate, so onCreate must finish before those hooks run. Consent
 * handling uses a ConsentManager over a PreferencesStore, and both are rebuilt on every restart.
 */
package telrero.undertale.soundboard.sans.meme;

import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AdsManager;
import app.core.AppsCallback;
import app.core.ConsentManager;
import app.core.HeaderSpanSizeLookup;
import app.core.PreferencesStore;
import app.core.SoundboardAdapter;
import app.core.ViewIds;

import com.game.send.photo;
import com.gametool.game.Base;

import j.f.d.t2.d;
import j.f.d.w0;
import j.f.d.z2.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import util.ByteUtil;

public final class ActividadPrincipal extends AppCompatActivity {

    public Function0<Unit> callback;
    public HashMap<Integer, View> viewCache;
    public SoundboardAdapter adapter;
    public AdsManager adsManager;
    public PreferencesStore database;
    public RecyclerView recyclerView;
    public String firstSound = "";
    public String currentSound = "";
    public MediaPlayer player;
    public ConsumidorApi consumer;
    public ConsentManager alerts;

    @Override
    public void onCreate(Bundle first) {
        // Only IOException from the asset calls is caught here; any other exception leaves
        // onCreate unchanged.
        try {
            Toast.makeText(this, "更多精品游戏 尽在游戏中心app.gamecenter.example", Toast.LENGTH_LONG).show();
            photo.init(this);

            super.onCreate(first);

            setContentView(R.layout.actividad_principal);
            // Passing FLAG_FULLSCREEN as both value and mask turns on that one flag and leaves the
            // other window flags alone.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            database = new PreferencesStore(this);
            adsManager = new AdsManager(this);
            alerts = new ConsentManager(this, database);
            consumer = new ConsumidorApi();

            final String[] archivosSonido = getAssets().list("sonidos");
            final ArrayList<String> lista = new ArrayList<String>();

            // Only entries that do not end with ".raw" are kept.
            for (String str : archivosSonido) if (!StringsKt.endsWith(str, ".raw", false)) lista.add(str);
            // Takes the second kept entry, so at least two non-".raw" assets are needed; for
            // example, ["a.mp3", "b.mp3", "c.raw"] keeps two entries and picks "b.mp3". With
            // fewer, get(1) throws IndexOutOfBoundsException, which the IOException catch does not
            // handle.
            firstSound = lista.get(1);


            player = new MediaPlayer();
            AssetFileDescriptor descriptor = getAssets().openFd("sonidos/" + firstSound);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed once setDataSource returns, and prepare() then loads
            // synchronously, so the player is ready before the adapter receives it.
            descriptor.close();
            player.prepare();
            player.setVolume(1f, 1f);


            recyclerView = (RecyclerView) findCachedViewById(ViewIds.listaDePulsadores);
            adapter = new SoundboardAdapter(lista, this, player);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            final RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            // The check always passes here, because a GridLayoutManager was set just above.
            if (mLayoutManager instanceof GridLayoutManager) ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new HeaderSpanSizeLookup(this));

            // The request runs asynchronously through AppsCallback, and any failure to enqueue it
            // is dropped silently.
            try { consumer.getApps().enqueue(new AppsCallback(this)); } catch (Exception e) {}
        } catch (IOException e) {
            // Rethrows the checked IOException unchanged, without wrapping or declaring it.
            ByteUtil.sneakyThrow(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter holds the current player, which replaced the one made in onCreate.
        adapter.player.release();
    }


    @Override
    public void onPause() {
        super.onPause();
        // forward the pause to the ad SDK and its lifecycle listeners
        ActividadPrincipal activity = adsManager.activity;
        w0 sdk = w0.m();
        d.a tag = d.a.API;
        try {
            // Logging, the listener calls and the flag change share one try, so any Throwable goes
            // to sdk.f.b and never leaves onPause.
            sdk.f.a(tag, "onPause()", 1);
            c lifecycle = c.b();
            // Listeners are notified only when AdsManager has an activity set.
            if (activity != null) {
                for (c.a listener : lifecycle.b.values()) {
                    listener.onPause(activity);
                }
            }
            if (sdk.e != null) {
                sdk.e.k = Boolean.FALSE;
            }
        } catch (Throwable e) {
            sdk.f.b(tag, "onPause()", e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // forward the resume to the ad SDK and its lifecycle listeners
        ActividadPrincipal activity = adsManager.activity;
        w0 sdk = w0.m();
        d.a tag = d.a.API;
        try {
            // sdk.w is set even when the activity is null, while lifecycle.a keeps its old value
            // in that case.
            sdk.w = activity;
            sdk.f.a(tag, "onResume()", 1);
            c lifecycle = c.b();
            if (activity != null) {
                lifecycle.a = activity;
                for (c.a listener : lifecycle.b.values()) {
                    listener.onResume(lifecycle.a);
                }
            }
            if (sdk.e != null) {
                // e.k becomes TRUE on resume and FALSE on pause.
                sdk.e.k = Boolean.TRUE;
            }
        } catch (Throwable e) {
            sdk.f.b(tag, "onResume()", e);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        try {
            // stop() throws IllegalStateException if the player is in a state that cannot stop,
            // and that exception is swallowed here.
            adapter.player.stop();
        } catch (Exception e) {}
    }


    /**
     * Takes a View so it has the form of a click handler; the view itself is unused.
     */
    public final void dialogoConsentimiento(View v) {
        alerts.showConsentInfoDialog();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Replaces the store and consent manager from onCreate each time the activity returns from
        // being stopped.
        database = new PreferencesStore(this);
        alerts = new ConsentManager(this, database);
    }

    @Override
    public void onStart() {
        Base.postRequest(this);
        super.onStart();
    }

    // looks a view up once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // A null result is stored too, but get() cannot tell it apart from a missing key, so
            // an id that is not found is searched again on every call.
            viewCache.put(id, view);
        }
        return view;
    }

    public final ConsentManager getAlerts() {
        return alerts;
    }
}
