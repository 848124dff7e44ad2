package app.yok.coroutine

import android.content.Context
import android.provider.Settings
import com.gzh.base.YSky
import com.gzh.base.data.YConfig
import com.gzh.base.mode.YLuckRelevantEntry
import com.gzh.base.ybuts.LogUtils
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yok.YSwitchCallBack
import com.gzh.base.yok.YTrackTagCallBack
import com.gzh.base.yuts.YMmkvUtils
import com.velbedor.image.creation.util.MmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Runs the SDK tasks. Every round of a polling task starts the next one here; all run on the main
 * dispatcher, so their delays follow the main looper's clock.
 */
object YOkHelper {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var startedFor: Context? = null

    /**
     * The whole chain, once per application: the device-id wait (then token, device activation,
     * switch config and track tags), the FID wait (then the IP region) and the ad-plan poll.
     */
    fun start(context: Context) {
        if (startedFor === context) return
        startedFor = context
        isDeviceId(0) { requestAll(context) }
        initFid(0, object : ResultCallback {
            override fun onResult(result: Boolean) = LogUtils.e("ip region $result")
        })
        adPlanResult(object : YOkCallBack {
            override fun finish() = LogUtils.e("归因完成")
        }, 0)
    }

    /** n is the number of rounds done so far. */
    fun adPlanResult(call: YOkCallBack, n: Int) {
        scope.launch { AdPlanCoroutine(n + 1, call).run() }
    }

    /** n is the number of rounds done so far. */
    fun isDeviceId(n: Int, block: () -> Unit) {
        scope.launch { DeviceIdCoroutine(n + 1, block).run() }
    }

    fun initFid(n: Int, callback: ResultCallback) {
        scope.launch { FidInitTask(callback, n).run() }
    }

    /** Reports the FID (empty if none was registered) for the IP region. */
    fun notifyFid(callback: ResultCallback?) {
        val map = common()
        map["fid"] = YSky.registerId ?: ""
        scope.launch { IpRegionTask(callback, map).run() }
    }

    fun switchFail(callback: YSwitchCallBack?) {
        callback?.fail()
    }

    private fun common(): HashMap<String, Any> = hashMapOf(
        "appSource" to YConfig.getInstance().appSource,
        "version" to YConfig.getInstance().version,
        "channel" to YConfig.getInstance().channel,
    )

    private fun requestAll(context: Context) {
        val map = common()
        map["deviceId"] = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        scope.launch {
            TokenCoroutine(object : TokenCallback {
                // The image-process requests send it (QBPictureHcActivity).
                override fun success(data: String) = MmkvUtil.set("access_token", data)
                override fun error() = LogUtils.e("token error")
            }, map).run()
        }
        scope.launch {
            try {
                val result = DeviceActiveCoroutine(map).run()
                // The activation answer says whether the install is attributed to an ad plan.
                if (result.code == 200 && (result.data as? Map<*, *>)?.get("gy") == true) {
                    YMmkvUtils.set("key_is_gy", true)
                }
            } catch (e: Exception) {
                LogUtils.e("device active $e")
            }
        }
        scope.launch {
            SwitchConfigCoroutine(object : YSwitchCallBack {
                override fun success(entry: YLuckRelevantEntry) = LogUtils.e("switch config")
                override fun fail() = LogUtils.e("switch config failed")
            }, map).run()
        }
        scope.launch {
            TrackTagsTask(object : YTrackTagCallBack {
                override fun success(data: JSONObject?) = LogUtils.e("track tags $data")
                override fun error(message: String?) = LogUtils.e("track tags error $message")
            }, map).run()
        }
    }
}
