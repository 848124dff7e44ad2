/*
 * Shows the splash layout and seeds the agreement URL keys in MmkvUtil with fixed values, then
 * either continues at once, when an agreement is already recorded, or waits on the agreement
 * dialog. Agreeing records it and calls next(), which starts the application's SDKs and, two
 * seconds later, runs mGoMainTask to open MainActivity and finish the splash. The dialog's onDelay
 * callback finishes the activity instead. onDestroy empties both handlers, so a pending jump never
 * runs after the splash is gone, and the back key is swallowed the whole time.
 */
package com.velbedor.image.creation.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import com.velbedor.image.creation.R
import com.velbedor.image.creation.app.QBMyApplication
import com.velbedor.image.creation.config.AgreementConfig
import com.velbedor.image.creation.model.SplashViewModel
import com.velbedor.image.creation.ui.base.BaseVMActivity
import com.velbedor.image.creation.ui.home.MainActivity
import com.velbedor.image.creation.util.MmkvUtil

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SplashViewModel>() {

    /**
     * Posts mGoMainTask. The no-argument constructor binds it to the looper of the thread that
     * builds the activity.
     */
    private val mHandler = Handler()
    private val handler = Handler(Looper.getMainLooper())

    private fun getAgreementList() {
        // Both keys are written on every launch, before the agreement check. The web page
        // therefore has an address for them before any remote config is fetched, and
        // WeActivity.getAgreement may later overwrite them.
        MmkvUtil.set("user_agreement",
            "https://h5.agreement.example/protocol-config/camera_jm_zyspmy/baffd3a02e984ee5aefb693ffd6d312a.html")
        MmkvUtil.set("privacy_agreement","https://h5.agreement.example/protocol-config/camera_jm_zyspmy/cdd9cc40153f469cbd653f6295fc641f.html")
    }

    override fun initVM(): SplashViewModel = getViewModel()

    override fun setLayoutId(): Int = R.layout.activity_splash

    override fun initD() {

    }
    override fun initV(savedInstanceState: Bundle?) {
        getAgreementList()
        // A stored agreement skips the dialog entirely.
        if(AgreementConfig.isAgreed()){
            next()
        }else{
            AgreementDialog.showAgreementDialog(this,object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // The agreement is recorded before continuing, so later launches take the
                    // branch above.
                    AgreementConfig.setAgreed(true)
                    next()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }


    private fun initUM() {
    }

    override fun startObserve() {

    }

    fun next() {
        (QBMyApplication.getContext() as QBMyApplication).initSdk()
        // A delay of 2000 ms keeps the splash visible. If the activity is destroyed first,
        // onDestroy removes the task.
        mHandler.postDelayed(mGoMainTask, 2000)
    }

    /**
     * 跳转到首页
     */
    private val mGoMainTask = Runnable {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        // If a MainActivity already sits in this task, the activities above it are cleared rather
        // than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when(event.keyCode){
            // Consuming back means the user cannot leave while the dialog is open or the delayed
            // jump is pending.
            KeyEvent.KEYCODE_BACK-> true
            else-> super.onKeyDown(keyCode, event)
        }
    }
}
