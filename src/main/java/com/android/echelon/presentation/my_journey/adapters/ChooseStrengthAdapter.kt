package com.android.echelon.presentation.my_journey.adapters

import android.content.Context

import com.android.echelon.data.models.StrengthData

/**
 * Strength chips that toggle on tap. viewType 0 (all strengths, profile and lesson lists) has no
 * limit; 1 (strength survey) and 2 (lesson card) pick three strengths, so a tap on an unselected
 * chip when three are selected changes nothing; see ChipSelectionAdapter.
 */
class ChooseStrengthAdapter(
    val context: Context,
    var viewType: Int,
    var list: MutableList<StrengthData>,
    onSelect: (Int, Int, StrengthData) -> Unit
) : ChipSelectionAdapter<StrengthData>(if (viewType == 0) -1 else 3, onSelect) {

    /**
     * Shows a copy of mList; the items themselves are shared, so their selection is seen by the
     * caller.
     */
    fun setData(mList: List<StrengthData>) {
        list = mList.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Marks as selected exactly the shown strengths whose id is in selectedList.
     */
    fun setSelectedList(selectedList: List<StrengthData>) {
        list.forEach { data ->
            data.isSelected = selectedList.any { it.iStrengthId == data.iStrengthId }
        }
        notifyDataSetChanged()
    }

    override val items: List<StrengthData>
        get() = list

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun nameOf(item: StrengthData) = item.vStrengthName

    override fun isSelected(item: StrengthData) = item.isSelected == true

    override fun setSelected(item: StrengthData, selected: Boolean) {
        item.isSelected = selected
    }
}
