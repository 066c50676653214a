// A small stand-in for Koin 2's org.koin.androidx.viewmodel.ext.android.viewModel, written from this
// app's calls (`by viewModel<T>()` in two activities): the same Koin-built view model held in the
// activity's ViewModelStore as the 1.x delegate gives.
package org.koin.androidx.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.viewmodel.ext.android.getViewModelByClass

inline fun <reified T : ViewModel> ComponentActivity.viewModel(): Lazy<T> =
    lazy { getViewModelByClass(T::class, this, null) }
