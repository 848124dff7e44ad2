/*
 * Shortcuts that build an SDK-path service (hostType 2) on each call and forward the map.
 */
package app.yok.coroutine

import app.api.ApiServiceFactory
import com.gzh.base.yapi.YApiResult

suspend fun requestSwitch(map: Map<String, Any>): YApiResult<Any> =
    ApiServiceFactory(2).create().requestSwitch(map)

suspend fun requestTrackTags(map: Map<String, Any>): YApiResult<Any> =
    ApiServiceFactory(2).create().requestTrackTags(map)
