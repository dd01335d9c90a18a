// Stand-in for the maker's WeChat share library: what a share carries.
package lib.social.share.wechat.send.message.content

class MiniProgramContent(
    val title: String,
    val description: String,
    val userName: String,
    val path: String,
    val miniprogramType: Int,
    val webpageUrl: String,
    val thumbData: ByteArray
)

class WebpageContent(val title: String, val description: String, val webpageUrl: String, val thumbData: ByteArray)

class ImageContent(val imageData: ByteArray, val thumbData: ByteArray)
