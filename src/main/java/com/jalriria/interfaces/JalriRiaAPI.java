/*
 * Retrofit endpoints. Each method POSTs the given params object as the request body and returns a
 * Call. The caller runs that Call and reads the answer.
 */
package com.jalriria.interfaces;

import com.jalriria.model.CheckOrderPostParams;
import com.jalriria.model.ConfigModel;
import com.jalriria.model.ConfigPostParams;
import com.jalriria.model.DialModel;
import com.jalriria.model.PostParams;
import com.jalriria.model.WallpapersModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

// The web API of the app (paths relative to the base URL that JalriRiaApi holds).
public interface JalriRiaAPI {
    /**
     * The answer is a ConfigModel: ad order, interstitial pacing and an optional promotion.
     */
    @POST("api/config")
    Call<ConfigModel> loadConfig(@Body ConfigPostParams params);

    /**
     * The answer is a bare JSON array of dials, not a wrapper object.
     */
    @POST("api/dials")
    Call<DialModel[]> loadDials(@Body PostParams params);

    @POST("api/wallpapers")
    Call<WallpapersModel> loadWallpapers(@Body PostParams params);

    /**
     * The server's yes or no on whether the purchase is genuine.
     */
    @POST("api/check_order")
    Call<Boolean> checkOrder(@Body CheckOrderPostParams params);
}
