package com.android.echelon.presentation.home.adapter

import android.view.View

internal class ClusterRequestAdapterCustomViewHolderClickListener(
    private val holder: ClusterRequestAdapter.CustomViewHolder,
    private val adapter: ClusterRequestAdapter
) : View.OnClickListener {
    /**
     * The position is read when tapped, not when bound, so item and index stay matched.
     */
    override fun onClick(v: View?) {
        adapter.onItemClick.invoke(
            holder.adapterPosition,
            adapter.list[holder.adapterPosition]
        )
    }
}
