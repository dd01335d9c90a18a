/*
 * Exposes an HTTP fetch to React Native JavaScript under the module name NetworkManager. fetch
 * reads method, headers and body from the options map and builds a request through RequestFactory.
 * It runs the request via an Observable over ResponseOnSubscribe and settles the promise through
 * finish. finish resolves with a map of status, headers and body text when a response exists;
 * otherwise it rejects, using the error's simple class name as the code.
 */
package io.belvinor.android.sdk.network.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.talbevik.zboard.util.AppUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import netlib.android.http.client.error.HttpException
import netlib.android.http.client.factory.RequestFactory
import netlib.android.http.client.request.impl.RequestWithBody
import netlib.android.http.client.request.impl.ResponseOnSubscribe
import netlib.android.http.client.result.FetchResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class IfNetModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

  /**
   * Runs block with promise as its receiver; any Throwable thrown synchronously, such as a bad
   * argument, becomes a rejection.
   */
  private fun execute(promise: Promise, block: Promise.() -> Unit) {
    try {
      block(promise)
    } catch (e: Throwable) {
      finish(promise, null) { e }
    }
  }

  /**
   * Resolves only when both result and its response are non-null, and error is evaluated only in
   * the reject branch; an HttpException carrying a result with a 404 response therefore resolves
   * with status 404 instead of rejecting.
   */
  internal fun finish(promise: Promise, result: FetchResult<*>? = null, error: () -> Throwable) {
    val response = result?.response
    if (result == null || response == null) {
      error().let {
        promise.reject(it.javaClass.simpleName, it)
      }
    } else {
      Arguments.createMap().apply {
        putInt("status", response.code)
        val headers = response.headers.toMap().let { entries ->
          Arguments.createMap().also { map -> entries.forEach { (k, v) -> map.putString(k, v) } }
        }
        putMap("headers", headers)
        // A null body yields a null body field.
        putString("body", result.body?.let { String(it) })
      }.let {
        promise.resolve(it)
      }
    }
  }

  @ReactMethod
  fun fetch(link: String, options: ReadableMap, promise: Promise) {
    execute(promise) {
      // The method is matched case-sensitively below, so "get" is rejected as unsupported.
      val method: String = (if (options.hasKey("method")) options.getString("method") else null)
        ?: throw JSApplicationIllegalArgumentException("argument 'method' is invalid")
      val inputHeaders: Map<String, String> =
        (if (options.hasKey("headers")) options.getMap("headers") else null)
          ?.let { AppUtils.toStringMap(it) } ?: emptyMap()

      val inputBody: String? = if (options.hasKey("body")) options.getString("body") else null
      val request = when (method) {
        "GET" -> RequestFactory.get(link, String::class)
        "PUT" -> RequestFactory.put(link, String::class)
        "POST" -> RequestFactory.post(link, String::class)
        "DELETE" -> RequestFactory.delete(link, String::class)
        else -> throw JSApplicationIllegalArgumentException("unsupported method '$method'")
      }
      // A body is attached only for request types that accept one and only when options carry a
      // body; a Content-Type header such as application/json sets its media type, and an
      // unparsable one throws into execute.
      if (request is RequestWithBody<*>) {
        val mediaType = inputHeaders["Content-Type"]?.toMediaType()
        val body = inputBody?.toRequestBody(mediaType)
        if (body != null) {
          request.body = body
        }
      }
      // Input headers, Content-Type included, are copied onto the request after the body is set.
      request.params.headers.putAll(inputHeaders)
      // Errors without an HttpException result reject with the thrown error itself; each emitted
      // result goes to finish, which rejects with IllegalStateException if the result lacks a
      // response.
      Observable.create(ResponseOnSubscribe(request))
        .subscribeBy(onError = {
          finish(promise, (it as? HttpException)?.result) { it }
        }, onNext = {
          finish(promise, it) { IllegalStateException() }
        })
    }
  }

  override fun getName(): String {
    return "NetworkManager"
  }

}
