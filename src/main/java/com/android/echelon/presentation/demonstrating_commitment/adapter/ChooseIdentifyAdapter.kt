package com.android.echelon.presentation.demonstrating_commitment.adapter

import android.content.Context

import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.my_journey.adapters.ChipSelectionAdapter

/**
 * Identity chips that toggle on tap, at most maxSelection of them (-1: no limit); see
 * ChipSelectionAdapter.
 */
class ChooseIdentifyAdapter(
    val context: Context,
    maxSelection: Int,
    var list: ArrayList<IdentityData>,
    onSelect: (Int, Int, IdentityData) -> Unit
) : ChipSelectionAdapter<IdentityData>(maxSelection, onSelect) {

    override val items: List<IdentityData>
        get() = list

    /**
     * Shows a copy of mList; the items themselves are shared, so their selection is seen by the
     * caller.
     */
    fun setData(mList: ArrayList<IdentityData>) {
        list = ArrayList(mList)
        notifyDataSetChanged()
    }

    override fun nameOf(item: IdentityData) = item.vIdentityName

    override fun isSelected(item: IdentityData) = item.isSelected == true

    override fun setSelected(item: IdentityData, selected: Boolean) {
        item.isSelected = selected
    }
}
