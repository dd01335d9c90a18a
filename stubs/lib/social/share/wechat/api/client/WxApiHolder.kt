// Stand-in for the maker's WeChat share library: holds the app id and the SDK's api.
package lib.social.share.wechat.api.client

import com.tencent.mm.opensdk.openapi.IWXAPI

object WxApiHolder {
  var openId: String = ""
  lateinit var wxApi: IWXAPI
}
