package app.util2

import java.io.Serializable

/** Has no effect. */
fun Serializable.checkPrefix() {
}
