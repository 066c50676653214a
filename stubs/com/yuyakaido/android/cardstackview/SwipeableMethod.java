// A small stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview), written from
// this app's calls; Java like the library, so Kotlin callers get its getter/setter properties.
package com.yuyakaido.android.cardstackview;

/** AutomaticAndManual: swipe()/rewind() and the finger both move cards; None: neither does. */
public enum SwipeableMethod {
    AutomaticAndManual, None
}
