package com.android.echelon.presentation.home.adapter

import android.view.View

/**
 * Click listener for a stat ranking row that passes the clicked position and its list item to the
 * adapter's item-click callback.
 */
internal class ClusterRequestAdapterUserStatRankingViewHolderClickListener(
    private val holder: ClusterRequestAdapter.UserStatRankingViewHolder,
    private val adapter: ClusterRequestAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        // Ignores clicks while the holder is unbound and reports -1, so the list is not read at
        // that index.
        if (position < 0) return
        adapter.onItemClick.invoke(
            position,
            adapter.list[position]
        )
    }
}
