/*
 * Sends the parameter map to the deviceActive endpoint of factory 7 and returns the result as is,
 * leaving errors to the caller.
 */
package app.yok.coroutine

import com.gzh.base.yapi.YApiResult
import app.api.ApiServiceFactory

class DeviceActiveCoroutine(private val map: MutableMap<String, Any>) {

    suspend fun run(): YApiResult<Any> {
        //请求接口
        return  ApiServiceFactory(7).create().deviceActive(map)
    }
}
