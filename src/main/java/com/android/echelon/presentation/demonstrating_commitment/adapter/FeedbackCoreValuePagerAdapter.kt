/*
 * Pages through FeedbackCoreValue items, each page showing the description and a core-value label
 * built from a string resource plus the action. With type 0 a tap only records selectedPos and
 * reports the item through onItemClick. With any other type the selected page is also highlighted,
 * and a tap calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every page
 * is then rebuilt by instantiateItem and recolored from selectedPos. The page view itself is the
 * key object handed back to the pager.
 */
package com.android.echelon.presentation.demonstrating_commitment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.android.echelon.R
import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue

open class FeedbackCoreValuePagerAdapter(
        val mContext: Context,
        val list: ArrayList<FeedbackCoreValue>,
        val type: Int = 0,
        val onItemClick: (FeedbackCoreValue) -> Unit) : PagerAdapter() {
    /**
     * -1 means nothing is selected, so no page starts highlighted.
     */
    var selectedPos = -1

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        var layout: ViewGroup
        if (type == 0) {
            layout = inflater.inflate(R.layout.item_feedback_core_value, collection, false) as ViewGroup
            layout.findViewById<AppCompatTextView>(R.id.txtAction).text = list[position].description
            layout.findViewById<AppCompatTextView>(R.id.txtCoreValue).text = mContext.getString(R.string.core_value_) + " " + list[position].action
            layout.findViewById<LinearLayout>(R.id.lnrMain).setOnClickListener {
                selectedPos = position
                onItemClick(list[position])
            }
        } else {
            layout = inflater.inflate(R.layout.item_feedback_core_value_with_selection, collection, false) as ViewGroup
            layout.findViewById<AppCompatTextView>(R.id.txtAction).text = list[position].description
            layout.findViewById<AppCompatTextView>(R.id.txtCoreValue).text = mContext.getString(R.string.core_value_) + " " + list[position].action
            // For example, after tapping page 2, selectedPos is 2, and on the rebuild page 2 gets
            // the blue background while every other page is set to white.
            if (selectedPos == position) {
                layout.findViewById<LinearLayout>(R.id.lnrBackground).setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDoggerBlue))
            } else {
                layout.findViewById<LinearLayout>(R.id.lnrBackground).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            }
            layout.findViewById<LinearLayout>(R.id.lnrMain).setOnClickListener {
                selectedPos = position
                onItemClick(list[position])
                notifyDataSetChanged()
            }
        }
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * Identity comparison works because instantiateItem returns the inflated layout itself as its
     * key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate each page on notifyDataSetChanged
     * rather than keep the existing views.
     */
    override fun getItemPosition(`object`: Any): Int {

        //used when try to update the view
        return POSITION_NONE
    }
}
