/*
 * Checks a stored attribution flag and finishes the callback once it is set; otherwise it waits
 * one second and passes its attempt number to YOkHelper.adPlanResult.
 */
package app.yok.coroutine

import com.gzh.base.ybuts.LogUtils
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yuts.YMmkvUtils
import kotlinx.coroutines.delay

class AdPlanCoroutine( private val planNumber: Int,  private val call: YOkCallBack) {

    suspend fun run(){
        try {
            //达到180次 直接返回
            if (planNumber >= 180){
                // At the cap it returns without calling the callback.
                return
            }
            //是否是归因广告
            if (YMmkvUtils.getBoolean("key_is_gy")){
                call.finish()
                return
            }
            LogUtils.e("没有拿到归因结果 "+ planNumber)
            delay(1000)
            //1秒后再次检查
            YOkHelper.adPlanResult(call,planNumber)
        }catch (e:Exception){}
    }


}
