/*
 * Fetches a developer id from a remote endpoint on a background thread. It then opens that
 * developer's store page on the UI thread, or shows an error toast if no id came back.
 */
package com.ixvovik.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixvovik.R;
import com.ixvovik.connector.APIConnector;
import com.ixvovik.util.encrypt.Base64Utils;

import org.json.JSONObject;

public class FlashAd {

    /**
     * Ask the developer-info API for the developer id, then open the developer's page on Google Play
     */
    public static void getDevIdAndShowMoreApp(Activity activity) {
        // The network call runs off the main thread. The result is posted back with runOnUiThread
        // because Toast and startActivity must run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The endpoint address is kept Base64-encoded and decoded at call time; the
                // request body is empty.
                JSONObject response = APIConnector.post(activity, Base64Utils.decode("aHR0cHM6Ly9zZXJyYWRvdC5jb20vYXBpL2dldC1kZXYtaW5mbw=="), "");
                // Both a null response and a missing dev_id field leave devId null.
                String devId = response != null ? response.optString("dev_id", null) : null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (devId == null) {
                            Toast.makeText(activity, R.string.error_connect, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The market: scheme is tried first. If no app handles it, the same id
                            // is opened as a web store URL.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + devId)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + devId)));
                        }
                    }
                });
            }
        }).start();
    }
}
