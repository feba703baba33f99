/*
 * Runs the in-app review flow in two steps chosen by requestType. Type 0 takes the result of a
 * review info request and either finishes at once or launches the Play Core dialog activity, then
 * registers a type 1 listener on the flow task. Any other type only logs that the flow finished.
 */
package app.control;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

import review.ReviewData;
import review.ReviewDataImpl;
import review.ReviewError;
import review.ReviewManager;
import review.ReviewResultReceiver;

public final class ReviewFlowListener implements OnCompleteListener {

    public final int requestType;
    public final MainActivity activity;

    public ReviewFlowListener(MainActivity activity, int requestType) {
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task request) {

        switch (requestType) {
            case 0: {
                if (request.isSuccessful()) {// We got the ReviewInfo object
                    ReviewData reviewInfo = (ReviewData) request.getResult();
                    ReviewManager reviewManager = activity.reviewManager;
                    ReviewDataImpl info = (ReviewDataImpl) reviewInfo;
                    Task flowTask;
                    // When skipFlow is set, no dialog is shown, and an already-completed task is
                    // used as the flow task, so the type 1 listener still runs.
                    if (info.skipFlow) {
                        flowTask = Tasks.forResult(null);
                    } else {
                        // The intent gives the wrapper activity the confirmation intent from the
                        // review info, plus a result receiver tied to a new TaskCompletionSource
                        // on the review manager's handler.
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", info.confirmationIntent);
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskCompletionSource source = new TaskCompletionSource();
                        Handler handler = reviewManager.handler;
                        // The result receiver completes source.getTask(), which is what the chained
                        // listener below waits on.
                        intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                        activity.startActivity(intent);
                        flowTask = source.getTask();
                    }
                    // Whichever path produced flowTask, the chained type 1 call only logs.
                    flowTask.addOnCompleteListener(new ReviewFlowListener(activity, 1));
                } else {
                    int errorCode = ((ReviewError) request.getException()).status.code;
                }
                break;
            }
            default:
                Log.d("MainActivity", "Review flow finished");

                break;
        }
    }
}
