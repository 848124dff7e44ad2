/*
 * Shows the user's saved pictures in a three-column grid where they can view, select and delete
 * them, and checks storage and camera permissions before it opens the camera or picture picker.
 * The picture paths come from the string list stored under "templates" by SharedPreUtils. getData
 * keeps only the paths whose files still exist and puts them in the shared dataList that the
 * adapter draws. An edit toggle turns on selection mode: taps collect paths in
 * chooseDeletePicture, and the delete button, after a confirm dialog, saves the smaller list and
 * reloads. initFView must run before getData, because getData and the click handlers use the
 * adapter it creates.
 */
package com.velbedor.image.creation.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velbedor.image.creation.R
import com.velbedor.image.creation.adapter.QBMinePictureAdapter
import com.velbedor.image.creation.bean.QBMinePicBean
import com.velbedor.image.creation.dialog.QBMineDeleteDialog
import com.velbedor.image.creation.dialog.QBPermissionsTipDialogD
import com.velbedor.image.creation.ui.base.BaseFragment
import com.velbedor.image.creation.ui.camera.QBSelectPictureActivity
import com.velbedor.image.creation.ui.camera.QBTakeCamActivity
import com.velbedor.image.creation.util.PermissionUtil
import com.velbedor.image.creation.util.RxUtils
import com.velbedor.image.creation.util.SharedPreUtils
import com.velbedor.image.creation.util.StatusBarUtil
import com.tbruyelle.rxpermissions3.RxPermissions

import java.io.File

class MeFragment : BaseFragment() {
    /**
     * Created in initFView; getData and the click handlers use !! on it, so none of them may run
     * before that.
     */
    var dMinePictureAdapter: QBMinePictureAdapter? = null
    /**
     * True while the grid is in selection mode, where item taps toggle selection instead of
     * opening the picture.
     */
    var isEdit = false
    var wmMineDeleteDialog:QBMineDeleteDialog?= null
    private var wmPermissionsDialog: QBPermissionsTipDialogD?=null
    /**
     * Set to the requested type on every permission result before the when below reads it, so its
     * starting value of 1 never reaches that branch.
     */
    private var pos = 1
    override fun setLayoutResId(): Int = R.layout.fragment_mine
    /**
     * Paths picked for deletion, in tap order; a path is in it at most once, because a second tap
     * on the same item removes it.
     */
    val chooseDeletePicture = mutableListOf<String>()
    /**
     * The same list instance is passed to the adapter constructor, and getData clears and refills
     * it in place.
     */
    var dataList = mutableListOf<QBMinePicBean>()
    private val handler = Handler()

    /**
     * All three permissions are requested together, and the combined result counts as granted only
     * when every one of them is granted.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(type: Int) {
        RxPermissions(this)
            .requestEachCombined(*permissions).subscribe {
                pos = type
                if (it.granted) {
                    when (pos) {
                        1, 4, 5, 8, 2 -> {
                            startActivity(
                                Intent(
                                    activity,
                                    QBTakeCamActivity::class.java
                                ).putExtra("type", type).putExtra("isTake", true)
                            )
                        }
                        3,6,7->{
                            startActivity(
                                Intent(
                                    activity,
                                    QBSelectPictureActivity::class.java
                                ).putExtra("type", type)
                            )
                        }
                    }

                } else {
                    // With a rationale the dialog asks again (action 1); without one, its button
                    // sends the user to the app settings (action 2).
                    if(it.shouldShowRequestPermissionRationale){
                        showPermissionDialog(1,type)
                    }else{
                        showPermissionDialog(2,type)
                    }
                }
            }
    }
    private fun showPermissionDialog(action:Int, type:Int) {
        // One dialog instance is reused, and its listener is replaced on each call, so sure() acts
        // on the latest action and type.
        if (wmPermissionsDialog==null)wmPermissionsDialog= QBPermissionsTipDialogD(requireContext())
        wmPermissionsDialog!!.setOnSelectButtonListener(object : QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if(action==1){
                    checkAndRequestPermission(type)
                }else PermissionUtil.GoToSetting(activity)
            }
        })
        wmPermissionsDialog!!.show()
    }

    /**
     * Rebuilds dataList from the stored paths and skips any whose file is missing; those paths
     * stay in storage and are only left out of the grid. When nothing remains it leaves edit mode
     * and resets the edit label, delete bar and selection. Otherwise edit mode and the current
     * selection are kept as they are.
     */
    fun getData() {
        dataList.clear()
       SharedPreUtils.getInstance().getDataList("templates").forEach {
           val qbMinePicBean = QBMinePicBean()
           if(File(it).exists()) {
               qbMinePicBean.picUrl = it
               dataList.add(qbMinePicBean)
           }
       }
        if(dataList.size==0){
            isEdit = false
            requireView().findViewById<TextView>(R.id.tv_edit).visibility=GONE
            requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
            requireView().findViewById<TextView>(R.id.tv_edit).setDrawableLeft(resources.getDrawable(R.drawable.ic_jr_edit))
            requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                "未选择照片"
            dMinePictureAdapter!!.isEdit(false)
            dMinePictureAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        }else{
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = VISIBLE
        }
        // This is the same list the adapter already holds, so the notify is what redraws the whole
        // grid; when the list is empty the adapter shows the empty view set in initFView.
        dMinePictureAdapter!!.data = dataList
        dMinePictureAdapter!!.notifyDataSetChanged()
    }

    override fun initFData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The Handler takes the main looper because the fragment is created on the UI
                    // thread. After 2000 ms it stops the spinner and reloads the list, unless the
                    // view has been destroyed first.
                    handler.postDelayed({
                        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing =
                            false
                        getData()
                    }, 2000)
                }

            })

        // Leaving edit mode clears the selection both here and in the adapter, and entering it
        // starts with nothing selected, so the count label is reset in both branches.
        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
           if(isEdit){
               isEdit = false
               requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
               requireView().findViewById<TextView>(R.id.tv_edit).setDrawableLeft(resources.getDrawable(R.drawable.ic_jr_edit))
               requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility =
                   View.GONE
               requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                   "未选择照片"
               chooseDeletePicture.clear()
               dMinePictureAdapter!!.setAllPictureNoChoose()
               dMinePictureAdapter!!.isEdit(isEdit)
               dMinePictureAdapter!!.notifyDataSetChanged()
           }else{
               isEdit = true
               requireView().findViewById<TextView>(R.id.tv_edit).text = "取消"
               requireView().findViewById<TextView>(R.id.tv_edit).setDrawableLeft(resources.getDrawable(R.drawable.qb_ic_cancel_edit))
               requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility =
                   View.VISIBLE
               requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                   "未选择照片"
               dMinePictureAdapter!!.isEdit(isEdit)
               dMinePictureAdapter!!.notifyDataSetChanged()
           }
        }
        // With nothing selected the button only shows a toast and opens no dialog.
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (chooseDeletePicture.size>0) {
                if(wmMineDeleteDialog==null) wmMineDeleteDialog = QBMineDeleteDialog(activity!!)
                    wmMineDeleteDialog!!.setOnSelectButtonListener(object :
                        QBMineDeleteDialog.OnSelectQuitListener {
                        override fun sure() {
                            // The stored list is edited in place before being saved back
                            val storedPaths = SharedPreUtils.getInstance().getDataList("templates")
                            // removeAll drops every stored occurrence of each selected path, so
                            // duplicates in storage go too: stored [a, b, a] with a selected
                            // leaves [b].
                            storedPaths.removeAll(chooseDeletePicture)
                            SharedPreUtils.getInstance().setDataList("templates",storedPaths)
                            requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                                "未选择照片"
                            chooseDeletePicture.clear()
                            // getData reloads from the list just saved, and if that list shows no
                            // existing files it also leaves edit mode.
                            getData()
                            dMinePictureAdapter!!.setAllPictureNoChoose()
                            ToastUtils.showShort("删除成功")

                        }
                    })
                    wmMineDeleteDialog!!.show()
                } else ToastUtils.showShort("请先选择要删除的图片~")
            }
        })
    }


    override fun initFView() {
        StatusBarUtil.setPaddingSmart(
            activity!!,
            requireView().findViewById<RelativeLayout>(R.id.rl)
        )
        StatusBarUtil.darkMode(activity!!)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).layoutManager =
            GridLayoutManager(activity!!, 3)
        // The adapter shares dataList, which is still empty here until getData fills it at the end
        // of this method.
        dMinePictureAdapter = QBMinePictureAdapter(activity!!, dataList)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).adapter =
            dMinePictureAdapter
        val emptyView: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_d, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text="暂无照片内容\n快去首页试用特色相机吧"
        dMinePictureAdapter!!.setEmptyView(emptyView)
        dMinePictureAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            // In edit mode a tap toggles the path in chooseDeletePicture and the adapter's mark at
            // position i; outside edit mode it opens the picture, passing its path as the "url"
            // extra.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
               val qbMinePicBean = adapter.data[i] as QBMinePicBean
                if(isEdit){

                    if(!chooseDeletePicture.contains(qbMinePicBean.picUrl)){
                       chooseDeletePicture.add(qbMinePicBean.picUrl!!)
                        dMinePictureAdapter!!.setChooseDeletePicture(i,true)
                    }else{
                        chooseDeletePicture.remove(qbMinePicBean.picUrl)
                        dMinePictureAdapter!!.deleteChooseDeletePicture(i)
                    }
                    dMinePictureAdapter!!.notifyItemChanged(i)
                    // The label tracks the selection size; after two pictures are picked it reads
                    // 选择2张照片, and at zero it goes back to the "none selected" text.
                    if(chooseDeletePicture.size==0){
                        requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                    }else requireView().findViewById<TextView>(R.id.tv_delete_number).text = "选择${chooseDeletePicture.size}张照片"
                }else{
                    startActivity(
                        Intent(
                            context!!,
                            QBShowPicActivity::class.java
                        ).putExtra("url", qbMinePicBean.picUrl)
                    )
                }
            }

        })
getData()
    }



    override fun onDestroyView() {
        // Passing null drops every pending callback on this handler, so a refresh posted less than
        // 2000 ms before the view goes away never calls requireView on a destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the fragment resumes, such as when an activity started from
        // here closes; it is skipped until initFView has created the adapter.
        if(dMinePictureAdapter!=null) getData()
    }
}
