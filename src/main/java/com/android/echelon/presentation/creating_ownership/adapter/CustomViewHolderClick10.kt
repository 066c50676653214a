/*
 * Click listener that reports the holder's current position to CoLevelAdapter.onItemClick with
 * action code 10.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

internal class CustomViewHolderClick10(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClick(holder.position!!, 10)
    }
}
