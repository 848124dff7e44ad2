/*
 * Requests track tags on the IO dispatcher and turns the outcome into exactly one
 * YTrackTagCallBack call: success with a JSONObject, success(null), or error.
 */
package app.yok.coroutine

import com.google.gson.Gson
import com.gzh.base.ybuts.LogUtils
import com.gzh.base.yok.YTrackTagCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TrackTagsTask(private val callback: YTrackTagCallBack,private val map: Map<String, Any>) {

    suspend fun run() {
        try {
            val response = withContext(Dispatchers.IO) {
                requestTrackTags(map)
            }

            if (response.code == 200) {
                val data = response.data
                if (data != null) {
                    // Round-trips the data through Gson JSON text so any response object reaches
                    // the callback as an org.json JSONObject. If the JSON is not an object, the
                    // constructor throws into the catch.
                    val dataJson = Gson().toJson(data)
                    val dataMap = JSONObject(dataJson)
                    callback.success(dataMap)
                } else {
                    callback.success(null)
                }
            } else {
                callback.error(response.message)
            }
        }catch (e:Exception){
            LogUtils.e(e.message)
            // toString carries the exception class name as well as its message.
            callback.error(e.toString())
        }

    }


}
