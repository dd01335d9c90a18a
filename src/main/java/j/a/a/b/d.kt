package j.a.a.b

/** A logger: [a] is its tag. */
interface d {
    fun a(): String
}
