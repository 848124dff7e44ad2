// Stand-in for BaseRecyclerViewAdapterHelper 3's view holder (not served by any registry).
package com.chad.library.adapter.base.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)

    /** VISIBLE or INVISIBLE. */
    fun setVisible(viewId: Int, isVisible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        return this
    }
}
