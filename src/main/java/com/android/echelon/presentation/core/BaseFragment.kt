/*
 * Keeps the context from onAttach and uses it in onActivityCreated, where it calls the subclass
 * observer hook and then builds a progress dialog. The fragment must therefore be attached before
 * the activity-created callback. Progress shown on screen is delegated to the host activity, which
 * must be a BaseActivity. Fragments are added or replaced through the child fragment manager, and
 * the keyboard is hidden using the host window's token.
 */
package com.android.echelon.presentation.core

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.android.echelon.R
import com.android.echelon.presentation.utility.showDialog

abstract class
BaseFragment : Fragment() {
    // Set in onAttach and null until then, so the !! uses below need an attached fragment.
    var contexts: Context? = null
    // The property's generated getter already has the JVM name getContexts, so this function needs
    // another JVM name to compile.
    @JvmName("getContextsValue") fun getContexts() = contexts
    private var progress: CustomProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contexts = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The subclass hook runs after super, each time onActivityCreated fires.
        onObserver()
        // Built from the context stored in onAttach.
        progress = CustomProgressDialog(contexts!!)
    }

    open fun onObserver() {}

    private fun showErrorDialog(message: String) {
        contexts!!.showDialog(getString(R.string.app_name),
            message, getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    fun showProgress() {
        // Any exception is caught and printed, so this does nothing if the host is not a
        // BaseActivity or the fragment is detached.
        try {
            (activity as BaseActivity?)!!.showProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgress() {
        try {
            (activity as BaseActivity?)!!.hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Adds no back stack entry, and commit() applies the change asynchronously.
    protected fun addFragment(containerViewId: Int, fragment: Fragment, fragmentTag: String) {
        childFragmentManager.beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit()
    }

    // The default of false replaces the fragment in the container without any back stack entry.
    protected fun replaceFragment(containerViewId: Int, fragment: Fragment, fragmentTag: String, addToBackStack: Boolean? = false) {
        addToBackStack.let {
            childFragmentManager.beginTransaction()
                    .replace(containerViewId, fragment, fragmentTag).apply {
                        // Only true pushes an entry, named after the fragment's class simple
                        // name.
                        if (it!!) addToBackStack(fragment.javaClass.simpleName)
                    }
                    .commit()
        }
    }

    // Both the host activity and the fragment's view must exist, as the !! asserts require.
    fun hideKeyboardFrom() {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }
}
