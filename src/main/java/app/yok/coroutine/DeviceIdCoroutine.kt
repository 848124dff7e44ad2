/*
 * Waits until YConfig has a non-empty app source, version and channel, then runs the block. Each
 * failed check sleeps 100 ms and hands the attempt count to YOkHelper.isDeviceId for the next try.
 */
package app.yok.coroutine

import com.gzh.base.data.YConfig
import com.gzh.base.ybuts.LogUtils
import com.gzh.base.ybuts.StringUtils
import kotlinx.coroutines.delay

/**
 * 协程获取设备id
 */
class DeviceIdCoroutine(private val doTime: Int, private val deviceIdBlock: () -> Unit) {

    suspend fun run(){
        try {
            // This check comes before the config test, so from attempt 50 on the block runs even
            // if the values are still empty.
            if (doTime >= 50){
                LogUtils.e("error xOne 缺少参数")
                deviceIdBlock()
                return
            }
            if (!StringUtils.isEmpty(YConfig.getInstance().appSource) && !StringUtils.isEmpty(
                    YConfig.getInstance().version
                ) && !StringUtils.isEmpty(YConfig.getInstance().channel)
            ) {
                deviceIdBlock()
                return
            }

            delay(100)
            //100毫秒后再次检查
            YOkHelper.isDeviceId(doTime,deviceIdBlock)
        }catch (e : Exception){e.printStackTrace()}

    }
}
