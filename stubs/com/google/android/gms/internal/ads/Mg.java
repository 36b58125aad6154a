package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import adsclient.VideoControllerBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Part of the ads SDK stand-in: the media content of a native ad, as the SDK asks for it. */
public abstract class Mg {
    public abstract void F1(yh listener);

    public abstract void Y(IObjectWrapper drawable);

    /** aspect ratio */
    public abstract float d();

    /** current time */
    public abstract float e() throws RemoteException;

    /** video controller */
    public abstract VideoControllerBinder g();

    /** main image */
    public abstract IObjectWrapper h();

    /** duration */
    public abstract float i() throws RemoteException;

    /** has video content */
    public abstract boolean k();

    /** has a video controller */
    public abstract boolean l();
}
