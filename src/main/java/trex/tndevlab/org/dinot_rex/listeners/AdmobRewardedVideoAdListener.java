/*
 * Handles rewarded-video callbacks from AdMob and acts on two of them. A reward deposits the fixed
 * coin amount and shows a congratulation dialog, and closing the video asks AdUtil to load the
 * next one. The other callbacks are left empty.
 */
package trex.tndevlab.org.dinot_rex.listeners;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import trex.tndevlab.org.dinot_rex.common.Bank;
import trex.tndevlab.org.dinot_rex.common.ad.AdUtil;
import trex.tndevlab.org.dinot_rex.keyval.CoinOperation;
import trex.tndevlab.org.dinot_rex.util.InGameDialogUtil;

public class AdmobRewardedVideoAdListener  implements RewardedVideoAdListener {

    private static final String GIVE_REWARD_TITLE = "Congrats!";
    /**
     * Built from the same constant that onRewarded deposits, so the message always matches the
     * amount (100 coins).
     */
    private static final String GIVE_REWARD_MESSAGE = "You've received " +
            AdUtil.DEFAULT_REWARDED_COINS +
            " coins!";

    private final Context context;
    private final TextView coinLevelTxt;

    public AdmobRewardedVideoAdListener(Context context, TextView coinLevelTxt){
        this.context = context;
        this.coinLevelTxt = coinLevelTxt;
    }
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        
    }

    /**
     * A shown rewarded video cannot be shown again, so without this reload the next offer would
     * find no ad loaded.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        //reload
        AdUtil.loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The amount is fixed; the type and amount in rewardItem are ignored.
        Bank.doTransaction(AdUtil.DEFAULT_REWARDED_COINS, CoinOperation.DEPOSIT, context, coinLevelTxt);
        showRewardedAlert();
    }

    private void showRewardedAlert(){
        InGameDialogUtil.showInGameAlert(context, GIVE_REWARD_TITLE, GIVE_REWARD_MESSAGE);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
