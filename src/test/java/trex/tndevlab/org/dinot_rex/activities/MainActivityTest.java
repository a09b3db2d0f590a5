/*
 * Drives MainActivity under Robolectric and checks its coin balance, player picker, game start,
 * score sharing, back navigation and ad rewards through the views, dialogs, shared preferences and
 * intents it produces. Each test gets a fresh activity from launch, and the helpers either
 * relaunch with preset preferences or tap views and then drain the main looper so that posted work
 * has run before anything is asserted. The WebView's registered ScoreJsInterface is called
 * directly in place of the game page, and interstitial displays are counted from log lines rather
 * than from the ad object.
 */
package trex.tndevlab.org.dinot_rex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import trex.tndevlab.org.dinot_rex.R;
import trex.tndevlab.org.dinot_rex.common.SharedPrefProvider;
import trex.tndevlab.org.dinot_rex.jsinterface.ScoreJsInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // Robolectric's MediaPlayer needs media info for the click sound's data source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // setup() takes the activity through create, start and resume, so its views and dialogs
        // are ready to use. relaunchWithCoins calls this method again, and the new activity reads
        // whatever the preferences hold at that moment.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return SharedPrefProvider.getSharedPreferenceInstance(activity);
    }

    private void relaunchWithCoins(int coins) {
        // commit writes synchronously, so the new activity started on the next line already sees
        // the balance.
        prefs().edit().putInt("coins", coins).commit();
        launch();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including UI updates posted from the script
        // interface and from click handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and runs what the click posted to the main looper. */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Opens the player picker and taps the player at that place in its list. */
    private AlertDialog pick(int which) {
        tap(activity.findViewById(R.id.playerBtn));
        AlertDialog picker = latestDialog();
        ListView list = picker.getListView();
        // Builds the row view from the adapter and passes the position as both position and id, as
        // a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        return picker;
    }

    private WebView webView() {
        return activity.findViewById(R.id.web_view);
    }

    /** The interface object that the game page calls, as the WebView holds it. */
    private ScoreJsInterface scoreInterface() {
        return (ScoreJsInterface) shadowOf(webView()).getJavascriptInterface("ScoreJsInterface");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static long interstitialsShown() {
        // Matches the line that InterstitialAd.show logs under the "Ads" tag, so each call to show
        // adds one to the count.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Interstitial ad shown")).count();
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
        assertTrue(shows(picker, "Choose Player"));
        ListView list = picker.getListView();
        assertEquals("T-REX", list.getAdapter().getItem(0));
        assertEquals("Ghost", list.getAdapter().getItem(1));
        assertFalse(picker.isShowing());
        // "YES" is the string form of SharedPreferenceState.YES, which marks T-REX as bought, at
        // no charge since the balance stays at 100.
        assertEquals("T-REX", prefs().getString("player", null));
        assertEquals("YES", prefs().getString("T-REX_unlocked", null));
        assertEquals("C : 100", text(R.id.coin_level));
    }

    @Test
    public void pickerRefusesGhostWithTooFewCoins() {
        AlertDialog picker = pick(1);
        AlertDialog alert = latestDialog();
        assertNotSame(picker, alert);
        assertTrue(shows(alert, "Insufficient Funds!"));
        assertTrue(shows(alert, "You need 900 or more coins"));
        assertTrue(picker.isShowing());
        assertNull(prefs().getString("Ghost_unlocked", null));
        // The default of 100 makes this pass both when the balance was never written and when it
        // is still 100.
        assertEquals(100, prefs().getInt("coins", 100));
    }

    @Test
    public void pickerBuysGhostOnceAndKeepsItAfterRestart() {
        relaunchWithCoins(1500);
        assertFalse(pick(1).isShowing());
        // The purchase costs 1000 coins in total: 1500 - 1000 = 500.
        assertEquals("C : 500", text(R.id.coin_level));
        assertEquals("Ghost", prefs().getString("player", null));

        // After a relaunch, switching away to T-REX and then back to Ghost must leave the balance
        // at 500, which shows that the unlock persisted and Ghost is not paid for twice.
        launch();
        pick(0);
        assertFalse(pick(1).isShowing());
        assertEquals("C : 500", text(R.id.coin_level));
        assertEquals("Ghost", prefs().getString("player", null));
    }

    @Test
    public void startLoadsThePageOfTheActivePlayer() {
        tap(activity.findViewById(R.id.startBtn));
        assertEquals("file:///android_asset/colored-rex/trex.html", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.GONE, visibility(R.id.mainMenu));
        assertEquals(View.VISIBLE, visibility(R.id.backBtn_layout));

        // The player is set before launch so that the new activity picks the Ghost page.
        prefs().edit().putString("player", "Ghost").commit();
        launch();
        tap(activity.findViewById(R.id.startBtn));
        assertEquals("file:///android_asset/colored-ghost/ghost.html", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void showShareCreditsATenthOfTheScoreAndHideShareHidesThePanel() {
        // Empty image data after the prefix is enough here, because only the score and the panel
        // are checked.
        scoreInterface().showShare("data:image/png;base64,", "1234");
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.share_layout));
        assertEquals("HI : 1234", text(R.id.high_score_text));
        // A tenth of the score is added to the balance with integer division: 1234 / 10 = 123, and
        // 100 + 123 = 223.
        assertEquals("C : 223", text(R.id.coin_level));

        scoreInterface().hideShare();
        idle();
        assertEquals(View.GONE, visibility(R.id.share_layout));
    }

    @Test
    public void shareSavesTheCanvasAndOffersItThroughTheFileProvider() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A real 4x4 PNG, encoded with NO_WRAP so that the data URL has no line breaks, lets the
        // activity decode the image and write it to a file.
        scoreInterface().showShare("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "1234");
        idle();
        tap(activity.findViewById(R.id.score_share_btn));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share your HI-SCORE on", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The URI comes from the app's file provider authority together with the images path, so
        // it points at the file checked at the end of this test.
        assertEquals(Uri.parse("content://trex.tndevlab.org.dinot_rex.fileprovider/images/hi-score.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("I just earned 1234 HI on Dino-Runner : T-REX mode", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1234 on Dino-Runner : T-REX mode"));
        // The saved image must exist under the cache directory and be non-empty.
        assertTrue(new File(activity.getCacheDir(), "images/hi-score.png").length() > 0);
    }

    @Test
    public void shareOfImageDataThatIsNotBase64ShowsTheErrorAlert() {
        // The payload contains a space and '!', which are outside the Base64 alphabet, so decoding
        // fails and no chooser is started.
        scoreInterface().showShare("data:image/png;base64,not base64!", "10");
        idle();
        tap(activity.findViewById(R.id.score_share_btn));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shows(latestDialog(), "Something went wrong!"));
    }

    @Test
    public void backReturnsToTheMenuAndShowsTheInterstitial() {
        tap(activity.findViewById(R.id.startBtn));
        scoreInterface().showShare("data:image/png;base64,", "10");
        idle();
        tap(activity.findViewById(R.id.backBtn));
        // Going back blanks the page rather than keeping the game loaded.
        assertEquals("about:blank", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(R.id.mainMenu));
        assertEquals(View.GONE, visibility(R.id.backBtn_layout));
        assertEquals(View.GONE, visibility(R.id.share_layout));
        // The share panel is open before back is pressed, so this also checks that back closes it.
        assertEquals(1, interstitialsShown());

        tap(activity.findViewById(R.id.startBtn));
        tap(activity.findViewById(R.id.backBtn));
        // A second start and back shows another interstitial, so showing is not limited to one per
        // session.
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void watchNowPaysTheRewardAndLoadsTheNextVideo() {
        // Each round taps the offer and confirms, so the balance goes from 100 to 200 and then to
        // 300. The second round checks that a reward can be earned again after the first video has
        // been shown and used up.
        for (int coins = 200; coins <= 300; coins += 100) {
            tap(activity.findViewById(R.id.watch_video));
            AlertDialog offer = latestDialog();
            assertTrue(shows(offer, "Earn 100 coins now"));
            tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(offer.isShowing());
            assertEquals("C : " + coins, text(R.id.coin_level));
            assertTrue(shows(latestDialog(), "Congrats!"));
            assertTrue(shows(latestDialog(), "You've received 100 coins!"));
        }
    }

    @Test
    public void laterOnlyClosesTheOffer() {
        tap(activity.findViewById(R.id.watch_video));
        AlertDialog offer = latestDialog();
        assertEquals("Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(offer.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(offer.isShowing());
        // The latest dialog is still the offer, so declining opens no congratulation dialog and
        // pays nothing.
        assertSame(offer, latestDialog());
        assertEquals("C : 100", text(R.id.coin_level));
    }
}
