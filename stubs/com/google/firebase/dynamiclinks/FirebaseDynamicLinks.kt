// A small stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), written from this
// app's calls: getDynamicLink(intent) reads the link the launching intent carries (its data URI, or
// that URI's "link" parameter when it is a long dynamic link) and answers with a completed Task of
// the served play-services-tasks; createDynamicLink() starts a link builder.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val data: Uri? = intent?.data
        val pending = data?.let { uri ->
            val link = if (uri.isHierarchical) uri.getQueryParameter(DynamicLink.PARAM_LINK) else null
            PendingDynamicLinkData(if (link != null) Uri.parse(link) else uri)
        }
        return Tasks.forResult(pending)
    }

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
