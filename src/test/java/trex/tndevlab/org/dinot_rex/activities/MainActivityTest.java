package trex.tndevlab.org.dinot_rex.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import trex.tndevlab.org.dinot_rex.R;
import trex.tndevlab.org.dinot_rex.common.SharedPrefProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // Robolectric's MediaPlayer needs media info for the click sound's data source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void launchShowsBalanceWithShareAndBackHidden() {
        assertEquals("C : 100", text(R.id.coin_level));
        assertEquals(View.GONE, visibility(R.id.share_layout));
        assertEquals(View.GONE, visibility(R.id.backBtn_layout));

        SharedPrefProvider.getSharedPreferenceInstance(activity).edit().putInt("coins", 250).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("C : 250", text(R.id.coin_level));
    }
}
