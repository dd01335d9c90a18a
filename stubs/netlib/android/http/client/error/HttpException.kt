// Stand-in for the maker's HTTP library: an error status, with what came back.
package netlib.android.http.client.error

import java.io.IOException
import netlib.android.http.client.result.FetchResult

class HttpException(val result: FetchResult<*>) : IOException("HTTP ${result.response?.code}")
