/*
 * Callback that writes an IdentityData item into the adapter's listIdentity at the given index. It
 * then rechecks the row at the bound position and shows the MyValueLessonActivity button only when
 * isValidIdentitySelection returns an empty result.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.my_journey.MyValueLessonActivity

internal class CustomViewHolderChooseIdentityAdapter2(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter, private val position: Int) : (Int, Int, IdentityData) -> Unit {
    override fun invoke(p1: Int, p2: Int, p3: IdentityData) {
        // A null list passes this check, but the safe call then skips the write.
        if (adapter.listIdentity?.size != 0) {
            adapter.listIdentity?.set(p1, p3)
        }
        if (adapter.isValidIdentitySelection(position, holder.itemView).isEmpty()) {
            (adapter.contexts as MyValueLessonActivity).isButtonShow(true)
        } else {
            (adapter.contexts as MyValueLessonActivity).isButtonShow(false)
        }
    }
}
