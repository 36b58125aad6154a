package util;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Part of the Play services availability stand-in (see GoogleApiAvailability): the task of making
 * Play services available, with the listener calls BillingUtil makes on it.
 */
public final class NetworkUtils {
    private final Task<Void> task;

    public NetworkUtils(Task<Void> task) {
        this.task = task;
    }

    /** addOnSuccessListener */
    public NetworkUtils h(Activity activity, OnSuccessListener<Void> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    /** addOnFailureListener */
    public NetworkUtils e(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }
}
