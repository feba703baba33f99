// Stand-in for Firebase Crashlytics (not served): the worker's decision on cached reports: send them once settings arrive, else drop them.
package callbacks;

import carousel.MultiRoleHolder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

import reporting.CrashController;

public final class DeferredCall implements Callable<Task> {
    public final Object target;
    public final Boolean sendReports;

    public DeferredCall(Object target, int mode, Boolean sendReports) {
        this.target = target;
        this.sendReports = sendReports;
    }

    @Override
    public Task call() {
        CrashController controller = (CrashController) ((MultiRoleHolder) target).second;
        // Dropping only clears an in-memory list here, while Crashlytics deletes the cached report
        // files.
        if (!sendReports) {
            controller.cachedReports.clear();
            controller.reportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        return controller.settings.getTask().onSuccessTask(controller.backgroundWorker.executor, new MultiRoleHolder(this, controller.backgroundWorker.executor, 8));
    }
}
