/*
 * Builds Retrofit services for the SDK backend: each factory picks its base path from hostType,
 * and every service it creates shares one lazily built OkHttp client with its timeouts.
 * SdkApiService declares POST endpoints that each take a map body, serialized by Gson, and return
 * a YApiResult.
 */
package app.api

import com.gzh.base.data.makemoneybean.IpRegion
import com.gzh.base.yapi.YApiResult
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * The SDK backend's service. hostType 7 reaches the attribution part (attr/), any other the SDK's
 * own calls (sdk/).
 */
class ApiServiceFactory(private val hostType: Int) {

    /**
     * A new Retrofit instance is built on every call; hostType 2, for example, puts every endpoint
     * under sdk/.
     */
    fun create(): SdkApiService = Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(SDK_HOST + if (hostType == 7) "attr/" else "sdk/")
        .build()
        .create(SdkApiService::class.java)

    companion object {
        const val SDK_HOST = "https://sdk-api.ysdk.example/"

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build()
        }
    }
}

/**
 * Keeps the map bodies as Map<String, Object> for Retrofit's reflection, rather than wildcard
 * types that Retrofit rejects.
 */
@JvmSuppressWildcards
interface SdkApiService {

    @POST("device/active")
    suspend fun deviceActive(@Body map: Map<String, Any>): YApiResult<Any>

    @POST("ip/region")
    suspend fun getIpRegion(@Body map: Map<String, Any>): YApiResult<IpRegion>

    /** data is the app's token. */
    @POST("app/start")
    suspend fun appStart(@Body map: Map<String, Any>): YApiResult<String>

    /** data is the switch config, encoded as com.gzh.base.ext.decode expects. */
    @POST("switch/config")
    suspend fun requestSwitch(@Body map: Map<String, Any>): YApiResult<Any>

    @POST("track/tags")
    suspend fun requestTrackTags(@Body map: Map<String, Any>): YApiResult<Any>
}
