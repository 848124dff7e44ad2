/*
 * Shows the settings screen and wires each row to its action: about and feedback screens, privacy
 * and user agreement web pages, a personalization switch kept in MMKV, an update check, and
 * account-removal flows. The update check is a round trip: a click sends a request through the
 * MainViewModel, and the observer registered in startObserve reads the result and picks a dialog
 * or a toast. The delete-account (two confirmations) and delete-user (one confirmation) flows both
 * end by posting the shared mGoUnlockTask on mHandler2. That task clears stored consent and data
 * three seconds later and closes every activity.
 */
package com.velbedor.image.creation.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.velbedor.image.creation.R;
import com.velbedor.image.creation.config.AgreementConfig;
import com.velbedor.image.creation.bean.QBUpdateInfoBean;
import com.velbedor.image.creation.bean.QBUpdateRequest;
import com.velbedor.image.creation.dialog.QBDeleteDialog;
import com.velbedor.image.creation.dialog.QBDeleteUserDialog;
import com.velbedor.image.creation.dialog.QBNewVersionDialog;
import com.velbedor.image.creation.model.MainViewModel;
import com.velbedor.image.creation.ui.base.BaseVMActivity;
import com.velbedor.image.creation.ui.webview.WebConfig;
import com.velbedor.image.creation.util.AppSizeUtils;
import com.velbedor.image.creation.util.ChannelUtil;
import com.velbedor.image.creation.util.MmkvUtil;
import com.velbedor.image.creation.util.RxUtils;
import com.velbedor.image.creation.util.SharedPreUtils;
import com.velbedor.image.creation.util.StatusBarUtil;
import com.velbedor.image.creation.util.XIActivityUtil;

import kotlin.jvm.internal.Intrinsics;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.internal.Reflection;

/**
 * The base class supplies the layout id, view setup, observer registration and ViewModel creation
 * through the overridden hooks; getMViewModel returns the instance built in initVM.
 */
public final class SettingActivity extends BaseVMActivity<MainViewModel> {
    /**
     * Rebuilt on every update result that reports a newer version; the field only holds the latest
     * one.
     */
    @Nullable
    private QBNewVersionDialog versionDialogWm;
    /**
     * First confirmation of the delete-account flow, created on first click and reused afterwards.
     */
    @Nullable
    private QBDeleteDialog unRegistAccountDialog;
    /**
     * Second confirmation, reached only from the first dialog's agree callback.
     */
    @Nullable
    private QBDeleteDialog unRegistAccountDialogTwo;
    @Nullable
    private QBDeleteUserDialog deleteUserDialog;

    /**
     * Bound to the main looper, so the delayed reset task runs on the UI thread.
     */
    Handler mHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Reset task posted by both confirmation flows. Removing all callbacks first drops any other
     * pending copy. If both flows were confirmed within three seconds, the first run cancels the
     * second post, so the reset happens once.
     */
    final Runnable mGoUnlockTask = () -> {
        this.mHandler2.removeCallbacksAndMessages(null);
        // Clears the stored permission value and the agreement flag before wiping preferences and
        // closing every activity, so the next launch starts without recorded consent.
        MmkvUtil.set("permission", 0L);
        AgreementConfig.INSTANCE.setAgreed(false);
        MmkvUtil.set("person_p", Boolean.FALSE);
        SharedPreUtils.getInstance().clearAllData();
        XIActivityUtil.Companion_2.getINSTANCE().popAllActivity();
    };

    @Override
    public void initD() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initV(@Nullable Bundle savedInstanceState) {

        // Pads the top bar to clear the status bar.
        StatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout)findViewById(R.id.rl_pro_top));
        StatusBarUtil.INSTANCE.darkMode(this, false);

        ((TextView) findViewById(R.id.tv_version)).setText("V " + AppUtils.getAppVersionName());

        // Every row handler is registered through RxUtils.doubleClick rather than a plain click
        // listener.
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_about), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                startActivity(new Intent(SettingActivity.this, QBAboutUsActivity.class));
            }

        });

        ((CheckBox)findViewById(R.id.cb_switch)).setChecked(MmkvUtil.getBoolean("person_p"));
        ((CheckBox)findViewById(R.id.cb_switch)).setOnCheckedChangeListener((button, isChecked) -> {
            MmkvUtil.set("person_p", isChecked);
        });
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_ys), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                WebConfig.INSTANCE.showWeb(SettingActivity.this, "privacy_agreement",
                        "隐私政策", 0);
            }

        });
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_xy), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                WebConfig.INSTANCE.showWeb(SettingActivity.this, "user_agreement",
                        "用户协议", 0);
            }

        });
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_fb), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                startActivity(new Intent(SettingActivity.this, QBFeedbackActivity.class));
            }

        });
        RxUtils.INSTANCE.doubleClick((ImageView)findViewById(R.id.iv_back), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                SettingActivity.this.finish();
            }

        });
        // Builds the update request with a fixed app source, the current channel and the config
        // key. The answer arrives asynchronously through the getUpdateResult observer set in
        // startObserve.
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_update), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                QBUpdateRequest qBUpdateRequest = new QBUpdateRequest();
                qBUpdateRequest.setAppSource("camera_jm_zyspmy");
                qBUpdateRequest.setChannelName(ChannelUtil.getChannel(SettingActivity.this));
                qBUpdateRequest.setConfigKey("version_message_info");
                SettingActivity.this.getMViewModel().getUpdate(qBUpdateRequest);
            }
        });
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_delete), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // Created lazily; the agree listener is replaced on every click, so only one
                // listener is active.
                if (SettingActivity.this.unRegistAccountDialog == null) {
                    unRegistAccountDialog = new QBDeleteDialog(SettingActivity.this, 0);
                }
                QBDeleteDialog qBDeleteDialog = unRegistAccountDialog;
                Intrinsics.checkNotNull(qBDeleteDialog);
                qBDeleteDialog.setSurekListen(new QBDeleteDialog.OnClickListen() {
                    @Override
                    public void onClickAgree() {
                        // Agreeing in the first dialog only opens the second one; nothing is
                        // cleared yet.
                        showUnRegistAccoutTwo();
                    }
                });
                Dialog dialog = unRegistAccountDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
            }
        });
        RxUtils.INSTANCE.doubleClick((RelativeLayout)findViewById(R.id.rl_delete_user), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // Same lazy create-and-reuse pattern as the delete-account dialog. This flow needs
                // a single confirmation.
                if (deleteUserDialog == null) {
                    deleteUserDialog = new QBDeleteUserDialog(SettingActivity.this);
                }
                QBDeleteUserDialog qBDeleteUserDialog = deleteUserDialog;
                Intrinsics.checkNotNull(qBDeleteUserDialog);
                qBDeleteUserDialog.setSureListen(new QBDeleteUserDialog.OnClickListen() {
                    @Override
                    public void onClickSure() {
                        Toast.makeText(SettingActivity.this,
                                "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                        // Delays the reset by 3000 ms so the toast can be seen before all
                        // activities are popped.
                        mHandler2.postDelayed(mGoUnlockTask, 3000L);
                    }
                });
                Dialog dialog = deleteUserDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
            }
        });
    }

    /**
     * Second step of account deletion, built with mode 1 where the first step uses mode 0. Its
     * confirmation posts the same delayed reset as the delete-user flow.
     */
    public final void showUnRegistAccoutTwo() {
        if (this.unRegistAccountDialogTwo == null) {
            this.unRegistAccountDialogTwo = new QBDeleteDialog(this, 1);
        }
        QBDeleteDialog qBDeleteDialog = this.unRegistAccountDialogTwo;
        Intrinsics.checkNotNull(qBDeleteDialog);
        qBDeleteDialog.setSurekListen(new QBDeleteDialog.OnClickListen() {
            @Override
            public void onClickAgree() {
                Toast.makeText(SettingActivity.this, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                mHandler2.postDelayed(mGoUnlockTask, 3000L);
            }
        });
        Dialog dialog = this.unRegistAccountDialogTwo;
        Intrinsics.checkNotNull(dialog);
        dialog.show();
    }

    @Override
    public void startObserve() {
        // The observer is registered only when the ViewModel exists; otherwise update results are
        // never handled.
        MainViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.getUpdateResult().observe(this, updateBean -> {
                // The config value is parsed before the status is checked, so a non-JSON value
                // fails here even when the status is not 1.
                QBUpdateInfoBean data = new Gson().fromJson(updateBean.getConfigValue(), QBUpdateInfoBean.class);
                // Only status 1 is read as a usable answer. Any other status falls through to the
                // "already latest" toast at the end.
                if (updateBean.getStatus() == 1) {
                    // With status 1 but no parsed data or no versionId, the observer returns
                    // without showing anything.
                    if (data != null && data.getVersionId() != null) {
                        // Compares the installed version name with the server's versionId; when
                        // isUpdata is false the user gets the "already latest" toast.
                        if (AppSizeUtils.Companion.isUpdata(AppUtils.getAppVersionName(),
                                data.getVersionId())) {
                            String versionId = data.getVersionId();
                            // Each field must be non-null. A response with a newer version but,
                            // for example, no downloadUrl throws here instead of showing a dialog.
                            Intrinsics.checkNotNull(versionId);
                            String versionBody = data.getVersionBody();
                            Intrinsics.checkNotNull(versionBody);
                            String downloadUrl = data.getDownloadUrl();
                            Intrinsics.checkNotNull(downloadUrl);
                            String mustUpdate = data.getMustUpdate();
                            Intrinsics.checkNotNull(mustUpdate);
                            versionDialogWm = new QBNewVersionDialog(this, versionId,
                                    versionBody, downloadUrl, mustUpdate);
                            QBNewVersionDialog qBNewVersionDialog = versionDialogWm;
                            Intrinsics.checkNotNull(qBNewVersionDialog);
                            qBNewVersionDialog.show();
                        } else {
                            ToastUtils.showShort("您已是最新版本");
                        }
                        return;
                    }
                    return;
                }
                ToastUtils.showShort("您已是最新版本");
            });
        }
    }

    @Override
    public MainViewModel initVM() {
        // Obtains the MainViewModel from Koin for this activity as lifecycle owner, passing no
        // qualifier and no parameters.
        return (MainViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(MainViewModel.class),
                null, null);
    }
}
