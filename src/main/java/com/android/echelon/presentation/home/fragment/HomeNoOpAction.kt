/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.android.echelon.presentation.home.fragment

object HomeNoOpAction : () -> Unit {
	override fun invoke() {
	}
}
