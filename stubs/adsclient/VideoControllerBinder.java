package adsclient;

import android.os.RemoteException;

/** Part of the ads SDK stand-in: the controller of an ad's video, which may be remote. */
public interface VideoControllerBinder {
    float getAspectRatio() throws RemoteException;

    float getCurrentTime() throws RemoteException;

    float getDuration() throws RemoteException;
}
