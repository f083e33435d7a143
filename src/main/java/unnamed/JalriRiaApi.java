/*
 * Static client for the app's web API. getApi builds one Retrofit service from baseUrl on first
 * use and caches it in api. Each load method fills a post-parameter model with the package name
 * and device or screen values, then enqueues the call. Because the callback executor posts to the
 * main looper, enqueued callbacks run on the UI thread. checkOrder instead runs its call
 * synchronously and reports failure as null.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tellalia.rainbowclockwidget.SWApplication;
import com.jalriria.interfaces.JalriRiaAPI;
import com.jalriria.model.CheckOrderPostParams;
import com.jalriria.model.ConfigModel;
import com.jalriria.model.ConfigPostParams;
import com.jalriria.model.DialModel;
import com.jalriria.model.PostParams;
import com.jalriria.model.WallpapersModel;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JalriRiaApi {

    public static JalriRiaAPI api;
    // The web API's address setting.
    public static String baseUrl = "http://127.0.0.1:8000/";

    /**
     * Clearing api makes the next getApi call rebuild the service with the new URL; Retrofit
     * requires the URL to end with a slash.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        api = null;
    }

    public static void loadConfig(Activity activity, Callback<ConfigModel> callback) {
        ConfigPostParams p = new ConfigPostParams();
        p.setPackagename(activity.getPackageName());
        // Config requests carry the package name and the device's dpi; dial and wallpaper requests
        // carry screen width and height instead.
        p.setDpi(LocaleUtils.getDeviceInfo(activity.getApplicationContext()).getDpi());
        Call<ConfigModel> call = getApi().loadConfig(p);
        call.enqueue(callback);
    }
    public static void loadDials(Activity activity, Callback<DialModel[]> callback) {
        PostParams p = new PostParams();
        p.setPackagename(activity.getPackageName());
        p.setW(LocaleUtils.getScreenWidth(activity));
        p.setH(LocaleUtils.getScreenHeight(activity));
        Call<DialModel[]> call = getApi().loadDials(p);
        call.enqueue(callback);
    }
    public static void loadWallpapers(Activity activity, Callback<WallpapersModel> callback) {
        PostParams p = new PostParams();
        p.setPackagename(activity.getPackageName());
        // Wallpaper requests also send the fixed tag "real", which dial requests leave unset.
        p.setTag("real");
        p.setW(LocaleUtils.getScreenWidth(activity));
        p.setH(LocaleUtils.getScreenHeight(activity));
        Call<WallpapersModel> call = getApi().loadWallpapers(p);
        call.enqueue(callback);
    }

    /**
     * Blocks the calling thread until the response arrives, so it belongs off the main thread.
     * Returns the body, which Retrofit leaves null for a non-success response, or null on any
     * exception, so callers can see TRUE, FALSE or null.
     */
    public static Boolean checkOrder(String item, String purchaseToken){
        CheckOrderPostParams order = new CheckOrderPostParams();
        // Relies on SWApplication.appContext already being set, since no Activity is passed in
        // here.
        order.setPackagename(SWApplication.appContext.getPackageName());
        order.setItem(item);
        order.setPurchaseToken(purchaseToken);
        Call<Boolean> con = getApi().checkOrder(order);

        try {
            Response<Boolean> response = con.execute();
            return response.body();

        } catch (Exception e) {
            return null;
        }

    }



    public static JalriRiaAPI getApi() {
        if (api == null){
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Posting callbacks through a main-looper Handler is what moves enqueue results onto
            // the UI thread.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
            api = retrofit.create(JalriRiaAPI.class);
        }
        return api;
    }

}
