// Stand-in for the maker's HTTP library, over OkHttp: a request, and the source that runs it.
package netlib.android.http.client.request.impl

import com.google.gson.Gson
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.reflect.KClass
import netlib.android.http.client.error.HttpException
import netlib.android.http.client.result.FetchResult
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private val client = OkHttpClient()

open class Request<T : Any>(val method: String, val url: String, val type: KClass<T>) {
  class Params {
    val headers = mutableMapOf<String, String>()
  }

  val params = Params()
  internal open val requestBody: RequestBody? get() = null
}

class RequestWithBody<T : Any>(method: String, url: String, type: KClass<T>) : Request<T>(method, url, type) {
  var body: RequestBody = ByteArray(0).toRequestBody()
  override val requestBody get() = body
}

/** Runs the request and emits its result; an error status comes as an [HttpException]. */
class ResponseOnSubscribe<T : Any>(private val request: Request<T>) : ObservableOnSubscribe<FetchResult<T>> {
  override fun subscribe(emitter: ObservableEmitter<FetchResult<T>>) {
    val call = client.newCall(
        okhttp3.Request.Builder().url(request.url).headers(request.params.headers.toHeaders())
            .method(request.method, request.requestBody).build())
    emitter.setCancellable(call::cancel)
    call.execute().use { response ->
      val body = response.body?.bytes()
      if (!response.isSuccessful) throw HttpException(FetchResult(response, body, null))
      val text = body?.let { String(it) }
      @Suppress("UNCHECKED_CAST")
      val data = if (request.type == String::class) text as T? else text?.let { Gson().fromJson(it, request.type.java) }
      emitter.onNext(FetchResult(response, body, data))
      emitter.onComplete()
    }
  }
}
