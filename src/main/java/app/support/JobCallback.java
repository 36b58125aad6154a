/*
 * Declares callbacks for handling an intent, finishing a job with a reschedule flag, and checking
 * whether a start id should stop.
 */
package app.support;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallback {
    void handleIntent(Intent intent);

    void jobFinished(JobParameters jobParameters, boolean needsReschedule);

    boolean shouldStop(int startId);
}
