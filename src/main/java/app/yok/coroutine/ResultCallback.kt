package app.yok.coroutine

/** Answer of the FID wait and the IP region: true when the device counts as restricted. */
interface ResultCallback {
    fun onResult(result: Boolean)
}
