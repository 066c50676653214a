/*
 * Holds a strength-adapter item callback that takes an index and a StrengthData and performs no
 * action for either.
 */
package com.android.echelon.presentation.utility

import com.android.echelon.data.models.StrengthData

internal object MyStrengthAdapterItemAction : (Int, StrengthData) -> Unit {
    override fun invoke(index: Int, strengthData: StrengthData) {
        // Item clicks are ignored
    }
}
