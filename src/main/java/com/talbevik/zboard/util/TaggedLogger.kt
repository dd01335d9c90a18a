package com.talbevik.zboard.util

/** A logger: [tag] is the tag of its lines. */
interface TaggedLogger {
    fun tag(): String
}
