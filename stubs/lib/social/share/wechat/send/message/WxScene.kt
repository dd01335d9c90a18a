// Stand-in for the maker's WeChat share library: where a share goes, as the SDK's scene number.
package lib.social.share.wechat.send.message

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

sealed class WxScene(val scene: Int)

object SessionScene : WxScene(SendMessageToWX.Req.WXSceneSession)
