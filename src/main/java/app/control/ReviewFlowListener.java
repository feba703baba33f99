package app.control;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import carousel.MultiRoleHolder;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

import helpers.TaskUtils;
import review.ReviewData;
import review.ReviewDataImpl;
import review.ReviewError;
import review.ReviewResultReceiver;
import tasks.TaskCompleteListener;
import tasks.TaskHandle;
import tasks.TaskResult;
import tasks.TaskSource;

/**
 * requestType 0 handles the review-info request and starts the flow. Any other value only logs
 * that the flow finished.
 */
public final class ReviewFlowListener implements TaskCompleteListener {

    public final int requestType;
    public final MainActivity activity;

    public ReviewFlowListener(MainActivity activity, int requestType) {
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public final void onResult(TaskResult request) {

        switch (requestType) {
            case 0: {
                if (request.isSuccessful()) {// We got the ReviewInfo object
                    ReviewData reviewInfo = (ReviewData) request.getResult();
                    MultiRoleHolder reviewManager = activity.reviewManager;
                    // Assumes the result is a ReviewDataImpl. A different ReviewData type would
                    // throw ClassCastException here.
                    ReviewDataImpl info = (ReviewDataImpl) reviewInfo;
                    TaskHandle flowTask;
                    // When the flow is skipped, an already-completed task is used so the
                    // completion listener still runs.
                    if (info.skipFlow) {
                        flowTask = TaskUtils.completedTask(null);
                    } else {
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", info.confirmationIntent);
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskSource source = new TaskSource();
                        Handler handler = (Handler) reviewManager.handler;
                        // The result receiver completes source.task, which is what the chained
                        // listener below waits on.
                        intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                        activity.startActivity(intent);
                        flowTask = source.task;
                    }
                    // Type 1 makes the chained listener take the logging branch instead of
                    // starting another review.
                    flowTask.addCompleteListener(new ReviewFlowListener(activity, 1));
                } else {
                    // Assumes every failure carries a ReviewError.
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
