package com.velbedor.image.creation.app

import android.app.Application
import android.content.Context

import app.di.modules.ModuleList
import app.yok.coroutine.YOkHelper

import com.gzh.base.data.YConfig
import com.umeng.commonsdk.UMConfigure
import com.velbedor.image.creation.util.ChannelUtil
import com.velbedor.image.creation.util.MmkvUtil

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class QBMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@QBMyApplication)
            modules(ModuleList.getModules())
        }
        // The channel that QBRetrofitClient sends with every request.
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
        // Umeng only keeps its settings until the user agrees; nothing is reported before initSdk.
        UMConfigure.preInit(this, UMENG_APP_KEY, ChannelUtil.getChannel(this))
    }

    /**
     * Runs once the user has agreed to the agreement, never before.
     */
    fun initSdk() {
        UMConfigure.init(this, UMENG_APP_KEY, ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        YConfig.getInstance().appSource = "camera_jm_zyspmy"
        YConfig.getInstance().version = packageManager.getPackageInfo(packageName, 0).versionName
        YConfig.getInstance().channel = ChannelUtil.getChannel(this)
        YOkHelper.start(this)
    }

    companion object {
        private const val UMENG_APP_KEY = "camera_jm_zyspmy"
        private lateinit var instance: QBMyApplication

        @JvmStatic
        fun getContext(): Context = instance
    }
}
