// Stand-in for the maker's crash and exception reporter: it writes to the log.
package lib.android.common.looker

import android.util.Log

object LookerConfig {
  var installed = false
  var muted = false
}

class ExceptionLogger(private val exception: Throwable) : () -> Unit {
  override fun invoke() {
    Log.e("Looker", exception.message, exception)
  }
}
