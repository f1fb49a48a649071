/*
 * Static pass-through helpers that each forward one call to an Android platform API, so callers
 * reach colour components, job work items, job service binders, launch display options and job
 * enqueueing through one class.
 */
package app.apk;

import android.app.ActivityOptions;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

public abstract class AndroidCompat {
    /**
     * Component indices follow the colour model's order; for RGB spaces 0, 1 and 2 are red, green
     * and blue.
     */
    public static float getRed(Color color) {
        return color.getComponent(0);
    }

    public static float getBlue(Color color) {
        return color.getComponent(2);
    }

    public static float getGreen(Color color) {
        return color.getComponent(1);
    }

    public static JobWorkItem createWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static IBinder getBinder(android.app.job.JobServiceEngine jobServiceEngineImpl) {
        return jobServiceEngineImpl.getBinder();
    }

    public static void setLaunchDisplayId(ActivityOptions options, int displayId) {
        options.setLaunchDisplayId(displayId);
    }

    public static void enqueueWork(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }
}
