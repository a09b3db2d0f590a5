/*
 * Tells Bank.doTransaction whether an amount is paid in, as for rewards and scores, or taken out,
 * as when unlocking a player.
 */
package trex.tndevlab.org.dinot_rex.keyval;

public enum CoinOperation {
    DEPOSIT, WITHDRAW
}
