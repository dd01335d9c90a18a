// Stand-in for the app's goods search server: answers GET /goods/search?keyword=... from a goods
// file. Goods whose name and the keyword contain one another are an accurate result; else goods
// that share a word of two or more characters with the keyword are recommended.
package server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class GoodsSearchServer(port: Int, goodsFile: File = File("stubs/server/goods.json")) : AutoCloseable {
  private val goods = JSONArray(goodsFile.readText()).let { all -> (0 until all.length()).map { all.getJSONObject(it) } }

  private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
    createContext("/goods/search") { exchange ->
      val keyword = exchange.requestURI.rawQuery.orEmpty().split('&')
          .firstOrNull { it.startsWith("keyword=") }
          ?.let { URLDecoder.decode(it.substringAfter('='), "UTF-8").trim() }.orEmpty()
      val bytes = search(keyword).toString().toByteArray()
      exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
      exchange.sendResponseHeaders(200, bytes.size.toLong())
      exchange.responseBody.use { it.write(bytes) }
    }
    start()
  }

  fun search(keyword: String): JSONObject {
    fun name(item: JSONObject) = item.getString("itemName")
    val accurate = goods.filter {
      keyword.isNotEmpty() && (keyword.contains(name(it), true) || name(it).contains(keyword, true))
    }
    val words = keyword.split(Regex("\\s+")).filter { it.length >= 2 }
    val found = accurate.ifEmpty { goods.filter { item -> words.any { name(item).contains(it, true) } } }
    val data = JSONObject().put("hasAccurateResult", accurate.isNotEmpty()).put("goods", JSONArray(found))
    return JSONObject().put("success", true).put("data", data)
  }

  override fun close() = server.stop(0)
}
