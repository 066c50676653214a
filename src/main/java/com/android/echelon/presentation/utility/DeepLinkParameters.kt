package com.android.echelon.presentation.utility

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Android part of the cluster invitation link (buildDeepLink): opens with this app, keeping the
 * builder's defaults (the app's own package, any version).
 */
val buildDeepLinkAndroidParameters: DynamicLink.AndroidParameters.Builder.() -> Unit = {}

/**
 * iOS part of the cluster invitation link: the bundle id is given by the caller; the builder's
 * defaults are kept.
 */
val buildDeepLinkIosParameters: DynamicLink.IosParameters.Builder.() -> Unit = {}
