/*
 * Binds each saved picture into the grid with Glide and shows its check mark only when edit mode
 * is on and its position is in the chosen set. Callers toggle edit mode and positions through the
 * setters; none of them refreshes rows, so the caller must notify the adapter for marks to change.
 */
package com.velbedor.image.creation.adapter

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velbedor.image.creation.R
import com.velbedor.image.creation.bean.QBMinePicBean

/**
 * The saved pictures in a grid; in edit mode a mark shows on each chosen position.
 */
class QBMinePictureAdapter(private val activity: Activity, list: MutableList<QBMinePicBean>) :
    BaseQuickAdapter<QBMinePicBean, BaseViewHolder>(R.layout.item_mine_picture, list) {

    private var edit = false
    /**
     * Indexes into the adapter's data list of the pictures marked for deletion; being a set,
     * adding one position twice keeps one entry.
     */
    private val chosen = mutableSetOf<Int>()

    fun isEdit(edit: Boolean) {
        this.edit = edit
    }

    fun setAllPictureNoChoose() {
        chosen.clear()
    }

    fun setChooseDeletePicture(position: Int, choose: Boolean) {
        if (choose) chosen.add(position) else chosen.remove(position)
    }

    fun deleteChooseDeletePicture(position: Int) = setChooseDeletePicture(position, false)

    override fun convert(holder: BaseViewHolder, item: QBMinePicBean) {
        Glide.with(activity).load(item.picUrl).into(holder.getView<ImageView>(R.id.iv_mine_pic))
        holder.setVisible(R.id.iv_mine_choose, edit && chosen.contains(data.indexOf(item)))
    }
}
