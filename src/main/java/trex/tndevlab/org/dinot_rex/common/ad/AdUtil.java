/*
 * Sets up AdMob once and keeps the rewarded-video and interstitial ads in static fields that every
 * other method reads. initAds must run first: it stores the context, creates both ad objects and
 * starts their first loads, and the show and offer methods use those objects without checking
 * them. A shown ad is used up, so each kind is reloaded when it closes. The interstitial reloads
 * through its own listener here, and the rewarded video through AdmobRewardedVideoAdListener
 * calling loadRewardedVideoAd.
 */
package trex.tndevlab.org.dinot_rex.common.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import trex.tndevlab.org.dinot_rex.common.CommonMediaPlayer;
import trex.tndevlab.org.dinot_rex.common.config.GlobalConfig;
import trex.tndevlab.org.dinot_rex.listeners.AdmobRewardedVideoAdListener;
import trex.tndevlab.org.dinot_rex.util.InGameDialogUtil;

public class AdUtil {

    /**
     * Set only by initAds; loadRewardedVideoAd checks it to tell whether setup has happened.
     */
    private static Context appContext = null;
    private static final String ADMOB_API_KEY_K = "ADMOB_API_KEY";
    private static final String AD_REWARD_KEY_K = "AD_REWARD_KEY";
    private static final String AD_ONBACK_KEY_K = "AD_ONBACK_KEY";
    private static AdmobRewardedVideoAdListener rewardedVideoAdListener;
    private static InterstitialAd interstitialAd;
    private static RewardedVideoAd rewardedVideoAd;
    public static final int DEFAULT_REWARDED_COINS = 100;

    /**
     * The text view goes to the reward listener so that a granted reward can update the coin count
     * on screen.
     */
    public static void initAds(Context context, TextView coinLevelTxt){
        appContext = context;
        MobileAds.initialize(context, GlobalConfig.Companion.getProperty(ADMOB_API_KEY_K, context));

        rewardedVideoAdListener = new AdmobRewardedVideoAdListener(context, coinLevelTxt);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(GlobalConfig.Companion.getProperty(AD_ONBACK_KEY_K, context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each shown interstitial is used up: load the next one when it closes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


    }

    public static void loadRewardedVideoAd(){
        // Skips loading when initAds has not run yet, since the ad unit id is read through the
        // stored context.
        if(appContext != null){
            rewardedVideoAd.loadAd(GlobalConfig.Companion.getProperty(AD_REWARD_KEY_K, appContext),
                    new AdRequest.Builder().build());
        }
    }


    /**
     * Asks the player whether to watch a rewarded video. Both buttons play the click sound and
     * dismiss the dialog, and only the positive one goes on to showRewardedVideoAd.
     */
    public static void offerVideoAd(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setPositiveButton(GlobalConfig.Companion.getProperty("WATCH_NOW_TEXT", appContext), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try (CommonMediaPlayer mediaPlayer = new CommonMediaPlayer(appContext)){
                    mediaPlayer.onSoundClick();
                }
                dialog.dismiss();
                showRewardedVideoAd();
            }
        });


        builder.setNegativeButton(GlobalConfig.Companion.getProperty("LATER_TEXT", appContext), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try (CommonMediaPlayer mediaPlayer = new CommonMediaPlayer(appContext)){
                    mediaPlayer.onSoundClick();
                }
                dialog.dismiss();
            }
        });
        InGameDialogUtil.showInGameAlert(appContext, title, message, builder);
    }
    
    /**
     * Does nothing when no video has finished loading, so a tap that comes after a view but before
     * the reload completes shows no ad.
     */
    public static void showRewardedVideoAd(){
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }
    
    
    /**
     * Nothing retries here; a new interstitial only comes from the first load or from the reload
     * after one closes.
     */
    public static void showInterstitialAd(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
    
}
