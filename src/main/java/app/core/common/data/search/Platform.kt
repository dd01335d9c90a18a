package app.core.common.data.search

enum class Platform { Taobao, Jd, Pdd, Unknown }
