/*
 * Plays the bundled click sound once per onSoundClick, then sleeps the calling thread for 100 ms
 * before returning. close stops and releases the player, so callers wrap it in try-with-resources.
 */
package trex.tndevlab.org.dinot_rex.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import trex.tndevlab.org.dinot_rex.R;

public class CommonMediaPlayer implements AutoCloseable {

    private static final int CLICK_WAIT = 100;

    private Context context;

    private MediaPlayer mp;

    public CommonMediaPlayer(Context context) {
        this.context = context;
    }

    public void onSoundClick() {
        // A new player is created on every call; close releases only the last one.
        mp = MediaPlayer.create(context, R.raw.click);
        stopIfPlaying(mp);
        mp.start();
        try {
            Thread.sleep(CLICK_WAIT);
        } catch (InterruptedException ex) {
            Log.e(ex.getMessage(), ex.getLocalizedMessage(), ex.getCause());
        }
    }


    private void stopIfPlaying(MediaPlayer mp) {
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
    }

    /**
     * Stops the player if it is still playing, and releases it.
     */
    @Override
    public void close() {
        stopIfPlaying(mp);
        if (mp != null) {
            mp.release();
        }
    }
}
