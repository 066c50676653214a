/*
 * Marks the app's Glide module so Glide's annotation processing can find it.
 */
package com.android.echelon.presentation.core

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule() {
}
