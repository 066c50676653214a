/*
 * Lists plain strings as result rows, one item_onboarding_results view for each string. setData
 * replaces the contents of the list given at construction and redraws everything.
 * bindOptionViewHolder writes each string into txtOptions. OptionViewHolder holds no state or
 * listeners, so rows do not react to taps.
 */
package com.android.echelon.presentation.new_onboarding.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import kotlinx.android.synthetic.main.item_onboarding_results.view.*

class OnBoardingResultAdapter(
    val contexts: Context,
    val list: MutableList<String>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(mList: List<String>) {
       // The constructor's list is emptied and refilled in place, so a caller holding that same
       // list sees the change.
       list.clear()
        list.addAll(mList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = this@OnBoardingResultAdapter.list.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(container.context).inflate(R.layout.item_onboarding_results, container, false)
        return OptionViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionViewHolder).bindOptionViewHolder(position)
    }

    private fun OptionViewHolder.bindOptionViewHolder(position: Int) {
        val data = list[position]
        itemView.run {
            itemView.txtOptions.text = data
        }
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
