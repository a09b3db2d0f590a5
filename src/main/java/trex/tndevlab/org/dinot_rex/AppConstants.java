package trex.tndevlab.org.dinot_rex;

public class AppConstants {
    /**
     * Authority string; it must match the authority given to the FileProvider that uses it.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "trex.tndevlab.org.dinot_rex.fileprovider";

    /**
     * Path relative to assets, passed to Typeface.createFromAsset for the coin, score, share and
     * dialog text.
     */
    public static final String PIXEBOY_FONT_PATH = "fonts/Pixeboy-z8XGD.ttf";


}
