/*
 * Collects a feedback text, an 11-digit mobile number and a category choice, checks them, and
 * passes a Feedback object to FeedbackViewModel. initV attaches every listener: the radio group
 * updates feedbackType and the button colours, and the commit handler reads feedbackType when it
 * builds the request. The result comes back through the view model's LiveData, which startObserve
 * watches; a toast is shown and the activity closes. A separate contact dialog, built on demand,
 * copies a fixed text to the clipboard.
 */
package com.velbedor.image.creation.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.velbedor.image.creation.R
import com.velbedor.image.creation.bean.Feedback
import com.velbedor.image.creation.model.FeedbackViewModel
import com.velbedor.image.creation.ui.base.BaseVMActivity
import com.velbedor.image.creation.util.StatusBarUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

import org.koin.androidx.viewmodel.ext.android.getViewModel

class QBFeedbackActivity : BaseVMActivity<FeedbackViewModel>() {
    /**
     * Created on the first showContact call and kept for later calls, so repeated taps reuse one
     * Dialog instance.
     */
    private var mDialog: Dialog? = null
    /**
     * Category code sent with the feedback. It starts at 1, the same value the rb_jy branch sets,
     * and only the radio group listener below changes it.
     */
    var feedbackType = 1

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true);

        findViewById<TextView>(R.id.tv_title).text = "意见反馈"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Shows a toast on every change while the field holds 200 or more characters. Deleting
            // from 205 down to 201 still shows it. This listener does not shorten the text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // 选中项文字高亮，其余恢复默认颜色
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each branch sets its own code (rb_gz 3, rb_ts 2, rb_jy 1, rb_qt 99). It colours
                // only the checked button black and the other three color_9.
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.black))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_9))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.black))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_9))
                }
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.black))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_9))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_9))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.black))
                }
            }
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The number must be exactly 11 characters long and must pass isMobileNO. For example,
            // "13812345678" passes, and "12812345678" fails on its second digit. Returning here
            // skips every later check, so a bad number never reaches the view model.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11
                || !isMobileNO(findViewById<EditText>(R.id.et_phone).text.toString())
            ) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Trimming with it <= ' ' removes leading and trailing spaces and control characters,
            // so content made only of whitespace counts as empty.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
                || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })) {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
            }else if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                // Builds the request from the trimmed inputs and the current feedbackType. The
                // reply does not come from this call; it arrives through getFeedbackResult, which
                // startObserve observes.
                val feedback = Feedback()
                // app名称
                feedback.appSource = "camera_jm_zyspmy"
                // 版本号
                feedback.appVersion = AppUtils.getAppVersionName()
                // 设备id
                feedback.deviceId = ""
                // 反馈内容
                feedback.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                // 联系方式
                feedback.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                feedback.feedbackType = feedbackType

                mViewModel.feedback(feedback)
            } else {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
            }
        }

        // 联系客服
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    private fun showContact() {

        // Only the Dialog object is reused. Its content view and click listeners are set again on
        // each call, so the handlers always bind to the views just inflated.
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.MyDialog)
        }
        mDialog!!.setContentView(R.layout.layout_show_contact)

        mDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
            mDialog!!.dismiss()
        }

        mDialog!!.findViewById<View>(R.id.rl_contact1).setOnClickListener {
            // Places the fixed text on the clipboard as plain text and confirms with a toast. The
            // dialog stays open until it is closed or the user taps outside it.
            val cmb = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "1234567890"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }

        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    fun isMobileNO(mobiles: String?): Boolean {
        return try {
            // The pattern needs a leading 1, then a digit from 3 to 9, then nine more digits, 11
            // characters in all. Pattern.matcher throws on a null input, and the catch turns that
            // into false.
            val p = Pattern.compile("^1[3-9]\\d{9}$")
            val m: Matcher = p.matcher(mobiles)
            m.matches()
        } catch (e: Exception) {
            false
        }
    }

    override fun initD() {

    }

    override fun startObserve() {
        // Every emitted result string is shown as a toast and then closes the activity, whatever
        // the result says.
        mViewModel.getFeedbackResult().observe(this) {
            ToastUtils.showShort(it)
            finish()
        }
    }

    /**
     * Resolves the view model through Koin with no qualifier and no parameters.
     */
    override fun initVM(): FeedbackViewModel =
        getViewModel(FeedbackViewModel::class, null, null)

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
