/*
 * Clears the selected flag on every dcLevelIdentifies item, then reports the holder's position
 * with action code 8.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

internal class CustomViewHolderClick8(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.dcLevelIdentifies.forEach { it.isSelected = false }
        adapter.onItemClick(holder.position!!, 8)
    }
}
