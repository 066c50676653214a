/*
 * Click listener that reports the holder's position to CoLevelAdapter.onItemClick with action code
 * 3.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

internal class CustomViewHolderClick4(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClick(holder.position!!, 3)
    }
}
