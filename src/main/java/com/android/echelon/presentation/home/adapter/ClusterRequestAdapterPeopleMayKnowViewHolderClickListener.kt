package com.android.echelon.presentation.home.adapter

import android.view.View

/**
 * Click listener for a people-may-know row that passes the clicked position and its list item to
 * the adapter's item-click callback.
 */
internal class ClusterRequestAdapterPeopleMayKnowViewHolderClickListener(
    private val holder: ClusterRequestAdapter.PeopleMayKnowViewHolder,
    private val adapter: ClusterRequestAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        // An unbound holder reports -1, and this return keeps that from reaching the list lookup.
        if (position < 0) return
        adapter.onItemClick.invoke(
            position,
            adapter.list[position]
        )
    }
}
