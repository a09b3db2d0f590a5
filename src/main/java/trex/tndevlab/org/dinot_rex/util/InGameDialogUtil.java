/*
 * Builds the game's AlertDialogs in the Pixeboy font, with a padded 30sp custom title and 20sp
 * message, button or row text. Each method builds its own title TextView and shows the dialog. The
 * alerts then look up the message and buttons by platform id and restyle them, which must follow
 * show() because the views exist only once the dialog is created. One alert uses the caller's
 * builder; the other adds a neutral button that plays a click sound and dismisses. The selector
 * routes row taps to the caller's listener.
 */
package trex.tndevlab.org.dinot_rex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import trex.tndevlab.org.dinot_rex.AppConstants;
import trex.tndevlab.org.dinot_rex.common.CommonMediaPlayer;
import trex.tndevlab.org.dinot_rex.common.config.GlobalConfig;

public class InGameDialogUtil {

    /**
     * The caller's builder brings its own buttons and listeners, and this method adds only title
     * and message; any custom title already on the builder is replaced. A button the caller never
     * set gives null below and is skipped.
     */
    public static void showInGameAlert(@NonNull Context context, String title, String message, AlertDialog.Builder builder) {

        TextView titleView = new TextView(context);
        titleView.setText(title);
        // Padding is in pixels, while setTextSize(float) takes scaled sp units.
        titleView.setPadding(30,30,30,30);
        titleView.setTextSize(30);
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH));

        AlertDialog dialog = builder.setCustomTitle(titleView).setMessage(message)
                .show();

        // button1, button2 and button3 are the platform ids of the positive, negative and neutral
        // buttons.
        TextView messageTv = dialog.findViewById(android.R.id.message);
        Button positiveBtn = dialog.findViewById(android.R.id.button1);
        Button negativeBtn = dialog.findViewById(android.R.id.button2);
        Button neutralBtn = dialog.findViewById(android.R.id.button3);

        if(messageTv != null) { messageTv.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); messageTv.setTextSize(20); }
        if(positiveBtn != null) { positiveBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); positiveBtn.setTextSize(20); }
        if(negativeBtn != null) { negativeBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); negativeBtn.setTextSize(20); }
        if(neutralBtn != null) { neutralBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); neutralBtn.setTextSize(20); }

    }

    /**
     * The neutral button's label is read from GlobalConfig under the "OK_BTN_TEXT" key.
     */
    public static void showInGameAlert(@NonNull final Context context, String title, String message) {

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(30,30,30,30);
        titleView.setTextSize(30);
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH));

        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(titleView).setMessage(message)
                .setNeutralButton(GlobalConfig.Companion.getProperty("OK_BTN_TEXT", context), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A new player is made on each tap and closed when the block ends, before
                        // the dialog is dismissed.
                        try(CommonMediaPlayer mPlayer = new CommonMediaPlayer(context)) {
                            mPlayer.onSoundClick();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();

        TextView messageTv = dialog.findViewById(android.R.id.message);
        Button positiveBtn = dialog.findViewById(android.R.id.button1);
        Button negativeBtn = dialog.findViewById(android.R.id.button2);
        Button neutralBtn = dialog.findViewById(android.R.id.button3);

        if(messageTv != null) { messageTv.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); messageTv.setTextSize(20); }
        if(positiveBtn != null) { positiveBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); positiveBtn.setTextSize(20); }
        if(negativeBtn != null) { negativeBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); negativeBtn.setTextSize(20); }
        if(neutralBtn != null) { neutralBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH)); neutralBtn.setTextSize(20); }
    }

    /**
     * Row text is styled by the adapter rather than after show(), because rows are bound lazily as
     * the list scrolls.
     */
    public static void showInGameSelector(@NonNull Context context, String title, String[] items, DialogInterface.OnClickListener clickListener) {

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(30,30,30,30);
        titleView.setTextSize(30);
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH));

        ArrayAdapter<CharSequence> itemsAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.select_dialog_item, android.R.id.text1, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView may hand back a recycled convertView, so the font and size are set
                // again on every bind, and the font is reloaded from assets each time.
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                // tv is used without a null check because select_dialog_item contains
                // android.R.id.text1.
                tv.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.PIXEBOY_FONT_PATH));
                tv.setTextSize(20);
                return v;
            }

        };
        // The listener receives the tapped position, which indexes items. It is set on the list
        // itself: the builder's would dismiss the dialog on every tap, while the listener dismisses
        // it only when a player is selected.
        final AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(titleView).setAdapter(itemsAdapter, null).show();
        // getListView is only usable once show() has created the dialog, which is why the listener
        // is attached afterwards.
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null clickListener is not caught when the dialog opens; it throws on the first
                // tap.
                clickListener.onClick(dialog, position);
            }
        });
    }
}
