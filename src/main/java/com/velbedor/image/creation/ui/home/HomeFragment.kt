/*
 * Shows the home screen and turns a tap on a feature tile, or one of three EventBus events, into a
 * numbered feature type. That type goes through showPopup, which skips straight to the permission
 * request if the feature was unlocked today and otherwise shows a use dialog first.
 * checkAndRequestPermission then requests storage and camera access and, when granted, opens
 * QBTakeCamActivity with the type. EventBus registration is made in initFView and removed in
 * onDestroyView, so events reach this fragment only while its view exists.
 */
package com.velbedor.image.creation.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.velbedor.image.creation.R
import com.velbedor.image.creation.bean.SwichEvent
import com.velbedor.image.creation.bean.SwichEvent2
import com.velbedor.image.creation.bean.SwichEvent3
import com.velbedor.image.creation.dialog.QBPermissionsTipDialogD
import com.velbedor.image.creation.dialog.QBUseSpecialEffectDialog
import com.velbedor.image.creation.ui.base.BaseFragment
import com.velbedor.image.creation.ui.camera.QBTakeCamActivity
import com.velbedor.image.creation.ui.mine.SettingActivity
import com.velbedor.image.creation.util.DateUtil
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.util.PermissionUtil
import com.velbedor.image.creation.util.RxUtils
import com.velbedor.image.creation.util.SharedPreUtils
import com.velbedor.image.creation.util.StatusBarUtil
import com.velbedor.image.creation.view.BannerViewPager
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.tbruyelle.rxpermissions3.RxPermissions

class HomeFragment:BaseFragment() {
    /**
     * Created on first need and then reused; its listener is replaced on every show so the
     * callback uses the current code and type.
     */
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null
    var isOnclick = false
    private var wmUseSpecialEffectDialog: QBUseSpecialEffectDialog? = null
    /**
     * Last chosen feature type, starting at 1; click handlers set it, and so does the permission
     * callback.
     */
    private var pos = 1
    private var fragemntHidden = true

    /**
     * The returned subscription is not kept, hence the suppressed CheckResult warning.
     */
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(type: Int, isShowVideo: Boolean) {
        isOnclick = true
        // requestEachCombined emits one combined result for all three permissions: granted only if
        // every one is granted, and shouldShowRequestPermissionRationale true if at least one can
        // still be asked for.
        RxPermissions(this).requestEachCombined(*permissions).subscribe{
            pos = type
            if (it.granted) {
                // The capture activity reads the feature as "type"; isShowVideo is not put in the
                // intent.
                val intent = Intent(activity, QBTakeCamActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("isTake", true)
                startActivity(intent)
            } else {
                // Code 1 (can ask again) makes the dialog retry the request with the same
                // arguments; code 2 (cannot ask again) makes it open system settings instead.
                if (it.shouldShowRequestPermissionRationale) {
                    showPermissionDialog(1, type, isShowVideo)
                } else {
                    showPermissionDialog(2, type, isShowVideo)
                }
            }
        }
    }

    /**
     * Set when the fragment is constructed, so it is ready before any click can call
     * checkAndRequestPermission.
     */
    val permissions =  arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    private fun showPermissionDialog(code: Int, type: Int, isShowVideo: Boolean) {
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = QBPermissionsTipDialogD(requireContext())
        }
        wmPermissionsDialog!!.setOnSelectButtonListener(object : QBPermissionsTipDialogD.OnSelectQuitListener{
            override fun sure() {
                if (code == 1) {
                    checkAndRequestPermission(type, isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        wmPermissionsDialog!!.show()
    }

    /**
     * Each tile stores a fixed type in pos and opens its flow: 1, 2, 3, 6, 7, 8, 9, 10 and 11 for
     * the import button; the analytics names need not match the view ids.
     */
    override fun initFData() {
        val more = requireView().findViewById<TextView>(R.id.iv_home_more)
        // The settings entry goes through RxUtils.doubleClick rather than a plain click listener.
        RxUtils.doubleClick(more, object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(activity,"setting")
                val intent = Intent(context, SettingActivity::class.java)
                startActivity(intent)
            }

        })

        requireView().findViewById<LinearLayout>(R.id.rl_fgzh).setOnClickListener {
            MobclickAgent.onEvent(activity,"fgzh")
            pos = 1
            showPopup(pos)
        }

        requireView().findViewById<LinearLayout>(R.id.rl_rwmh).setOnClickListener {
            MobclickAgent.onEvent(activity,"rwmh")
            pos = 2
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_hbss).setOnClickListener {
            MobclickAgent.onEvent(activity,"hbss")
            pos = 3
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_bqxj).setOnClickListener {
            MobclickAgent.onEvent(activity,"bqxj")
            pos = 6
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_rxbl).setOnClickListener {
            MobclickAgent.onEvent(activity,"lnyc")
            pos = 7
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_yjkt).setOnClickListener {
            MobclickAgent.onEvent(activity,"rxkt")
            pos = 8
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_rlrh).setOnClickListener {
            MobclickAgent.onEvent(activity,"rnrh")
            pos = 9
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_znbm).setOnClickListener {
            MobclickAgent.onEvent(activity,"yjbm")
            pos = 10
            showPopup(pos)
        }
        //导入图修图
        requireView().findViewById<TextView>(R.id.tv_importPic).setOnClickListener {
            MobclickAgent.onEvent(activity,"drxt")
            pos = 11
            showPopup(pos)
        }
    }

    override fun initFView() {
        val mActivity = requireActivity()
        StatusBarUtil.setPaddingSmart(mActivity, requireView().findViewById<RelativeLayout>(R.id.rl))
        // Paired with unregister in onDestroyView, so a recreated view registers once more without
        // a duplicate registration, which EventBus rejects.
        EventBus.getDefault().register(this);
        // The banner gets five copies of the same drawable.
        val imags = ArrayList<Int>()
        imags.add(R.drawable.icon_banner2)
        imags.add(R.drawable.icon_banner2)
        imags.add(R.drawable.icon_banner2)
        imags.add(R.drawable.icon_banner2)
        imags.add(R.drawable.icon_banner2)
        requireView().findViewById<BannerViewPager>(R.id.banner).setData(imags)

    }


    override fun setLayoutResId(): Int {
       return  R.layout.f_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler shows a dialog; SwichEvent opens feature 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent) {
        Log.i("SwichEventtest", "SwichEvent here1")
        showPopup(2)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragemntHidden = hidden

    }

    fun showPopup(type: Int) {
        // One stored timestamp per type; if it falls on today, the use dialog is skipped.
        val unlockTime = MmkvUtil.getLong("home_func_unlock_$type")
        if (DateUtil.isToday(Date(unlockTime))) {
            checkAndRequestPermission(type, false)
        } else {
            // A single try counter shared by all types. isTryTime is true only while it is 0:
            // first dialog 0 < 1 gives true, and after tryIt stores 1 later dialogs get false.
            var tryCount = SharedPreUtils.getInstance()
                .getParam("tryCount", 0) as Int
            val isTryTime = tryCount < 1
            // With no attached activity, nothing is shown and no permission is requested.
            activity?.let {
                // A new dialog is built on every call, unlike the reused permission dialog.
                wmUseSpecialEffectDialog = QBUseSpecialEffectDialog(
                    it,
                    type,
                    false,
                    isTryTime
                )
                wmUseSpecialEffectDialog!!.setOnSelectButtonListener(object :
                    QBUseSpecialEffectDialog.OnSelectQuitListener {
                    override fun sure() {
                        // Confirming passes isShowVideo as true, while the trial path passes
                        // false.
                        checkAndRequestPermission(type, true)
                    }

                    override fun tryIt() {
                        // Increments the local copy read above and saves it before requesting
                        // permissions, so the trial counts even if permission is then refused.
                        tryCount++
                        SharedPreUtils.getInstance().setParam("tryCount", tryCount)
                        checkAndRequestPermission(type, false)

                    }

                })
                wmUseSpecialEffectDialog!!.show()
            }
        }
    }


    /**
     * SwichEvent2 opens feature 8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent2) {
        Log.i("SwichEventtest", "SwichEvent here1")
        showPopup(8)
    }

    /**
     * SwichEvent3 opens feature 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent3) {
        Log.i("SwichEventtest", "SwichEvent here1")
        showPopup(10)
    }
}
