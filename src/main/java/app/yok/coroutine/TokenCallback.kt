/*
 * Receives the token request's outcome: the token string, or a bare error.
 */
package app.yok.coroutine

interface TokenCallback {
    fun success(data: String)

    fun error()
}
