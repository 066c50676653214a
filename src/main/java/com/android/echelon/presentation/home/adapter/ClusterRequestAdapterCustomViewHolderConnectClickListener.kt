/*
 * Connect-button listener for a custom row that sends the clicked position and its list item to
 * the adapter's connect callback, not the item-click callback.
 */
package com.android.echelon.presentation.home.adapter

import android.view.View

internal class ClusterRequestAdapterCustomViewHolderConnectClickListener(
    private val holder: ClusterRequestAdapter.CustomViewHolder,
    private val adapter: ClusterRequestAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        // A -1 position means the holder is unbound, so the list is not read.
        if (position < 0) return
        adapter.onConnectClick.invoke(
            position,
            adapter.list[position]
        )
    }
}
