/*
 * Names the shared-preference keys under which the coin balance and the chosen player's name are
 * stored.
 */
package trex.tndevlab.org.dinot_rex.common.config;

public class SharedPreferenceKeys {

    public static final String COINS_KEY = "coins";
    public static final String PLAYER_KEY = "player";

}
