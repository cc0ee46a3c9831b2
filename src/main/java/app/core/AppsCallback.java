/*
 * Handles the Retrofit response for the app list. A successful reply's item list is wrapped in a
 * new AppsAdapter and installed on the activity's list view with a vertical LinearLayoutManager.
 * Failed calls, non-success codes and any exception while building the list leave the screen
 * unchanged.
 */
package app.core;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;
import telrero.undertale.soundboard.sans.meme.ObjetoApp;
import telrero.undertale.soundboard.sans.meme.RespuestaJsonApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppsCallback implements Callback<RespuestaJsonApp> {
        public final ActividadPrincipal activity;

        public AppsCallback(ActividadPrincipal activityPrincipal) {
            activity =activityPrincipal;
        }

        @Override
        public void onFailure(Call<RespuestaJsonApp> call, Throwable t) {

        }

        @Override
        public void onResponse(Call<RespuestaJsonApp> call, Response<RespuestaJsonApp> response) {
                // Only 2xx responses are used; other codes fall through silently.
                if (response.isSuccessful()) {
                    try {
                        // A missing body throws here, and the catch below swallows it.
                        List<ObjetoApp> apps = response.body().getEy();
                        // The adapter gets the activity itself, which its click handling casts
                        // back to ActividadPrincipal.
                        AppsAdapter adapter = new AppsAdapter(apps, activity);
                        Context context = activity.getApplicationContext();
                        // The list is vertical, and the layout is not reversed.
                        LinearLayoutManager lManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        RecyclerView lista = (RecyclerView) activity.findCachedViewById(ViewIds.visor_lista);
                        lista.setLayoutManager(lManager);
                        lista.setAdapter(adapter);
                    } catch (Exception ignored) {

                    }
                }
        }
    }
