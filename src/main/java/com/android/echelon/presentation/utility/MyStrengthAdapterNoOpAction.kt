/*
 * Holds a no-argument callback whose invocation has no effect.
 */
package com.android.echelon.presentation.utility

internal object MyStrengthAdapterNoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
