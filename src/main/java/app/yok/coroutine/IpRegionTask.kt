/*
 * Fetches the IP region on the IO dispatcher and tells the optional callback the region flag. It
 * also stores the flag as "1" or "0" under base_ip_region and the server ts under
 * register_fid_time.
 */
package app.yok.coroutine

import com.gzh.base.yuts.YMmkvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IpRegionTask(private  val callback: ResultCallback?,private val map: HashMap<String, Any>) {

    suspend fun run() {
        try {
            val response =  withContext(Dispatchers.IO) {
                IpRegionRequest(map).execute()
            }

            if (response.code == 200) {
                // If the code is 200 but data is null, the !! throws and the catch below reports
                // true.
                if (response.data!!.flag) {
                    YMmkvUtils.set("base_ip_region", "1")
                    callback?.onResult(true)
                } else {
                    YMmkvUtils.set("base_ip_region", "0")
                    callback?.onResult(false)
                }
                YMmkvUtils.set("register_fid_time", response.data!!.ts)
            } else {
                // A non-200 code or any exception reports true and leaves both stored keys
                // unchanged.
                callback?.onResult(true)
            }
        } catch (e: Exception) {
            callback?.onResult(true)
        }
    }
}
