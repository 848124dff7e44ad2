/*
 * Shows a swipeable row of drawable resources, one full-size, center-cropped ImageView per page.
 * setData installs an adapter built over the given resource ids. ViewPager then asks that adapter
 * to create pages as they near the screen and to remove them as they leave.
 */
package com.velbedor.image.creation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager of pictures, one page per drawable.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Each call replaces the adapter and its pages; an empty list gives a pager with no pages.
     */
    fun setData(images: List<Int>) {
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches a page to its view.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageResource(images[position])
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            // The key passed back is the view made in instantiateItem, so removing it detaches
            // that page.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }
}
