/*
 * Saves the core value order on click: copies identityData into a new list, stores it as JSON
 * under ORDERED_IDENTITY_DATA, then passes this card's position to the lesson adapter's
 * onItemClick.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.demonstrating_commitment.adapter.CoreValueAdapter
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

class SaveOrderClickListener (
    private val holder: LessonCardAdapter.CustomViewHolder,
    private val coreValueAdapter: CoreValueAdapter,
    private val position: Int
) :  View.OnClickListener {

    override fun onClick(v: View?) {
        val listSelection: ArrayList<IdentityData> = ArrayList()
        coreValueAdapter.identityData.forEach {
            listSelection.add(it)
        }
        // An empty identityData is stored as "[]".
        Prefs.putString("ORDERED_IDENTITY_DATA", Gson().toJson(listSelection))

        holder.adapter.onItemClick(position, 0)
    }
}
