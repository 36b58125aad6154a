package com.google.android.gms.internal.ads;

import adsclient.VideoControllerBinder;

/** Part of the ads SDK stand-in: what a native ad tells of its media. */
public interface DI {
    /** whether the ad has video content */
    boolean G();

    /** the media's own aspect ratio, 0 when it has none */
    float O();

    /** the video's controller, or null without video */
    VideoControllerBinder W();

    /** the main image, or null */
    Qg Z();
}
