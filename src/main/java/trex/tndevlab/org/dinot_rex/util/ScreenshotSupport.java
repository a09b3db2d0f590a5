package trex.tndevlab.org.dinot_rex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import trex.tndevlab.org.dinot_rex.AppConstants;

public class ScreenshotSupport {

    /**
     * matches() needs the whole string, and "." does not match line breaks, so multi-line input is
     * decoded unchanged.
     */
    private static final Pattern CANVAS_BASE64_MATCHER = Pattern.compile("(.*)base64,(.*)");
    private static final String BASE64_NOTATION = "base64,";
    private static final String IMAGE_NAME = "hi-score.png";
    private static final String IMAGE_DIR_NAME = "images";
    private static final int IMAGE_QUALITY = 90;

    public static Uri decodeScreenShot(String encodedImage, Context context) throws IOException {
        // if the data url contains "base64,", drop it with everything before it and just read the resulting data
        String base64EncodedImage = CANVAS_BASE64_MATCHER.matcher(encodedImage).matches() ? // check if we matched the prefix or not
                encodedImage.split(BASE64_NOTATION)[1] // the second index is the data
                : encodedImage; // return the original image, since it is not
        // formatted in the specific string

        byte[] decodedBytes = Base64.decode(base64EncodedImage, Base64.DEFAULT);
        Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        return saveImageExternal(decodedImage, context);
    }

    private static Uri saveImageExternal(Bitmap image, Context context) throws IOException {

        File imagePath = new File(context.getCacheDir(), IMAGE_DIR_NAME);
        // The folder sits in the cache dir and must be a path the FileProvider exposes.
        if(!imagePath.exists()) imagePath.mkdirs();

        // The name is fixed, so each screenshot overwrites the previous one.
        File imageFile = new File(imagePath, IMAGE_NAME);

        try(FileOutputStream os = new FileOutputStream(imageFile)) {
            // PNG is lossless, so IMAGE_QUALITY is ignored.
            image.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, os);
            // The authority must match the declared provider, or getUriForFile throws.
            return FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER_AUTHORITY, imageFile);
        }
    }
}
