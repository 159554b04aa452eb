// Stand-in for the ad network and the ad-consent service, which are not rebuilt here:
// the consent answer is kept on the device and every ad request is filled with a placeholder.
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class PrivacityHelper {

    private static final String PERSONALISED = "PERSONALISED_ADS";

    private final SharedPreferences prefs;
    private boolean loadedInterstitial = false;

    public boolean loadedRewardedAd = false;
    public boolean isNeedToShowAds = true;

    public PrivacityHelper(Context context) {
        prefs = context.getSharedPreferences("privacity", Context.MODE_PRIVATE);
    }

    // Asks only while no answer is stored.
    public void checkStatusUser(Context context, Activity activity) {
        if (!prefs.contains(PERSONALISED)) {
            changeSettingsPrivacity(context, activity);
        }
    }

    public void changeSettingsPrivacity(Context context, Activity activity) {
        String now = !prefs.contains(PERSONALISED) ? ""
                : "\n\nNow: " + (prefs.getBoolean(PERSONALISED, false) ? "Yes" : "No");
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("May the ads be personalised for you?" + now)
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> prefs.edit().putBoolean(PERSONALISED, true).apply())
                .setNegativeButton("No", (dialog, which) -> prefs.edit().putBoolean(PERSONALISED, false).apply())
                .show();
    }

    public void loadRewardedAd(Activity activity) {
        loadedRewardedAd = true;
    }

    public boolean getIsLoadedIntertitial(Context context) {
        return loadedInterstitial;
    }

    // Shows the loaded interstitial, which is then used up.
    public boolean showInterstitialAd(Context context, Activity activity) {
        if (!loadedInterstitial) {
            return false;
        }
        loadedInterstitial = false;
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Placeholder ad")
                .setPositiveButton("Close", null)
                .show();
        return true;
    }

    public void loadInterstitialAd(Context context, Activity activity) {
        loadedInterstitial = true;
    }
}
