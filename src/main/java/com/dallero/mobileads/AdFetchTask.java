/*
 * Downloads one ad response in the background and applies it to an AdViewController, reporting the
 * outcome through callbacks. doInBackground checks the controller, downloads the data and parses
 * an AdResponse, turning every failure into an AdFetchException with an AdErrorCode. startFetch
 * then routes success, error or cancellation. A shared TaskTracker decides staleness: each task
 * takes the tracker's count as its id. Only a task that still holds the tracker, and whose id the
 * tracker reports as reached, may update the view; it then advances the tracker's maximum and
 * detaches.
 */
package com.dallero.mobileads;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dallero.common.AdErrorCode;
import com.dallero.common.tasks.BackgroundTask;
import com.dallero.common.util.ErrorCodeException;
import com.dallero.common.util.log.InstalLog;
import com.dallero.mopub.common.AdResponse;
import com.dallero.nativeads.DownloadTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class AdFetchTask extends BackgroundTask<String, AdResponse> {


    /**
     * Set to null by detachTracker once the task has finished reporting, after which isTracked
     * returns false.
     */
    public TaskTracker tracker;
    /**
     * Weak so that a pending fetch does not keep a destroyed controller and its view reachable.
     */
    public WeakReference<AdViewController> controllerRef;
    public long taskId;
    public final DownloadTask downloadTask;

    public AdFetchTask(TaskTracker tracker, AdViewController controller, DownloadTask downloadTask){
        this.tracker = tracker;
        this.downloadTask = downloadTask;
        controllerRef = new WeakReference<AdViewController>(controller);
        // AdViewController.fetchAd increments the tracker just before building the task, so this
        // id matches the count for this fetch.
        taskId = this.tracker.getCount();
    }

    /**
     * Fails for a cancelled task as well as for a missing or destroyed controller; only the latter
     * case is logged.
     */
    public final boolean isControllerValid(AdViewController controller){
        if(isCancelled()){
            return false;
        }
        if(controller == null || controller.isDestroyed()){
            InstalLog.debug("Error loading ad: AdViewController has already been GCed or destroyed.");
            return false;
        }
        return true;
    }

    public final void detachTracker(){
        tracker = null;
    }

    public final boolean isTracked(){
        return (tracker != null && tracker.isReached(taskId));
    }

    @Override
    public AdResponse doInBackground(String url) throws IOException, JSONException, AdFetchException,ErrorCodeException {
        // This strong local reference keeps the controller reachable for the rest of the call.
        AdViewController controller = controllerRef.get();
        AdResponse response;
        String htmlData;

        if(!isControllerValid(controller)){
            // UNSPECIFIED here marks a fetch abandoned before any network work.
            throw new AdFetchException(AdErrorCode.UNSPECIFIED);
        }

        try{
            // A download error that carries a code keeps that code; anything else, runtime errors
            // included, becomes INTERNAL_ERROR.
            htmlData = downloadTask.download(url);
        }catch(ErrorCodeException e){
            throw new AdFetchException(e.getErrorCode());
        }catch(Throwable e){
            throw new AdFetchException(AdErrorCode.INTERNAL_ERROR);
        }

        response = new AdResponse(htmlData);

        // A parsed response that reports failure becomes an exception with the response's own
        // code, so onError receives it.
        if(!response.isSuccess()){
            throw new AdFetchException(response.getErrorCode());
        }

        if(controller != null){
            // The configuration is updated here, before onSuccess hands the HTML to the view.
            controller.applyResponse(response);
        }

        return response;
    }

    public void startFetch(String url){

        Callback<String, AdResponse> callback = new Callback<String, AdResponse>() {
            @Override
            public void onSuccess(String url, AdResponse result) {
                // A detached tracker, or an id the tracker does not report as reached, marks the
                // result as stale; it is dropped without touching the view.
                if(!isTracked()){
                    InstalLog.debug("Ad response is stale.");
                    detachTracker();
                    return;
                }

                AdViewController controller = controllerRef.get();

                // Even with the controller gone, the tracker's maximum is still advanced to this
                // id before detaching.
                if(controller == null || controller.isDestroyed()){
                    tracker.updateMaximum(taskId);
                    detachTracker();
                    return;
                }
                // Clearing loading lets requestUrl accept the next URL.
                controller.clearLoading();
                controller.getAdView().loadHtml(result.getHtmlData());
                tracker.updateMaximum(taskId);
                detachTracker();
            }

            @Override
            public void onError(String url, Throwable error) {
                InstalLog.debug("Exception caught while loading ad: " + error);
                AdViewController controller = controllerRef.get();
                // Stays UNSPECIFIED unless the error is an AdFetchException.
                AdErrorCode code = AdErrorCode.UNSPECIFIED;

                // A missing or destroyed controller gets no notification, but the tracker is still
                // advanced below.
                if(controller != null && !controller.isDestroyed()) {

                    if(error instanceof AdFetchException){
                        code = ((AdFetchException)error).getErrorCode();
                    }

                    // notifyFailure clears loading, schedules the next refresh and tells the view.
                    controller.notifyFailure(code);
                    // Server errors lengthen the refresh interval through applyTimeout.
                    if(code == AdErrorCode.SERVER_ERROR){
                        applyTimeout(controller);
                    }

                    // A wrong ad unit is shown as a long toast when the view has a context, and is
                    // always logged as an error.
                    if(code == AdErrorCode.WRONG_ADUNIT){
                        String msg = String.format("Error loading ad: %s", code.toString());
                        FrameLayout view = controller.getAdView();
                        if(view !=null && view.getContext() != null){
                            Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                        Log.e("InstalAd", msg);
                    }
                }

                if(tracker != null){
                    tracker.updateMaximum(taskId);
                }
                detachTracker();
            }

            @Override
            public void onCancelled(String url) {

                // Does nothing when the tracker was already detached.
                if(tracker != null){

                    if(!isTracked()){
                        InstalLog.debug("Ad response is stale.");
                        detachTracker();
                    }
                    else
                    {
                        InstalLog.debug("Ad loading was cancelled.");
                        tracker.updateMaximum(taskId);
                    }

                    AdViewController controller = controllerRef.get();

                    if(controller != null && !controller.isDestroyed()){
                        // A live controller hears CANCELLED whether the task was stale or current.
                        controller.notifyFailure(AdErrorCode.CANCELLED);
                    }

                    detachTracker();
                }
            }
        };

        BackgroundTask.execute(this, url, callback);
    }


    public final void applyTimeout(AdViewController controller) {

        if(controller == null){
            return;
        }

        // Grows the interval by half and truncates the result, capped at 600000. For example,
        // 60000 becomes 90000, while 500000 would give 750000 and is capped to 600000.
        int timeout = (int)(1.5 * controller.getRefreshInterval());
        if (timeout > 600000) {
            timeout = 600000;
        }
        controller.setRefreshInterval(timeout);
    }
}
