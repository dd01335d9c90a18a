// Stand-in for React Native's bridge (the host that loads the modules): only the members that the
// modules call, with a map-backed ReadableMap and WritableMap.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

class JSApplicationIllegalArgumentException(message: String) : RuntimeException(message)

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  /**
   * Anyone can set this field in this stub, whereas React Native sets the current activity itself
   * as host activities resume.
   */
  var currentActivity: Activity? = null
}

interface NativeModule {
  fun getName(): String
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule {
  open fun getConstants(): Map<String, Any>? = null
}

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?)
  fun reject(code: String, throwable: Throwable?)
  fun reject(throwable: Throwable)
}

interface ReadableMap {
  fun hasKey(name: String): Boolean
  fun getString(name: String): String?
  fun getMap(name: String): ReadableMap?
  fun toHashMap(): HashMap<String, Any?>
}

interface WritableMap : ReadableMap {
  fun putBoolean(key: String, value: Boolean)
  fun putInt(key: String, value: Int)
  fun putString(key: String, value: String?)
  fun putMap(key: String, value: ReadableMap?)
}

class JavaOnlyMap : WritableMap {
  private val values = HashMap<String, Any?>()
  override fun hasKey(name: String) = name in values
  override fun getString(name: String) = values[name] as String?
  override fun getMap(name: String) = values[name] as ReadableMap?
  override fun toHashMap() = HashMap(values)
  override fun putBoolean(key: String, value: Boolean) { values[key] = value }
  override fun putInt(key: String, value: Int) { values[key] = value }
  override fun putString(key: String, value: String?) { values[key] = value }
  override fun putMap(key: String, value: ReadableMap?) { values[key] = value }
  override fun toString() = values.toString()
}

object Arguments {
  /**
   * This stub gives a JavaOnlyMap, whereas React Native's Arguments.createMap gives a
   * WritableNativeMap backed by its native library.
   */
  @JvmStatic
  fun createMap(): WritableMap = JavaOnlyMap()
}
