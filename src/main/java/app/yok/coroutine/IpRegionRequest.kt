/*
 * Wraps one suspend call that fetches the IP region for a parameter map through the service from
 * ApiServiceFactory(2).
 */
package app.yok.coroutine

import com.gzh.base.data.makemoneybean.IpRegion
import com.gzh.base.yapi.YApiResult
import app.api.ApiServiceFactory

class IpRegionRequest(private val map: HashMap<String,Any>) {

    suspend fun execute(): YApiResult<IpRegion> {
        return ApiServiceFactory(2).create().getIpRegion(map)
    }
}
