/*
 * Handles a click by copying the core value adapter's identity items into a new list, saving that
 * list as JSON under ORDERED_IDENTITY_DATA, then reporting the position fixed at construction to
 * CoLevelAdapter with action code 16.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.demonstrating_commitment.adapter.CoreValueAdapter
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

internal class CustomViewHolderBindDataClick4(private val adapter: CoLevelAdapter, private val coreValueAdapter: CoreValueAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val arryListIdentityBean: ArrayList<IdentityData> = ArrayList()
        coreValueAdapter.identityData.forEach {
            arryListIdentityBean.add(it)
        }
        val json: String = Gson().toJson(arryListIdentityBean)
        Prefs.putString("ORDERED_IDENTITY_DATA",json)
        // The report comes after the write, so a handler that reads the preference sees this
        // order.
        adapter.onItemClick(position, 16)
    }
}
