// Stand-in for the maker's HTTP library: a response, its body, and the body read as the asked type.
package netlib.android.http.client.result

import okhttp3.Response

class FetchResult<T>(val response: Response?, val body: ByteArray?, val data: T?)
