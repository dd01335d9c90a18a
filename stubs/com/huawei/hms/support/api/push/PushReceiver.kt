// Stand-in for Huawei HMS's push receiver (the HMS push service is not rebuilt): a broadcast that
// carries a token in "device_token" reaches onToken.
package com.huawei.hms.support.api.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class PushReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    intent.getStringExtra("device_token")?.let { onToken(context, it) }
  }

  open fun onToken(context: Context, token: String) {}
}
