/*
 * Fetches the switch configuration on the IO dispatcher, decodes the string payload and parses it
 * with Gson into YLuckRelevantEntry. It then saves the entry through YRequest and hands it to the
 * optional callback. A non-200 code, null data or any exception all go to YOkHelper.switchFail
 * with the same callback.
 */
package app.yok.coroutine

import android.util.Log
import com.google.gson.Gson
import com.gzh.base.data.YRequest
import com.gzh.base.ext.decode
import com.gzh.base.mode.YLuckRelevantEntry
import com.gzh.base.ybuts.LogUtils
import com.gzh.base.yok.YSwitchCallBack
import com.gzh.base.yuts.YMmkvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.debug.DebugLogger

/**
 * 协程处理请求开关配置
 */
class SwitchConfigCoroutine(private val callback: YSwitchCallBack?, private val map: Map<String, Any>) {

    suspend fun run() {
        try {
            LogUtils.e("启用本地策略=0")
            //请求接口
            val okhttpResult = withContext(Dispatchers.IO) {
                requestSwitch(map)
            }
            LogUtils.e("启用本地策略=1")
            if (okhttpResult.code == 200 && null != okhttpResult.data) {
                // The data is cast to String, so any other payload type throws and ends in the
                // catch branch's failure path.
                val decode = decode(okhttpResult.data as String)
                if (YMmkvUtils.getBoolean("app_is_log_debug", false)) DebugLogger.log(decode)
                val entry = Gson().fromJson(decode, YLuckRelevantEntry::class.java)
                // The entry is saved before the callback runs, so the stored data is already in
                // place when success is called.
                YRequest.saveSwitchData(entry)
                callback?.success(entry)

            } else {
                LogUtils.e("启用本地策略=2")
                YOkHelper.switchFail(callback)
            }
        } catch (e: Exception) {
            LogUtils.e("启用本地策略=4")
            Log.e("wey", "e: $e")
            YOkHelper.switchFail(callback)
        }
    }
}
