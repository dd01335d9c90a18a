// Stand-in for the maker's React Native bridge extensions.
package kit.react.bridge.ext

import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.ReadableMap

inline fun <reified T> ReadableMap.getRequired(key: String): T =
    toHashMap()[key] as? T ?: throw JSApplicationIllegalArgumentException("argument '$key' is required")
