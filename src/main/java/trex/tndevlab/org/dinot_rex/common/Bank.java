/*
 * Keeps the coin balance as an int in shared preferences under COINS_KEY, with 100 assumed when
 * none is stored. It also formats balances as "C : n" for display. doTransaction reads the
 * balance, applies a deposit or withdrawal, saves it with apply and updates the given TextView at
 * once.
 */
package trex.tndevlab.org.dinot_rex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import trex.tndevlab.org.dinot_rex.keyval.CoinOperation;
import trex.tndevlab.org.dinot_rex.util.InGameDialogUtil;

import static trex.tndevlab.org.dinot_rex.common.config.SharedPreferenceKeys.COINS_KEY;

public class Bank {

    private static final String COIN_PREFIX = "C : ";

    private static final int DEFAULT_BAL = 100;

    public static String getCoinValue(final Context context) {

        return COIN_PREFIX + getBalance(context);
    }

    public static String getCoinValue(final int coinVal) {

        return COIN_PREFIX + coinVal;
    }

    public static void doTransaction(int coinVal, CoinOperation operation, final Context context, final TextView coinTV) {
        SharedPreferences sp = SharedPrefProvider.getSharedPreferenceInstance(context);
        int curCoin = getBalance(context);
        SharedPreferences.Editor editor = sp.edit();
        // Any operation other than DEPOSIT subtracts; for example, a balance of 100 minus 30
        // stores 70 and shows "C : 70".
        int finalCoinVal = operation == CoinOperation.DEPOSIT ? curCoin + coinVal : curCoin - coinVal;
        editor.putInt(COINS_KEY, finalCoinVal);
        coinTV.setText(getCoinValue(finalCoinVal));
        editor.apply();

    }

    public static int getBalance(final Context context) {
        SharedPreferences sp = SharedPrefProvider.getSharedPreferenceInstance(context);
        int coinVal = DEFAULT_BAL;
        try {
            // If a non-int value is stored under the key, getInt throws; the catch logs it and
            // returns 100.
            coinVal = sp.getInt(COINS_KEY, coinVal);
        } catch (Exception ex) {
            Log.e(ex.getMessage(), ex.getLocalizedMessage(), ex.getCause());
        }
        return coinVal;
    }


    /**
     * The message gives the shortfall; for example, 150 required with 100 held reads "need 50".
     */
    public static void showNoSufficientFundsAlert(final int requiredCoins, final Context context) {

        InGameDialogUtil.showInGameAlert(context, "Insufficient Funds!",
                "Sorry! You need " + (requiredCoins - getBalance(context)) + " or more coins to perform this. Earn by playing more or watching free videos!");
    }


}
