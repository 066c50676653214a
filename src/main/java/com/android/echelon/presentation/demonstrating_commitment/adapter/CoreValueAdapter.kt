/*
 * Shows a draggable list of IdentityData names with the DragDropSwipeAdapter library: each row's
 * tvDcCarring text shows vIdentityName and also serves as the drag handle, and the current list
 * can be read back through getIdentityData or identityData.
 */
package com.android.echelon.presentation.demonstrating_commitment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.identitymodel.IdentityData
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

/**
 * CoreValueAdapter
 */
class CoreValueAdapter(var mData: ArrayList<IdentityData>) : DragDropSwipeAdapter<IdentityData, CoreValueAdapter.ViewHolder>(mData) {


    class ViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
        val tvDcCarring: AppCompatTextView = itemView.findViewById(R.id.tvDcCarring)
    }

    /**
     * Reads the base class's dataSet rather than mData, so it returns the list the library adapter
     * holds.
     */
    fun getIdentityData (): List<IdentityData> {
        return dataSet
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getIdentityData function
     * declared above.
     */
    val identityData: List<IdentityData>
        @JvmName("identityData") get() = getIdentityData()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_corevalue_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun getViewHolder(itemView: View): CoreValueAdapter.ViewHolder {
        return ViewHolder(itemView)
    }

    override fun getViewToTouchToStartDraggingItem(item: IdentityData, viewHolder: ViewHolder, position: Int): View {
        return viewHolder.tvDcCarring
    }

    override fun onBindViewHolder(item: IdentityData, viewHolder: ViewHolder, position: Int) {

        viewHolder.tvDcCarring.text = item.vIdentityName
    }
}
