// Stand-in for the maker's HTTP library, over OkHttp: makes requests by method.
package netlib.android.http.client.factory

import netlib.android.http.client.request.impl.Request
import netlib.android.http.client.request.impl.RequestWithBody
import kotlin.reflect.KClass

object RequestFactory {
  fun <T : Any> get(url: String, type: KClass<T>) = Request("GET", url, type)
  fun <T : Any> delete(url: String, type: KClass<T>) = Request("DELETE", url, type)
  fun <T : Any> put(url: String, type: KClass<T>) = RequestWithBody("PUT", url, type)
  fun <T : Any> post(url: String, type: KClass<T>) = RequestWithBody("POST", url, type)
}
