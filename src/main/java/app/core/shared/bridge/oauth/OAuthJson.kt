package app.core.shared.bridge.oauth

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.tencent.mm.opensdk.modelmsg.SendAuth
import lib.android.common.sso.login.qq.QQToken

val SendAuth.Resp.asJson: WritableMap
    get() = Arguments.createMap().apply {
        putString("code", code)
        putString("state", state)
        putString("lang", lang)
        putString("country", country)
    }

val QQToken.asJson: WritableMap
    get() = Arguments.createMap().apply {
        putString("openId", openId)
        putString("accessToken", accessToken)
        putInt("expiresIn", expiresIn)
    }
