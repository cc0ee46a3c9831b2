package telrero.undertale.soundboard.sans.meme;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RetrofitApi {

    /**
     * The leading slash makes this path replace any path in the base URL.
     */
    @GET("/menu/slav-sounboard/")
    Call<RespuestaJsonApp> getApps();

}
