/*
 * Bridge that JavaScript in a WebView calls when a game ends or restarts. showShare fills the
 * score panel, wires its share button and deposits coins earned from the score, and hideShare
 * hides the panel again. Both post their work to the main looper, because JavaScript interface
 * methods are called off the UI thread and views may only be touched on it. Pressing share builds
 * a send intent with the score text. resolveScreenshotAndLaunchIntent then decodes the canvas
 * image, attaches it, grants access to its URI and opens the chooser.
 */
package trex.tndevlab.org.dinot_rex.jsinterface;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import trex.tndevlab.org.dinot_rex.R;
import trex.tndevlab.org.dinot_rex.common.Bank;
import trex.tndevlab.org.dinot_rex.keyval.CoinOperation;
import trex.tndevlab.org.dinot_rex.listeners.PlayerSelectionListener;
import trex.tndevlab.org.dinot_rex.util.ScreenshotSupport;
import trex.tndevlab.org.dinot_rex.util.UiErrorSupport;

public class ScoreJsInterface {

    /**
     * A wildcard type, since the share carries both text and an image.
     */
    private static final String SHARE_BODY_MIME_TYPE = "*/*";
    private static final String SHARE_SUBJECT_TEMPLATE = "I just earned %s HI on Dino-Runner : %s mode";
    private static final String SHARE_BODY_TEMPLATE = "Challenge!!!\n" +
            " Beat my highest score of %s on Dino-Runner : %s mode and share yours!\n" +
            "Get Dino-Runner now: https://play.google.com/store/apps/details?id=trex.tndevlab.org.dinot_rex";
    private static final String SHARE_MENU_TITLE = "Share your HI-SCORE on";
    private static final String HI_SCORE_TEMPLATE = "HI : %s";

    private final PlayerSelectionListener playerSelectionListener;
    private final LinearLayout scoreShareLayout;
    private final Activity activity;
    private final TextView coinLevelTxt;
    private final Context context;
    /**
     * Coins per score point: a score of 1234 gives 123.4, which rounds to 123, and 1236 gives 124.
     */
    private static final float SCORE_TO_COINS_FACTOR = .1f;

    /**
     * The context must be an Activity because it is cast to one here; any other context fails
     * construction with a ClassCastException.
     */
    public ScoreJsInterface(LinearLayout scoreShareLayout, PlayerSelectionListener playerSelectionListener, TextView coinLevelTxt, Context context) {
        this.scoreShareLayout = scoreShareLayout;
        this.playerSelectionListener = playerSelectionListener;
        this.coinLevelTxt = coinLevelTxt;
        this.context = context;
        this.activity = (Activity) context;
    }

    @JavascriptInterface
    public void showShare(String canvasBase64, String highScore){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView highScoreText = scoreShareLayout.findViewById(R.id.high_score_text);
                highScoreText.setText(String.format(HI_SCORE_TEMPLATE, highScore));
                Button scoreShareBtn = scoreShareLayout.findViewById(R.id.score_share_btn);
                scoreShareBtn.setAllCaps(false);
                // The listener is replaced each time showShare runs, so a tap always shares the
                // latest score and screenshot.
                scoreShareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType(SHARE_BODY_MIME_TYPE);
                        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                                String.format(SHARE_SUBJECT_TEMPLATE,highScore,playerSelectionListener.getActivePlayer().getPlayerName()));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                String.format(SHARE_BODY_TEMPLATE,highScore,playerSelectionListener.getActivePlayer().getPlayerName()));

                        Intent chooser = Intent.createChooser(sharingIntent, SHARE_MENU_TITLE);
                        resolveScreenshotAndLaunchIntent(canvasBase64, sharingIntent, chooser);
                    }
                });
                scoreShareLayout.setVisibility(View.VISIBLE);
                // Runs on every showShare call, so two calls for one game deposit twice.
                Bank.doTransaction(Math.round(Integer.parseInt(highScore)*SCORE_TO_COINS_FACTOR), CoinOperation.DEPOSIT, context, coinLevelTxt);
            }
        });
    }

    @JavascriptInterface
    public void hideShare(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scoreShareLayout.setVisibility(View.GONE);
            }
        });
    }

    private void resolveScreenshotAndLaunchIntent(String canvasBase64, Intent sharingIntent, Intent chooser) {
        try {
            Uri uri = ScreenshotSupport.decodeScreenShot(canvasBase64, context);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // On API 21 and lower the URI is also placed in ClipData with the grant flags, so the
            // receiving app can read it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                sharingIntent.setClipData(ClipData.newRawUri("", uri));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Grants read and write access on the screenshot URI to each package that resolves the
            // chooser intent, before the chooser starts.
            final List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(chooser);
        }
        catch (Exception ex){
            UiErrorSupport.showErrorAlert(context);
            Log.e(ex.getMessage(), ex.getLocalizedMessage(), ex.getCause());
        }
    }

}
