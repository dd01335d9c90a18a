package com.talbevik.zboard.rn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.talbevik.zboard.rn.module.OAuthModule
import com.talbevik.zboard.rn.module.PermissionsModule
import com.talbevik.zboard.rn.module.ShareModule
import io.belvinor.android.sdk.network.rn.IfNetModule

/** Hands the app's native modules to the React Native host. */
class ZboardReactPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(OAuthModule(reactContext), PermissionsModule(reactContext), ShareModule(reactContext), IfNetModule(reactContext))
}
