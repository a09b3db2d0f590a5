package trex.tndevlab.org.dinot_rex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    private SharedPreferences prefs() {
        return SharedPrefProvider.getSharedPreferenceInstance(activity);
    }

    private void relaunchWithCoins(int coins) {
        prefs().edit().putInt("coins", coins).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the view and runs what the click posted to the main looper. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the player picker and taps the player at that place in its list. */
    private AlertDialog pick(int which) {
        tap(activity.findViewById(R.id.playerBtn));
        AlertDialog picker = latestDialog();
        ListView list = picker.getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        return picker;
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

        relaunchWithCoins(250);
        assertEquals("C : 250", text(R.id.coin_level));
    }

    @Test
    public void pickerUnlocksTRexForFree() {
        AlertDialog picker = pick(0);
        ListView list = picker.getListView();
        assertEquals("T-REX", list.getAdapter().getItem(0));
        assertEquals("Ghost", list.getAdapter().getItem(1));
        assertFalse(picker.isShowing());
        assertEquals("T-REX", prefs().getString("player", null));
        assertEquals("YES", prefs().getString("T-REX_unlocked", null));
        assertEquals("C : 100", text(R.id.coin_level));
    }

    @Test
    public void pickerRefusesGhostWithTooFewCoins() {
        AlertDialog picker = pick(1);
        AlertDialog alert = latestDialog();
        assertNotSame(picker, alert);
        assertTrue(message(alert).contains("You need 900 or more coins"));
        assertTrue(picker.isShowing());
        assertNull(prefs().getString("Ghost_unlocked", null));
        assertEquals(100, prefs().getInt("coins", 100));
    }

    @Test
    public void pickerBuysGhostOnceAndKeepsItAfterRestart() {
        relaunchWithCoins(1500);
        assertFalse(pick(1).isShowing());
        assertEquals("C : 500", text(R.id.coin_level));
        assertEquals("Ghost", prefs().getString("player", null));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(0);
        assertFalse(pick(1).isShowing());
        assertEquals("C : 500", text(R.id.coin_level));
        assertEquals("Ghost", prefs().getString("player", null));
    }

    @Test
    public void watchNowPaysTheRewardAndLoadsTheNextVideo() {
        for (int coins = 200; coins <= 300; coins += 100) {
            tap(activity.findViewById(R.id.watch_video));
            AlertDialog offer = latestDialog();
            assertEquals("Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(offer.isShowing());
            assertEquals("C : " + coins, text(R.id.coin_level));
            assertEquals("You've received 100 coins!", message(latestDialog()));
        }
    }

    @Test
    public void laterOnlyClosesTheOffer() {
        tap(activity.findViewById(R.id.watch_video));
        AlertDialog offer = latestDialog();
        assertEquals("Watch free video now and earn 100 coins right away!", message(offer));
        tap(offer.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(offer.isShowing());
        assertSame(offer, latestDialog());
        assertEquals("C : 100", text(R.id.coin_level));
    }
}
