/*
 * Click handler for the player button: it plays a click sound, then shows a selector listing every
 * player by name. Picking an unlocked player just saves it. Picking a locked one tries to unlock
 * it, free for TREX and otherwise by paying its coin price through Bank. The choice is kept in
 * memory and its name is saved under PLAYER_KEY, and each player's unlock flag is stored under its
 * own unlocked key. Other code, such as the score share text, reads the choice through
 * getActivePlayer.
 */
package trex.tndevlab.org.dinot_rex.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import trex.tndevlab.org.dinot_rex.common.Bank;
import trex.tndevlab.org.dinot_rex.common.CommonMediaPlayer;
import trex.tndevlab.org.dinot_rex.common.SharedPrefProvider;
import trex.tndevlab.org.dinot_rex.keyval.CoinOperation;
import trex.tndevlab.org.dinot_rex.keyval.Player;
import trex.tndevlab.org.dinot_rex.keyval.SharedPreferenceState;
import trex.tndevlab.org.dinot_rex.util.InGameDialogUtil;

import static trex.tndevlab.org.dinot_rex.common.config.SharedPreferenceKeys.PLAYER_KEY;

public class PlayerSelectionListener implements View.OnClickListener {

    private static final String SELECTOR_TITLE = "Choose Player";
    /**
     * Order matters: the selector's item index is used directly as an index into this array, and
     * getPlayerNames lists the names in the same order.
     */
    private static final Player[] PLAYERS = new Player[]{Player.TREX, Player.GHOST};
    /**
     * Null until this instance makes a selection; until then getActivePlayer falls back to
     * preferences.
     */
    private Player activePlayer;
    private final SharedPreferences sharedPreferences;
    private final Context context;
    private TextView coinLevelTxt;

    public PlayerSelectionListener(Context context, TextView coinLevelTxt){
        this.context = context;
        sharedPreferences = SharedPrefProvider.getSharedPreferenceInstance(context);
        this.coinLevelTxt = coinLevelTxt;
    }
    @Override
    public void onClick(View v) {
        try(CommonMediaPlayer commonMediaPlayer = new CommonMediaPlayer(context)) {
            commonMediaPlayer.onSoundClick();
        }
        InGameDialogUtil.showInGameSelector(context, SELECTOR_TITLE, getPlayerNames(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try(CommonMediaPlayer commonMediaPlayer = new CommonMediaPlayer(context)) {
                    commonMediaPlayer.onSoundClick();
                }
                Player selectedPlayer = PLAYERS[which];
                // Dismisses only on success, so after a failed purchase the list stays open for
                // another choice.
                if(isPlayerUnlocked(selectedPlayer))  {
                    savePlayerSelection(selectedPlayer);
                    dialog.dismiss();
                }
                else if(setPlayerUnlocked(selectedPlayer)){
                    dialog.dismiss();
                }
            }
        });
    }

    private static String[] getPlayerNames(){
        List<String> names = new ArrayList<>(PLAYERS.length);
        for(Player player: PLAYERS){
            names.add(player.toString());
        }
        return names.toArray(new String[0]);
    }

    private boolean isPlayerUnlocked(Player player){
        return Objects.equals(
                sharedPreferences.getString(player.getUnlockedKey(), null),
                SharedPreferenceState.YES.getState());
    }

    private boolean setPlayerUnlocked(Player player){

        if(player == Player.TREX){
            unlockPlayer(player);
            return true;
        }

        // Example: Ghost costs 1000. With 1200 coins it is unlocked and 1000 is withdrawn; with
        // 900 the insufficient-funds alert shows and false is returned.
        if(Bank.getBalance(context) >= player.getCoinLevel()){
            unlockPlayer(player);
            Bank.doTransaction(player.getCoinLevel(), CoinOperation.WITHDRAW, context, coinLevelTxt);
            return true;
        }
        else   {
            Bank.showNoSufficientFundsAlert(player.getCoinLevel(), context);
            return false;
        }
    }

    private void unlockPlayer(Player player){
        // Must come before the editor write, which reads activePlayer; saving first points
        // activePlayer at this player, so the flag goes under the right key.
        savePlayerSelection(player);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(activePlayer.getUnlockedKey(), SharedPreferenceState.YES.toString());
        editor.apply();
    }

    private void savePlayerSelection(Player activePlayer){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.activePlayer = activePlayer;
        editor.putString(PLAYER_KEY, this.activePlayer.toString());
        editor.apply();
    }

    public Player getActivePlayer(){
        // Reads the stored name on every call until this instance selects a player; with nothing
        // stored, the default "T-REX" maps to TREX.
        if(activePlayer == null){
            return Player.fromName(
                    sharedPreferences.getString(PLAYER_KEY, Player.TREX.toString()));
        }
        else return activePlayer;
    }
}
