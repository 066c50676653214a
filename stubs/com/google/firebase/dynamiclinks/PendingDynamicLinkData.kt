// A small stand-in for Firebase Dynamic Links' PendingDynamicLinkData, written from this app's calls:
// the deep link a launching intent carried.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
