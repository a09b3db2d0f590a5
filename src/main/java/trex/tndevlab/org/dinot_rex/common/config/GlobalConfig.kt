/*
 * Loads the bundled application.properties asset afresh on each call and returns the value stored
 * under the given key.
 */
package trex.tndevlab.org.dinot_rex.common.config

import android.content.Context
import java.util.Properties

class GlobalConfig {
    companion object{
        fun getProperty(key: String?, context: Context): String? {
            val properties = Properties()
            context.assets.open("application.properties").use { properties.load(it) }

            // An absent key yields null.
            return properties.getProperty(key)
        }
    }
}
