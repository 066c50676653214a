/*
 * Saves the selected dcLevelIdentifies items as JSON under STRENGTH_DATA, clears every selection
 * flag, then reports the holder's position with action code 9.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

import com.android.echelon.data.models.StrengthData
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

internal class CustomViewHolderClick9(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        val strengthData: ArrayList<StrengthData> = ArrayList()
        // Filtering must happen before the reset below, or nothing would be selected. Only items
        // whose flag equals true are kept.
        strengthData.addAll(adapter.dcLevelIdentifies.filter {
            it.isSelected == true
        })
        adapter.dcLevelIdentifies.forEach { it.isSelected = false }
        val json: String = Gson().toJson(strengthData)
        Prefs.putString("STRENGTH_DATA", json)
        adapter.onItemClick(holder.position!!, 9)
    }
}
