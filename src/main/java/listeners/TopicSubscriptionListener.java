/*
 * Logs whether the topic subscription task succeeded through CrashlyticsHelper. On failure it also
 * records the task's exception when one is present.
 */
package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

/**
 * Completion listener of the "allDevices" topic subscription: records the result for crash
 * reports.
 */
public final class TopicSubscriptionListener implements OnCompleteListener<Void> {
    public final int action;

    public TopicSubscriptionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            CrashlyticsHelper.log("Subscribed to topic allDevices");
        } else {
            CrashlyticsHelper.log("Subscription to topic allDevices failed");
            // getException is null for a cancelled task, so the check keeps a null out of
            // recordException.
            if (task.getException() != null) {
                CrashlyticsHelper.recordException(task.getException());
            }
        }
    }
}
