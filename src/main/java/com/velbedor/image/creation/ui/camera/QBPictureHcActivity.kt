/*
 * Shows a picked image while it is compressed, Base64-encoded and sent to one of five
 * image-processing endpoints chosen by the intent's type extra, then saves the returned image and
 * lets the user go on to a result screen. initV reads type and imageUri, previews the image and
 * starts a loading animation. initD compresses the same file with Luban, and its success callback
 * builds a parameter map and calls the request method matching type. Each request method runs in a
 * Main-dispatcher coroutine kept in lanuch, fills configs and savePath and calls updateUi; the
 * unlock view navigates only once savePath is set.
 */
package com.velbedor.image.creation.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.velbedor.image.creation.R
import com.velbedor.image.creation.bean.QBComic
import com.velbedor.image.creation.net.QBApiConfigKt.OTHER_URL
import com.velbedor.image.creation.net.QBRetrofitClient
import com.velbedor.image.creation.ui.base.BaseActivity
import com.velbedor.image.creation.util.Base64Util
import com.velbedor.image.creation.util.FileUtils
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.util.RxUtils
import com.velbedor.image.creation.util.StatusBarUtil

import java.io.File
import java.net.UnknownHostException
import java.util.LinkedHashMap

import com.blankj.utilcode.util.ToastUtils

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QBPictureHcActivity : BaseActivity() {
    /**
     * Nothing here posts to this handler, but onDestroy clears any callbacks and messages queued
     * on it.
     */
    private val mHandler = Handler()
    var mImageUri: String? = null
    /**
     * Holds the latest request coroutine so onDestroy can cancel it; each request method
     * overwrites it.
     */
    var lanuch: Job? =null
    /**
     * Path of the saved result image; it stays null until a request succeeds, and
     * toPictureComposition does nothing while it is null.
     */
    var savePath: String? = null
    /**
     * Source image path from the intent; initD compresses this file, and type 5 forwards it to the
     * next screen as firstImage.
     */
    var imageUri: String? = null
    /**
     * Picks both the endpoint and the next screen: 1 style transfer with the cartoon option, 2
     * selfie anime, 3 colourize, 4 dehaze, 5 contrast enhance; it is 1 when the extra is absent.
     */
    var type = 1
    /**
     * Latest response; its log_id decides whether to finish, and its image field carries the
     * Base64 result.
     */
    var configs: QBComic? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_picture_hc
    }

    override fun initV(savedInstanceState: Bundle?) {

        val layout = findViewById<RelativeLayout>(R.id.rl)

        StatusBarUtil.setPaddingSmart(this, layout)
        type = intent.getIntExtra("type", 1)
        // Read here as well as below so that initD can compress the file even though the preview
        // code uses its own local copy.
        imageUri = intent?.getStringExtra("imageUri")
        // The preview and the animation start only when the imageUri extra is present.
        intent?.let {
            it.getStringExtra("imageUri")?.let {
                toCreateComicImage(it)
            }
        }

        // The unlock view is wired through RxUtils.doubleClick and calls toPictureComposition.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_view_unlock_video), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPictureComposition()
            }
        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
           finish()
        }
    }

    /**
     * Loads the source image into the preview with Glide and starts the Lottie animation, which
     * updateUi later pauses and hides.
     */
    private fun toCreateComicImage(result: String) {
        mImageUri = result
        Glide.with(this).load(mImageUri).into(findViewById<ImageView>(R.id.iv_picture))
        findViewById<LottieAnimationView>(R.id.iv_composition).setAnimation("xjsm.json")
        findViewById<LottieAnimationView>(R.id.iv_composition).playAnimation()
    }

    private fun toPictureComposition() {

        // A click before the result is saved is ignored, so the user stays on this screen.
        if (savePath != null) {
            when (type) {
                // Types 1 to 4 pass only the result path; type 5 also passes the original image so
                // the next screen has both.
                1, 2, 3, 4 -> {
                    val it = Intent(this@QBPictureHcActivity, QBResultCameraActivity::class.java)
                    it.putExtra("savePath", savePath)
                    startActivity(it)
                }
                5 -> {
                    val it = Intent(this@QBPictureHcActivity, QBImgEnhanceActivity::class.java)
                    it.putExtra("savePath", savePath)
                    it.putExtra("firstImage", imageUri)
                    startActivity(it)
                }
            }

            // Finishes after any non-null savePath, even when type matched no branch and nothing
            // was started.
            finish()

        }


    }

    /**
     * Depends on imageUri having been read from the intent in initV. With Luban's custom gear, the
     * compressed file's bytes go into the request in onSuccess.
     */
    override fun initD() {
        Luban.compress(this, FileUtils.getFileByPath(imageUri)).putGear(Luban.CUSTOM_GEAR)
            .launch(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    // Reads the compressed file's bytes and Base64-encodes them; every branch puts
                    // this string under the image key.
                    var base64 = Base64Util.encode(FileUtils.readFileByBytes(file?.absolutePath));
                    when (type) {

                        // Only type 1 adds the option key; any type outside 1 to 5 sends no
                        // request, so savePath stays null.
                        1 -> {
                            val params: MutableMap<String, Any> = LinkedHashMap()
                            params["image"] = base64!!
                            params["option"] = "cartoon"
                            params["access_token"] = MmkvUtil.getString("access_token")
                            getStyleTranse(params)
                        }
                        2 -> {
                            val params: MutableMap<String, Any> = LinkedHashMap()
                            params["image"] = base64!!
                            params["access_token"] = MmkvUtil.getString("access_token")
                            getSelfieAnime(params)
                        }
                        3 -> {
                            val params: MutableMap<String, Any> = LinkedHashMap()
                            params["image"] = base64!!
                            params["access_token"] = MmkvUtil.getString("access_token")
                            getColourize(params)
                        }
                        4 -> {
                            val params: MutableMap<String, Any> = LinkedHashMap()
                            params["image"] = base64!!
                            params["access_token"] = MmkvUtil.getString("access_token")
                            getDehaze(params)
                        }
                        5 -> {
                            val params: MutableMap<String, Any> = LinkedHashMap()
                            params["image"] = base64!!
                            params["access_token"] = MmkvUtil.getString("access_token")
                            getContrastEnhance(params)
                        }

                    }
                }

                // A compression error only dismisses the progress dialog: no request is sent and
                // the screen stays open.
                override fun onError(e: Throwable?) {
                    dismissProgressDialog()
                }

            })


    }

    /**
     * Fetches the response on the Main dispatcher, so finish and updateUi can touch views
     * directly.
     */
    fun getStyleTranse(params: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = QBRetrofitClient(OTHER_URL).getService().getStyleTranse(params)

                // A log_id of exactly 18 finishes without saving anything; a null log_id goes on
                // to decoding.
                if (configs!!.log_id  != null&&   configs!!.log_id!!  ==  18L){
                    finish()
                }else {

                    // Decodes the Base64 image to bytes, turns them into a bitmap and saves it;
                    // the returned path becomes savePath and enables navigation.
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(
                            Base64Util.decode(
                                configs!!.image
                            )
                        ), this@QBPictureHcActivity)
                    // Runs only after savePath is assigned, so the unlock header appears only when
                    // a click can navigate.
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                // Any other failure, including a null response or image hitting a non-null
                // assertion, closes the screen with no message.
                finish()
            }



        }


    }

    /**
     * Same flow as getStyleTranse, but calls the getSelfieAnime endpoint.
     */
    fun getSelfieAnime(params: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = QBRetrofitClient(OTHER_URL).getService().getSelfieAnime(params)


                if (configs!!.log_id  != null&&   configs!!.log_id!!  ==  18L){
                    finish()
                }else {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(
                            Base64Util.decode(
                                configs!!.image
                            )
                        ), this@QBPictureHcActivity)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }



        }
    }


    /**
     * Same flow as getStyleTranse, but calls the getColourize endpoint.
     */
    fun getColourize(params: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = QBRetrofitClient(OTHER_URL).getService().getColourize(params)

                if (configs!!.log_id  != null&&   configs!!.log_id!!  ==  18L){
                    finish()
                }else {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(
                            Base64Util.decode(
                                configs!!.image
                            )
                        ), this@QBPictureHcActivity)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }



        }
    }


    /**
     * Same flow as getStyleTranse, but calls the getDehaze endpoint.
     */
    fun getDehaze(params: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = QBRetrofitClient(OTHER_URL).getService().getDehaze(params)

                if (configs!!.log_id  != null&&   configs!!.log_id!!  ==  18L){
                    finish()
                }else {

                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(
                            Base64Util.decode(
                                configs!!.image
                            )
                        ), this@QBPictureHcActivity)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }



        }
    }


    /**
     * Same flow as getStyleTranse, but calls the getContrastEnhance endpoint; its result leads to
     * the enhance screen.
     */
    fun getContrastEnhance(params: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = QBRetrofitClient(OTHER_URL).getService().getContrastEnhance(params)

                if (configs!!.log_id  != null&&   configs!!.log_id!!  ==  18L){
                    finish()
                }else {

                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(
                            Base64Util.decode(
                                configs!!.image
                            )
                        ), this@QBPictureHcActivity)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }



        }
    }

    /**
     * Swaps the loading state for the result state: it stops and hides the animation and tip and
     * shows the top bar.
     */
    fun updateUi(){
        findViewById<LottieAnimationView>(R.id.iv_composition).pauseAnimation()
        findViewById<LottieAnimationView>(R.id.iv_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_composition_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_title_top).visibility = View.VISIBLE

    }

    /**
     * Stops the animation and cancels the running request so the coroutine cannot call finish or
     * updateUi after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(R.id.iv_composition).cancelAnimation()
        lanuch?.let {
            it.cancel()
        }

        mHandler.removeCallbacksAndMessages(null)
    }
}
