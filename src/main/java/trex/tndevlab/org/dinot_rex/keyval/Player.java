/*
 * Fixed set of playable characters, each with a display name that doubles as its stored identity,
 * and a price in coins to unlock it.
 */
package trex.tndevlab.org.dinot_rex.keyval;

public enum Player {
    TREX("T-REX", 0), GHOST("Ghost", 1000);
    private final String playerName;
    private final int coinLevel;
    Player(String playerName, int coinLevel){
        this.playerName = playerName;
        this.coinLevel = coinLevel;
    }

    /**
     * The preference key for the unlock flag, for example "Ghost_unlocked".
     */
    public String getUnlockedKey() {
        return this.playerName +"_unlocked";
    }

    public String getPlayerName(){
        return this.playerName;
    }

    /**
     * Reverses toString for stored names: only "Ghost" gives GHOST, and every other string,
     * including "T-REX", falls back to TREX.
     */
    public static Player fromName(String name){
        switch (name){
            default:return TREX;
            case "Ghost": return GHOST;
        }
    }

    public int getCoinLevel() {
        return coinLevel;
    }

    @Override
    public String toString(){
        return this.getPlayerName();
    }

}
