/*
 * Runs one of two tasks chosen by taskId. Id 0 sets the static SchoolOrderComparator.enabled flag
 * to true; any other id changes no field.
 */
package app.media;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class DispatchRunnable implements Runnable {
    public final int taskId;

    public DispatchRunnable(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                SchoolOrderComparator.enabled = true;
                break;

            default:
                Class<?> value = AlarmManagerSchedulerBroadcastReceiver.class;
        }
    }
}
