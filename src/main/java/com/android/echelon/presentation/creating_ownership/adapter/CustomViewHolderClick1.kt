package com.android.echelon.presentation.creating_ownership.adapter

import android.view.View

internal class CustomViewHolderClick1(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        // Rows whose subView is 1 report action 7; every other row reports action 0.
        if (adapter.mArrayList?.get(holder.position_2!!)?.subView == 1)
            adapter.onItemClick(holder.position_2!!, 7)
        else adapter.onItemClick(holder.position_2!!, 0)
    }
}
