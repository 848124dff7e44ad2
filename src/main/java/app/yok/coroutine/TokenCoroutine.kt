/*
 * Calls appStart on factory 2 using the IO dispatcher and reports to an optional TokenCallback:
 * success with the data on a 200 code with non-null data, error otherwise, including when the
 * request throws.
 */
package app.yok.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ApiServiceFactory

class TokenCoroutine( private val callback : TokenCallback?, private val map:Map<String,Any>) {

    suspend fun run(){
        try {
            //请求接口
            val okhttpResult = withContext(Dispatchers.IO) {
                ApiServiceFactory(2).create().appStart(map)
            }
            if (okhttpResult.code == 200 && null != okhttpResult.data) {
                callback?.success(okhttpResult.data!!)
            } else {
                callback?.error()
            }
        } catch (e: Exception) {
            callback?.error()
        }

    }
}
