/*
 * Hosts a WebView that runs one of two bundled HTML game pages behind a main menu (start, player,
 * exit) and a back bar. onCreate wires fonts, ads, the share layout and button handlers, then
 * configures the WebView. setBrowserOptions exposes a ScoreJsInterface to page script, sharing the
 * share layout, the player listener and the coin text with it. Start loads the page for the active
 * player and swaps the menu for the back bar. Back unloads the page, restores the menu and shows
 * an interstitial ad. Every button plays a click through a short-lived CommonMediaPlayer.
 */
package trex.tndevlab.org.dinot_rex.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import trex.tndevlab.org.dinot_rex.AppConstants;
import trex.tndevlab.org.dinot_rex.R;
import trex.tndevlab.org.dinot_rex.common.Bank;
import trex.tndevlab.org.dinot_rex.common.CommonMediaPlayer;
import trex.tndevlab.org.dinot_rex.common.ad.AdUtil;
import trex.tndevlab.org.dinot_rex.jsinterface.ScoreJsInterface;
import trex.tndevlab.org.dinot_rex.listeners.PlayerSelectionListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Page scripts reach the bridge under this exact name, so renaming it breaks their calls.
     */
    private static final String SCORE_JS_INTERFACE_NAME = "ScoreJsInterface";

    private FrameLayout backMenu;
    private LinearLayout mainMenu;
    private WebView browser;
    private TextView coinLevelTxt;
    /**
     * Shared with the player button and the JS bridge, and read by setScene to pick which page to
     * load.
     */
    private PlayerSelectionListener playerSelectionListener;

    private LinearLayout scoreShareLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        coinLevelTxt = findViewById(R.id.coin_level);
        coinLevelTxt.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.PIXEBOY_FONT_PATH), Typeface.BOLD);
        // The ad helper gets the coin view, presumably so it can update the displayed balance
        // itself.
        AdUtil.initAds(this, coinLevelTxt);

        scoreShareLayout = findViewById(R.id.share_layout);

        final TextView highScoreText = scoreShareLayout.findViewById(R.id.high_score_text);
        final Button scoreShareBtn = scoreShareLayout.findViewById(R.id.score_share_btn);
        highScoreText.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.PIXEBOY_FONT_PATH), Typeface.BOLD);
        scoreShareBtn.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.PIXEBOY_FONT_PATH), Typeface.BOLD);


        // Starts hidden, and the back handler hides it again on leaving a game.
        scoreShareLayout.setVisibility(View.GONE);

        playerSelectionListener = new PlayerSelectionListener(this, coinLevelTxt);

        mainMenu = this.findViewById(R.id.mainMenu);
        backMenu = this.findViewById(R.id.backBtn_layout);
        ImageButton playerBtn = this.findViewById(R.id.playerBtn);
        ImageButton startBtn = this.findViewById(R.id.startBtn);
        ImageButton exitBtn = this.findViewById(R.id.exitBtn);
        ImageButton backBtn = this.findViewById(R.id.backBtn);
        Button watchVideo = this.findViewById(R.id.watch_video);


        backMenu.setVisibility(View.GONE);
        playerBtn.setBackgroundResource(R.drawable.player_btn_bg);
        startBtn.setBackgroundResource(R.drawable.start_btn_bg);
        exitBtn.setBackgroundResource(R.drawable.exit_btn_bg);
        // Shows the stored balance as "C : n", or "C : 100" when nothing has been saved yet.
        coinLevelTxt.setText(Bank.getCoinValue(getApplicationContext()));
        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtil.offerVideoAd("Earn 100 coins now", "Watch free video now and earn 100 coins right away!");
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // try-with-resources calls close after onSoundClick's 100 ms wait, which stops and
                // releases the player.
                try (CommonMediaPlayer cmp = new CommonMediaPlayer(getApplicationContext())) {
                    cmp.onSoundClick();
                }

                // Clearing and loading about:blank unloads the game page so it does not keep
                // running hidden behind the menu.
                browser.clearCache(true);
                browser.clearHistory();
                browser.loadUrl("about:blank");
                mainMenu.setVisibility(View.VISIBLE);
                backMenu.setVisibility(View.GONE);
                scoreShareLayout.setVisibility(View.GONE);
                AdUtil.showInterstitialAd();
            }
        });

        playerBtn.setOnClickListener(playerSelectionListener);

        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try (CommonMediaPlayer cmp = new CommonMediaPlayer(getApplicationContext())) {
                    cmp.onSoundClick();
                }
                // Only reads the browser field when clicked, so assigning it later in onCreate is
                // fine.
                setScene();
                mainMenu.setVisibility(View.GONE);
                backMenu.setVisibility(View.VISIBLE);
            }

        });

        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try (CommonMediaPlayer cmp = new CommonMediaPlayer(getApplicationContext())) {
                    cmp.onSoundClick();
                }
                finish();
                // finish closes the activity, and System.exit then ends the whole process.
                System.exit(0);
            }
        });

        browser = this.findViewById(R.id.web_view);

        // This must run after scoreShareLayout, playerSelectionListener and coinLevelTxt are set,
        // because they are handed to the JS bridge.
        setBrowserOptions(browser);

    }

    private void setBrowserOptions(WebView browser) {

        browser.clearCache(true);
        browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        browser.setScrollbarFadingEnabled(false);

        browser.setVerticalScrollBarEnabled(false);
        browser.setHorizontalScrollBarEnabled(false);
        browser.setHapticFeedbackEnabled(true);

        browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with clearCache this makes every start reload the asset pages rather than serve
        // cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        browser.setScrollbarFadingEnabled(true);
        browser.addJavascriptInterface(
                new ScoreJsInterface(scoreShareLayout, playerSelectionListener, coinLevelTxt, this)
                , SCORE_JS_INTERFACE_NAME);

    }


    /**
     * Maps the active player to its asset page; any value other than TREX or GHOST falls back to
     * the rex page.
     */
    public void setScene() {

        switch (playerSelectionListener.getActivePlayer()) {
            case TREX:
                browser.loadUrl("file:///android_asset/colored-rex/trex.html");
                break;
            case GHOST:
                browser.loadUrl("file:///android_asset/colored-ghost/ghost.html");
                break;
            default:
                browser.loadUrl("file:///android_asset/colored-rex/trex.html");

        }
    }

}
