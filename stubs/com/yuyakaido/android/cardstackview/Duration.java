// A small stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview), written from
// this app's calls; Java like the library, so Kotlin callers get its getter/setter properties.
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Normal(200);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
