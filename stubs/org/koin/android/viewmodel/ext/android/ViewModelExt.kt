// A small stand-in for Koin 1.x's koin-android-viewmodel (org.koin.android.viewmodel.ext.android),
// written from this app's calls: `by viewModel()`, `by sharedViewModel()` and `by viewModelByClass(..)`.
// The view model is built by the served koin-core container and held in the owner's ViewModelStore,
// so it survives like any ViewModel and a fragment's sharedViewModel is its activity's instance.
package org.koin.android.viewmodel.ext.android

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.emptyParameterDefinition
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> = viewModelByClass(T::class)

inline fun <reified T : ViewModel> Fragment.sharedViewModel(): Lazy<T> =
    viewModelByClass(T::class, from = { requireActivity() })

fun <T : ViewModel> LifecycleOwner.viewModelByClass(
    clazz: KClass<T>,
    from: () -> ViewModelStoreOwner = { this as ViewModelStoreOwner },
    parameters: ParametersDefinition = emptyParameterDefinition()
): Lazy<T> = lazy { getViewModelByClass(clazz, from(), parameters) }

/** The [clazz] view model of [owner]'s store, created by Koin the first time. */
fun <T : ViewModel> getViewModelByClass(clazz: KClass<T>, owner: ViewModelStoreOwner, parameters: ParametersDefinition?): T =
    ViewModelProvider(owner, object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
            GlobalContext.get().get(clazz, null, parameters)
    }).get(clazz.java)
