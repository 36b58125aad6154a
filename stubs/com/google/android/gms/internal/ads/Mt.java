package com.google.android.gms.internal.ads;

import adsclient.VideoControllerBinder;

/** Part of the ads SDK stand-in: the controller of a video played in this process. */
public class Mt implements VideoControllerBinder {
    private final float aspectRatio;
    private final float duration;
    private float currentTime;
    yh listener;

    public Mt(float aspectRatio, float duration, float currentTime) {
        this.aspectRatio = aspectRatio;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    /** sets the listener to the video's events */
    public void c6(yh listener) {
        this.listener = listener;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public float getCurrentTime() {
        return currentTime;
    }

    @Override
    public float getDuration() {
        return duration;
    }
}
