package trex.tndevlab.org.dinot_rex.keyval;

/**
 * Values stored in the shared preferences. toString gives the stored state, so writing
 * YES.toString() and comparing with YES.getState() agree.
 */
public enum SharedPreferenceState {
    YES("YES");
    private final String state;
    SharedPreferenceState(String state){
        this.state = state;
    }

    public String getState(){
        return this.state;
    }

    @Override
    public String toString(){
        return this.getState();
    }

}
