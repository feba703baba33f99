// Stand-in for Firebase Crashlytics' report controller (not served): cached reports, their sender, the settings task and a serial worker.
package reporting;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import settings.AppSettingsData;

public final class CrashController {
    public final List<String> cachedReports = new ArrayList<>();
    public final ReportSender reportSender = new ReportSender();
    public final TaskCompletionSource<Void> reportsHandled = new TaskCompletionSource<>();
    public final TaskCompletionSource<AppSettingsData> settings = new TaskCompletionSource<>();
    public final BackgroundWorker backgroundWorker = new BackgroundWorker();

    public static void prepareSend(CrashController controller) {
        controller.reportSender.queued.addAll(controller.cachedReports);
        controller.cachedReports.clear();
    }

    public static final class ReportSender {
        public final List<String> queued = new ArrayList<>();
        public final List<String> sent = new ArrayList<>();

        /**
         * Ignores transport and only moves queued names to sent, where the library uploads the
         * reports.
         */
        public void send(Object transport, Executor executor) {
            executor.execute(() -> {
                sent.addAll(queued);
                queued.clear();
            });
        }
    }

    public static final class BackgroundWorker {
        /**
         * Runs tasks inline on the caller's thread, unlike the library's serial background
         * executor.
         */
        public final Executor executor = Runnable::run;

        public Task submit(Callable<Task> call) {
            try {
                return call.call();
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }
}
