/*
 * Polls until YSky.registerId is non-empty, then hands the callback to YOkHelper.notifyFid; if it
 * never appears in time, it reports true instead.
 */
package app.yok.coroutine

import com.gzh.base.YSky
import com.gzh.base.ybuts.LogUtils
import com.gzh.base.ybuts.StringUtils
import kotlinx.coroutines.delay

class FidInitTask(private val callback: ResultCallback,private val number: Int) {


    suspend fun run() {
        if (!StringUtils.isEmpty(YSky.registerId)) {
            YOkHelper.notifyFid(callback)
            return
        }
        LogUtils.e("initFid$number" + YSky.registerId)
        // Give up after 30 attempts, otherwise retry in 100 ms
        if (number >= 30) {
            callback.onResult(true)
            // The callback was already answered on the line above, so notifyFid gets null after
            // this 5 s pause.
            delay(5000L)
            YOkHelper.notifyFid(null)
            return
        }
        delay(100L)
        // Counting from 0, about 30 polls of 100 ms (roughly 3 s) run before the give-up branch.
        YOkHelper.initFid(number + 1,callback)
    }


}
