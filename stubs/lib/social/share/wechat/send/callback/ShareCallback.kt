// Stand-in for the maker's WeChat share library: what is told the outcome of a share.
package lib.social.share.wechat.send.callback

interface ShareCallback
