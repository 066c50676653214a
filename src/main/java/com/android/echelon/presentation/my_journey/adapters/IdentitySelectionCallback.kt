/*
 * Handles an identity pick on a lesson card: writes the chosen IdentityData into the adapter's
 * listIdentity at the selection index, then re-checks the card and shows or hides the submit
 * button on MyValueLessonActivity.
 */
package com.android.echelon.presentation.my_journey.adapters

import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.my_journey.MyValueLessonActivity

class IdentitySelectionCallback(
    private val holder: LessonCardAdapter.CustomViewHolder,
    private val position: Int
) : (Int, Int, IdentityData) -> Unit {

    override fun invoke(selectionNumber: Int, sizeSelected: Int, identity: IdentityData) {
        // Adding selected identity at the right position
        if (holder.adapter.listIdentity?.size != 0) {
            // selectionNumber must be below the list's size for this write; a null list skips it.
            holder.adapter.listIdentity?.set(selectionNumber, identity)
        }

        // Enable the submit button if the requirements are satisfied
        if (holder.adapter.isValidIdentitySelection(
                position,
                holder.itemView
            ).isEmpty()
        ) {
            (holder.adapter.contexts as MyValueLessonActivity).isButtonShow(true)
        } else {
            (holder.adapter.contexts as MyValueLessonActivity).isButtonShow(false)
        }
    }
}
