/*
 * Handles the Play Store install-referrer broadcast. It URL-decodes the referrer and parses it
 * into key/value pairs. From those keys it picks a channel name and a sub-channel, then stores
 * both along with the raw referrer in the local stat preferences. Finally it logs two Firebase
 * Analytics events named after the channel. Any exception, including a null action, is caught and
 * printed.
 */
package commonsdk.test.com.clearvirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallRefererReceiver extends BroadcastReceiver {
    private static final String INSTALL_ACTION = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any other action, or a missing referrer extra, is ignored without effect.
            if (intent.getAction().equals(INSTALL_ACTION) && intent.hasExtra("referrer")) {
                String referrer = intent.getStringExtra("referrer");
                // Decoding happens before splitting, so an encoded '&' or '=' inside a value
                // becomes a separator.
                referrer = URLDecoder.decode(referrer, "UTF-8");

                Map<String, String> referrerInfoMap = convertToMap(referrer);

                // Checks run in a fixed order: an explicit channel key wins, then ad-campaign
                // keys, then utm keys. Otherwise the defaults other_ads and an empty sub-channel
                // remain.
                String from = "other_ads";
                String subChannel = "";
                if (referrerInfoMap.containsKey("channel")) {
                    from = referrerInfoMap.get("channel");
                    if (referrerInfoMap.containsKey("sub_ch")) {
                        subChannel = referrerInfoMap.get("sub_ch");
                    }
                } else if (referrerInfoMap.containsKey("campaignid") || referrerInfoMap.containsKey("loc_physical_ms")
                        || referrerInfoMap.containsKey("network") || referrerInfoMap.containsKey("conv")
                        || referrerInfoMap.containsKey("pcampaignid")) {
                    // The sub-channel comes from campaignid first, then pcampaignid, and falls
                    // back to unknown when only the other keys matched.
                    from = "game_adw";
                    if (referrerInfoMap.containsKey("campaignid")) {
                        subChannel = referrerInfoMap.get("campaignid");
                    } else if (referrerInfoMap.containsKey("pcampaignid")) {
                        subChannel = referrerInfoMap.get("pcampaignid");
                    } else {
                        subChannel = "unknown";
                    }
                } else if (referrerInfoMap.containsKey("utm_source") && referrerInfoMap.containsKey("utm_medium")) {
                    // Only google-play with organic, in any case, counts as gp_origin with an
                    // empty sub-channel. Any other utm pair becomes facebook, and utm_medium is
                    // used as the sub-channel.
                    if (referrerInfoMap.get("utm_source").equalsIgnoreCase("google-play") &&
                            referrerInfoMap.get("utm_medium").equalsIgnoreCase("organic")) {
                        from = "gp_origin";
                    } else {
                        from = "facebook";
                        subChannel = referrerInfoMap.get("utm_medium");
                    }
                }


                // Replaces literal spaces only, e.g. "summer sale" becomes "summer_sale"; tabs and
                // other whitespace stay.
                subChannel = subChannel.replaceAll(" ", "_");


                // commit writes synchronously, so the values are stored before the events are
                // logged; from duplicates the channel value under a second key.
                SharedPreferences.Editor editor = SharedPreferenceUtil.getLocalStatShared(context).edit();
                editor.putString("referrer", referrer);
                editor.putString("channel", from);
                editor.putString("sub_ch", subChannel);

                editor.putString("from",from);
                editor.commit();

                // The second event's name embeds the channel, e.g. InstallReferrer_game_adw.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle =  new Bundle();
                bundle.putString("channel",from);
                firebaseAnalytics.logEvent("InstallReferrer", bundle);
                firebaseAnalytics.logEvent("InstallReferrer_" + from, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pieces with exactly one key and one value are kept: "a=b=c" and "flag" are dropped, and
     * a later duplicate key overwrites an earlier one.
     */
    private Map<String, String> convertToMap(String source) {
        Map<String, String> result = new HashMap<>();

        String[] parts = source.split("&");
        for (String part : parts) {
            String[] items = part.split("=");
            // "k=" splits to just ["k"] because trailing empty strings are removed, so keys with
            // empty values are skipped.
            if (items.length == 2) {
                result.put(items[0], items[1]);
            }
        }

        return result;
    }
}
