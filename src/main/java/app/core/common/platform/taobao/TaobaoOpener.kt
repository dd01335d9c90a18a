package app.core.common.platform.taobao

import android.app.Activity
import android.content.Intent
import android.net.Uri

object TaobaoOpener {
    /** Opens the url in the Taobao app; throws when nothing can take it. */
    fun open(activity: Activity, url: String) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst(Regex("^https?"), "taobao")))
                .setPackage("com.taobao.taobao")
        )
    }
}
