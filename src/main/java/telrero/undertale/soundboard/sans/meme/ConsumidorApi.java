package telrero.undertale.soundboard.sans.meme;

import androidx.annotation.Keep;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@Keep
public final class ConsumidorApi {

    public RetrofitApi retrofitApi;


    public ConsumidorApi() {
        // Retrofit uses the first converter that accepts a type. Gson accepts any type, so it must
        // come after the scalars converter. The system property soundboard.api points it at another
        // server, such as the stand-in in stubs/server.
        retrofitApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("soundboard.api", "https://soundboard-api.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitApi.class);
    }


    /**
     * Each call returns a new Call, and a Call can be enqueued or executed only once.
     */
    public final Call<RespuestaJsonApp> getApps() {
        return retrofitApi.getApps();
    }
}
