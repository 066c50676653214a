/*
 * Click listener that sends the holder's position to onItemClick with code 7 when that row's
 * subView is 1, and code 0 otherwise.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

internal class CustomViewHolderClick1(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.mArrayList?.get(holder.position!!)?.subView == 1)
            adapter.onItemClick(holder.position!!, 7)
        else adapter.onItemClick(holder.position!!, 0)
    }
}
