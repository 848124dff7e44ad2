/*
 * Home screen fragment that turns taps on five feature tiles into a camera launch, gated by a
 * per-tile daily unlock, a single try option and runtime permissions. Each tile stores its number
 * in pos and calls showPopup. If that tile's stored unlock time falls today, showPopup goes
 * straight to checkAndRequestPermission; otherwise it shows a dialog whose buttons lead there.
 * checkAndRequestPermission requests storage and camera access together, then either opens
 * QBTakeCamActivity with the tile number as "type" or shows a tip dialog that retries the request
 * or opens settings.
 */
package com.velbedor.image.creation.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout

import com.velbedor.image.creation.R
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
import com.umeng.analytics.MobclickAgent

import java.util.Date

import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * A simple [Fragment] subclass.
 *
 */
class HomeFragmentbf : BaseFragment() {
    /**
     * Set to true at the start of every permission request.
     */
    var isOnclick = false

    /**
     * Created on first need and then reused; its listener is replaced on each show so it captures
     * the current state and pos.
     */
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null

    /**
     * Replaced with a new dialog instance on each showPopup call that reaches the dialog branch.
     */
    private var wmUseSpecialEffectDialog: QBUseSpecialEffectDialog? = null
    /**
     * Tile number, 1 to 5, from the last tap; the permission result handler writes it again.
     */
    private var pos = 1
    /**
     * Mirrors the last onHiddenChanged value and starts as true.
     */
    private var fragemntHidden = true

    /**
     * The Disposable returned by subscribe is not kept, hence the suppressed CheckResult lint.
     */
    @SuppressLint("CheckResult")
    internal fun checkAndRequestPermission(pos: Int, isShowVideo: Boolean) {
        isOnclick = true
        // The result handler receives the combined outcome of all permissions and records the tapped
        // pos before opening the camera or a dialog.
        RxPermissions(this).requestEachCombined(*permissions).subscribe { permission: Permission ->
            this.pos = pos
            when {
                // With requestEachCombined, granted is true only when all three permissions are
                // granted.
                permission.granted -> {
                    startActivity(Intent(activity, QBTakeCamActivity::class.java).apply {
                        putExtra("type", pos)
                        putExtra("isTake", true)
                    })
                }
                // At least one permission was denied but can still be asked again, so state 1
                // makes the dialog retry the request.
                permission.shouldShowRequestPermissionRationale -> {
                    showPermissionDialog(1, pos, isShowVideo)
                }
                else -> {
                    // A permission was denied with no rationale to show, so state 2 makes the
                    // dialog open the app settings instead.
                    showPermissionDialog(2, pos, isShowVideo)
                }
            }
        }
    }


    /**
     * Spread into requestEachCombined, which reports the three permissions as one result.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * state 1 makes the dialog's sure button request again; any other value opens settings through
     * PermissionUtil.
     */
    private fun showPermissionDialog(
        state: Int,
        pos: Int,
        isShowVideo: Boolean
    ) {
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = QBPermissionsTipDialogD(requireContext())
        }
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
            QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (state == 1) {
                    checkAndRequestPermission(pos, isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        wmPermissionsDialog!!.show()
    }

    override fun setLayoutResId(): Int {
        return R.layout.f_home_bf
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<RelativeLayout>(R.id.rl_home_top))
    }

    override fun initFData() {
        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_home_more),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(activity, "setting")
                    startActivity(Intent(context, SettingActivity::class.java))
                }
            })

        requireView().findViewById<RelativeLayout>(R.id.rl_fgzh).setOnClickListener {
            MobclickAgent.onEvent(activity, "fgzh")
            // Each tile writes its own number before showPopup; for example rl_hbss gives 3, which
            // later reaches QBTakeCamActivity as "type" 3.
            pos = 1
            showPopup(pos)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_rwmh).setOnClickListener {
            MobclickAgent.onEvent(activity, "rwmh")
            pos = 2
            showPopup(pos)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_hbss).setOnClickListener {
            MobclickAgent.onEvent(activity, "hbss")
            pos = 3
            showPopup(pos)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_txqw).setOnClickListener {
            MobclickAgent.onEvent(activity, "txqw")
            pos = 4
            showPopup(pos)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_txzq).setOnClickListener {
            MobclickAgent.onEvent(activity, "txzq")
            pos = 5
            showPopup(pos)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragemntHidden = hidden
    }

    fun showPopup(pos: Int) {
        // Each tile has its own key, for example "home_func_unlock_3" for pos 3; the stored millis
        // become a Date and are checked against today.
        val sqUnlock = MmkvUtil.getLong("home_func_unlock_$pos")
        if (DateUtil.isToday(Date(sqUnlock))) {
            checkAndRequestPermission(pos, false)
        } else {
            // A missing value defaults to 0, so a first run counts as not yet tried.
            var tryCount = SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
            // The try option is offered only while tryCount is 0, before the first try.
            val isTryTime = tryCount < 1

            // When the fragment is detached, activity is null and no dialog is shown.
            activity?.let {
                wmUseSpecialEffectDialog =
                    QBUseSpecialEffectDialog(it, pos, false, isTryTime).apply {
                        setOnSelectButtonListener(object :
                            QBUseSpecialEffectDialog.OnSelectQuitListener {
                            override fun sure() {
                                // Only the sure path passes isShowVideo as true; the try path
                                // passes false.
                                checkAndRequestPermission(pos, true)
                            }

                            override fun tryIt() {
                                // The new count is saved before the permission check, so the next
                                // showPopup sees it and isTryTime turns false.
                                tryCount++
                                SharedPreUtils.getInstance().setParam("tryCount", tryCount)
                                checkAndRequestPermission(pos, false)
                            }
                        })
                        show()
                    }
            }

        }
    }
}
