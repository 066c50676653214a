/*
 * Returns the fragment's host activity as the ViewModelStoreOwner, so view models resolved through
 * it are activity-scoped.
 */
package com.android.echelon.presentation.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class HomeActivityStoreOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner {
		return fragment.activity as ViewModelStoreOwner
	}
}
