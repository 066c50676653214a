/*
 * Saves the selected strengths of dcLevelIdentifies as JSON under STRENGTH_DATA_SELECTED, clears
 * every selection, then sends code 5 for the holder's card.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

import com.android.echelon.data.models.StrengthData
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

class ConfirmElevenClickListener(val lessonCardAdapter: LessonCardAdapter.CustomViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val listIdentitySelected = ArrayList<StrengthData>()
        // The filter copies the selection before the loop below clears it; when nothing is
        // selected, the saved JSON is an empty array.
        listIdentitySelected.addAll(lessonCardAdapter.adapter.dcLevelIdentifies.filter { it.isSelected == true })
        lessonCardAdapter.adapter.dcLevelIdentifies.forEach {
            it.isSelected = false
        }
        Prefs.putString("STRENGTH_DATA_SELECTED", Gson().toJson(listIdentitySelected))

        lessonCardAdapter.adapter.onItemClick(
            lessonCardAdapter.position!!,
            5
        )
    }
}
