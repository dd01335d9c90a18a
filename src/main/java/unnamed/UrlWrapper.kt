package unnamed

/** A goods url and the kind of platform link it is. */
class UrlWrapper(val type: Int, val url: String)
