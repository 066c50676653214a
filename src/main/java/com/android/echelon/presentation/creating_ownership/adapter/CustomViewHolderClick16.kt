/*
 * Clears the selected flag on each listIdentity item and empties that list, then reports the
 * holder's position to onItemClick with action code 17.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

internal class CustomViewHolderClick16(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listIdentity?.forEach {
            it.isSelected = false
        }
        adapter.listIdentity?.clear()
        adapter.onItemClick(holder.position!!, 17)
    }
}
