// A small stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview), written from
// this app's calls; Java like the library, so Kotlin callers get its getter/setter properties.
package com.yuyakaido.android.cardstackview;

/** Where the cards under the top one peek out. */
public enum StackFrom {
    None, BottomAndRight
}
