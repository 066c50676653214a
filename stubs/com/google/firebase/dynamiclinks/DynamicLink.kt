// A small stand-in for Firebase Dynamic Links' DynamicLink, written from this app's calls: the builder
// makes the long link URI from its domainUriPrefix, the deep link and the Android / iOS parameters
// (query parameters link, apn, ibi), the form FirebaseDynamicLinks.getDynamicLink reads back.
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.firebase.FirebaseApp

class DynamicLink private constructor(val uri: Uri) {

    class Builder internal constructor() {
        var domainUriPrefix: String = ""
        private var link: Uri? = null
        private var androidParameters: AndroidParameters? = null
        private var iosParameters: IosParameters? = null

        fun setLink(link: Uri): Builder {
            this.link = link
            return this
        }

        fun setAndroidParameters(parameters: AndroidParameters): Builder {
            androidParameters = parameters
            return this
        }

        fun setIosParameters(parameters: IosParameters): Builder {
            iosParameters = parameters
            return this
        }

        fun buildDynamicLink(): DynamicLink {
            val builder = Uri.parse(domainUriPrefix).buildUpon()
            link?.let { builder.appendQueryParameter(PARAM_LINK, it.toString()) }
            androidParameters?.packageName?.let { builder.appendQueryParameter("apn", it) }
            iosParameters?.let { builder.appendQueryParameter("ibi", it.bundleId) }
            return DynamicLink(builder.build())
        }
    }

    class AndroidParameters private constructor(val packageName: String?) {
        /** Opens the link with this app (the package of the default FirebaseApp, when there is one). */
        class Builder {
            private val packageName: String? = try {
                FirebaseApp.getInstance().applicationContext.packageName
            } catch (e: IllegalStateException) {
                null
            }

            fun build(): AndroidParameters = AndroidParameters(packageName)
        }
    }

    class IosParameters private constructor(val bundleId: String) {
        class Builder(private val bundleId: String) {
            fun build(): IosParameters = IosParameters(bundleId)
        }
    }

    internal companion object {
        const val PARAM_LINK = "link"
    }
}
