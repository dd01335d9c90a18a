package app.core.common.data.search

/** A goods url and the kind of platform link it is. */
class UrlWrapper(val type: Int, val url: String)
