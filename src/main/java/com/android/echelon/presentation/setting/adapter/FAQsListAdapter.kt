/*
 * Shows each FAQ entry's question in a row of the item_faqs_list layout and sends row taps to
 * onItemClick, which does nothing unless a subclass overrides it. The base adapter takes the
 * layout from getView, builds holders through getViewHolder and passes each item to setData.
 */
package com.android.echelon.presentation.setting.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.faqsmodels.FAQsData
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter

open class FAQsListAdapter(contexts: Context) : BaseRecyclerViewAdapter<FAQsData>(contexts) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: FAQsData, position: Int) {
        // The cast expects holders built by getViewHolder above.
        val mainHolder = holder as CustomViewHolder
        mainHolder.bindData(position, data)
    }

    override fun getView(): Int {
        return R.layout.item_faqs_list
    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var position : Int? = 0
        var mData : FAQsData? = null
        open fun bindData(position: Int, mData: FAQsData) {
            this.mData = mData
            this.position = position

            itemView.findViewById<AppCompatTextView>(R.id.tvFAQs).apply {
                text = mData.faqQuestion
            }
        }

        init {
            // Both fields are read when the tap happens, so a click reports the most recently
            // bound row. bindData must have run first or the non-null assertions throw.
            itemView.setOnClickListener {
                onItemClick(position!!, mData!!)
            }
        }

    }

    open fun onItemClick(position: Int, faQsData: FAQsData) {}

}
