package trex.tndevlab.org.dinot_rex.common.config

import android.content.Context
import android.content.res.AssetManager
import java.io.InputStream
import java.util.Properties

class GlobalConfig {
    companion object{
        fun getProperty(key: String?, context: Context): String? {
            var properties: Properties = Properties()
            var assetManager: AssetManager = context.assets
            // The asset is reopened on each call; a missing file throws IOException.
            var istr: InputStream = assetManager.open("application.properties")

            istr.use { properties.load(it) }

            // Null when the key is absent.
            return properties.getProperty(key);
        }
    }
}
