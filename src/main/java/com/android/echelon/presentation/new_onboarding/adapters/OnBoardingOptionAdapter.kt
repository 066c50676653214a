/*
 * Shows onboarding options as tappable rows and tracks which ones the user has picked, up to
 * maxCount. setData loads a new option list and limit and drops old picks. Taps in
 * OptionViewHolder update listSelected, report the tapped option and the limit through
 * onOptionClick, then redraw. bindOptionViewHolder then colours picked rows green and unpicked
 * rows plain. getSelected gives the caller the current picks.
 */
package com.android.echelon.presentation.new_onboarding.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.OnBoardingOptionData
import com.android.echelon.presentation.utility.toastError
import kotlinx.android.synthetic.main.item_onboarding_options.view.*

class OnBoardingOptionAdapter(
    val contexts: Context,
    val list: MutableList<OnBoardingOptionData>,
    val onOptionClick: (OnBoardingOptionData, Int) -> Unit

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Picks are found with contains and remove, so the equality of OnBoardingOptionData decides
    // which row counts as picked.
    var listSelected: MutableList<OnBoardingOptionData> = arrayListOf()
    // A value of 1 means single choice. Any other value is a cap on picks. At 0 every new pick is
    // refused with a toast, because a size of 0 already equals the cap.
    var maxCount = 0

    fun setData(maxCount: Int, mList: List<OnBoardingOptionData>) {
        this.maxCount = maxCount
        // Picks are cleared first so that none carries over from the previous option list.
        listSelected.clear()
        list.clear()
        list.addAll(mList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = this@OnBoardingOptionAdapter.list.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(container.context).inflate(R.layout.item_onboarding_options, container, false)
        return OptionViewHolder(v)
    }

    // Returns the live list rather than a copy, so later taps change what the caller holds.
    fun getSelected(): List<OnBoardingOptionData> {
        return listSelected
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionViewHolder).bindOptionViewHolder(position)
    }

    private fun OptionViewHolder.bindOptionViewHolder(position: Int) {
        val data = list[position]
        itemView.run {

            // Student rows show a fixed string resource instead of optionName. When unpicked, they
            // use the colorSolitude background instead of white.
            if(data.roleCode == "student"){
                itemView.txtOptions.text = contexts.getString(R.string.i_am_university_student)
            }else{
                itemView.txtOptions.text = data.optionName
            }


            if (listSelected.contains(data)) {
                txtOptions.setTextColor(ContextCompat.getColor(contexts, R.color.white))
                itemView.txtOptions.setBackgroundResource(R.drawable.background_gredient_appgreen)
            } else {
                txtOptions.setTextColor(ContextCompat.getColor(contexts, R.color.colorSheplaBlue))
                if(data.roleCode == "student"){
                    itemView.txtOptions.setBackgroundResource(R.color.colorSolitude)
                }else{
                    itemView.txtOptions.setBackgroundResource(R.color.white)
                }
            }
        }
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once per holder and reads adapterPosition at tap time, so a
            // recycled holder acts on the row it currently shows.
            itemView.setOnClickListener {
                // Single choice: a new pick replaces the old one, tapping the picked option clears it
                if (maxCount == 1) {
                    if (listSelected.contains(list[adapterPosition])) {
                        listSelected.remove(list[adapterPosition])
                    } else {
                        listSelected.clear()
                        listSelected.add(list[adapterPosition])
                    }
                    onOptionClick.invoke(list[adapterPosition], maxCount)
                    // A full refresh is needed because the previously picked row, at another
                    // position, must lose its highlight.
                    notifyDataSetChanged()
                } else {

                    if (listSelected.contains(list[adapterPosition])) {
                        listSelected.remove(list[adapterPosition])
                        onOptionClick.invoke(list[adapterPosition], maxCount)
                        // In multi-choice mode only the tapped row changes, so only that row is
                        // redrawn.
                        notifyItemChanged(adapterPosition)
                    } else {
                        // Example: with maxCount 3 and three rows picked, tapping a fourth shows
                        // the toast, leaves the picks unchanged and skips onOptionClick.
                        if (listSelected.size == maxCount) {
                            toastError(contexts.getString(R.string.you_can_select_count_options_only, maxCount.toString()))
                        } else {
                            if (listSelected.contains(list[adapterPosition])) {
                                listSelected.remove(list[adapterPosition])
                            } else {
                                listSelected.add(list[adapterPosition])
                            }
                            onOptionClick.invoke(list[adapterPosition], maxCount)
                            notifyItemChanged(adapterPosition)
                        }
                    }
                }
            }
        }
    }

}
