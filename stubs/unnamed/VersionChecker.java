/*
 * Stand-in for the renamed update-check library. check() fetches the update JSON
 * {"latestVersion":"1.2","latestVersionCode":12,"url":"...","releaseNotes":[...]} over HTTP off the
 * main thread, compares its code with the installed versionCode and calls the listener on the main
 * thread. After cancel() nothing is called.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each check() starts a new daemon thread and reads url when it is called. An HTTP failure gives
 * NETWORK, and a JSON or package lookup failure gives PARSE. A missing latestVersionCode counts as
 * 0, which means no update. The result is posted to the main thread and skipped if the checker is
 * cancelled or has no listener at that moment. cancel() is permanent, because nothing resets the
 * cancelled flag.
 */
public class VersionChecker {
    public interface UpdateListener {
        void onUpdateResult(UpdateInfo info, Boolean hasUpdate);

        void onUpdateError(UpdateError updateError);
    }

    public Context context;
    public ResponseType responseType = ResponseType.JSON;
    public String url;
    public UpdateListener listener;
    public volatile boolean cancelled;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VersionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    public void check() {
        final String address = url;
        Thread thread = new Thread(() -> {
            UpdateInfo info = null;
            UpdateError error = null;
            Boolean hasUpdate = false;
            try {
                if (address == null) {
                    error = UpdateError.NO_URL;
                } else {
                    String body;
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        body = response.body().string();
                    }
                    try {
                        JSONObject json = new JSONObject(body);
                        info = new UpdateInfo(json.getString("latestVersion"), json.optInt("latestVersionCode", 0));
                        PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        hasUpdate = info.versionCode > installed.versionCode;
                    } catch (Exception e) {
                        error = UpdateError.PARSE;
                    }
                }
            } catch (Exception e) {
                error = UpdateError.NETWORK;
            }
            final UpdateInfo result = info;
            final UpdateError failure = error;
            final Boolean update = hasUpdate;
            mainHandler.post(() -> {
                if (cancelled || listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onUpdateError(failure);
                } else {
                    listener.onUpdateResult(result, update);
                }
            });
        }, "version-checker");
        thread.setDaemon(true);
        thread.start();
    }
}
