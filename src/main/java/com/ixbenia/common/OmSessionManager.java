package com.ixbenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.common.logging.Logger;
import com.ixbenia.common.util.Reflection;
import com.ixbenia.common.util.Reflection.MethodBuilder;
import com.ixbenia.common.util.Utils;
import com.ixbenia.network.retrofit.ApiRequests;
import com.ixbenia.network.retrofit.RetrofitClientFactory;
import com.ixbenia.network.retrofit.ResponseCallback;
import com.iab.omid.library.chalkdigital.ScriptInjector;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Drives the OM SDK only through reflection, so the app runs without the SDK on the classpath.
 * Every entry point checks isAvailable() first. scriptSource, partner and initialized are static
 * and shared by all instances, while session, config and event objects belong to each instance.
 */
public class OmSessionManager implements VpaidScriptListener, OmEventListener {
    public static String scriptContent;
    public static String scriptSource;
    public static Boolean omAvailable;
    public static boolean disabled;
    public static Object partner;

    public static boolean initialized;
    public Object adSessionContext, nativeSessionConfig, htmlSessionConfig, htmlAdSession, nativeAdSession, adEvents, videoEvents;

    public static final Map<String, String> clientLevelMap;
    static {
        clientLevelMap = new HashMap<>();
        clientLevelMap.put("omClientLevel1", "level1");
        clientLevelMap.put("omClientLevel2", "level2");
        clientLevelMap.put("omClientLevel3", "level3");
        clientLevelMap.put("omClientLevel4", "level4");
        clientLevelMap.put("omClientSlicer1", "slicer1");
        clientLevelMap.put("omClientSlicer2", "slicer2");
    }

    @NonNull
    public Map<String, String> extras = new HashMap<>();

    /**
     * Once disable() is called this stays false for the life of the process; nothing in this class
     * clears the flag.
     */
    public static boolean isAvailable() {
        return !disabled
                && isOmOnClasspath();
    }

    public static void disable() {
        disabled = true;
    }

    /**
     * @return true if the open measurement sdk is on the classpath. Only the first call will be
     * expensive. The remaining
     * calls will use a boxed static boolean to return the result.
     */
    public static boolean isOmOnClasspath() {
        // A null box means the class has not been probed yet; after the first call the stored
        // result is reused.
        if(omAvailable == null) {
            omAvailable = Reflection.classExists("com.iab.omid.library.chalkdigital.Omid");
            Logger.log("Om is " + (omAvailable ? "" : "un") + "available via reflection.");
        }
        return omAvailable;
    }

    @Override
    @Nullable
    public Boolean finishHtmlSession() {
        // Null means OM is unavailable, false means there is no session or finish threw, and true
        // means it finished.
        if(!isAvailable()) {
            return null;
        }
        if(htmlAdSession == null) {
            Logger.log("Om Ad Session unexpectedly null.");
            return false;
        }
        try {
            MethodBuilder endSessionCommand = new MethodBuilder(htmlAdSession, "finish");
            endSessionCommand.execute();
            // Cleared only after finish succeeds, so a session whose finish threw stays set and
            // can be finished again.
            htmlAdSession = null;
            return true;
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Unable to execute Om end session: " + e.getMessage());
            return false;
        }
    }

    @Override
    @Nullable
    public Boolean finishNativeSession() {
        if(!isAvailable()) {
            return false;
        }
        if(nativeAdSession == null) {
            Logger.log("Om Ad Session unexpectedly null.");
            return false;
        }
        try {
            MethodBuilder endSessionCommand = new MethodBuilder(nativeAdSession, "finish");
            endSessionCommand.execute();
            // Cleared only after finish succeeds, so a failed finish can be retried.
            nativeAdSession = null;
            return true;
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Unable to execute Om end session: " + e.getMessage());
            return false;
        }
    }

    public static String injectScript(String adResponse) {
        // The markup comes back unchanged until onScriptLoaded has stored a script, and also
        // when injection throws.
        if (scriptSource == null) {
            return adResponse;
        }
        try {
            return ScriptInjector.injectScriptContentIntoHtml(scriptSource,
                    adResponse);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return adResponse;
    }

    @Override
    public void onScriptLoaded(String vpaidHTML) {
        // Static, so one loaded script serves every instance, and each later load replaces it.
        scriptSource = vpaidHTML;
    }

    /**
     * Leaves scriptSource as it was, so injectScript keeps using any earlier script or keeps
     * returning null.
     */
    @Override
    public void onScriptFailed() {

    }

    /**
     * Null when OM is unavailable, true once the static initialized flag is set, and false when
     * any step fails. Because the flag is set only after every step passes, a failed attempt runs
     * again on the next call.
     */
    @Override
    @Nullable
    public Boolean initialize(@NonNull Context applicationContext) {
        Preconditions.checkNotNull(applicationContext);

        // Early out conditions.
        if(!isAvailable()) {
            return null;
        }

        if(initialized) {
            return true;
        }

        Application application;

        // An Activity supplies its Application directly. Otherwise getApplicationContext() must
        // return an Application, and a ClassCastException aborts initialization.
        if(applicationContext instanceof Activity) {
            application =  ((Activity) applicationContext).getApplication();
        } else {
            try {
                application = (Application) applicationContext.getApplicationContext();
            } catch(ClassCastException e) {
                Utils.logException(e);
                Logger.log("Unable to initialize Om, error obtaining application context.");
                return false;
            }
        }
        try {
            // Call Omid.getVersion()
            MethodBuilder getVersionCommand = new MethodBuilder(null, "getVersion");
            getVersionCommand.setStatic("com.iab.omid.library.chalkdigital.Omid");   // the receiver class name

            final Object omSdkVersion = getVersionCommand.execute();

            // instanceof already rejects null, so any non-String version result stops before
            // activation.
            if (omSdkVersion == null || !(omSdkVersion instanceof String)) {
                return false;
            }

            // Call Omid.activateWithOmidApiVersion(String omSdkVersion, Context context)
            MethodBuilder activateCommand = new MethodBuilder(null, "activateWithOmidApiVersion");
            activateCommand.setStatic("com.iab.omid.library.chalkdigital.Omid");   // the receiver class name
            activateCommand.addParam(String.class, (String) omSdkVersion); // the 1st argument type and the argument to pass
            activateCommand.addParam(Context.class, application);      // the 2nd argument type and the argument to pass

            final Object activatedResult = activateCommand.execute();

            // Only the result type is checked; a Boolean false result still continues.
            if (activatedResult == null || !(activatedResult instanceof Boolean)) {
                return false;
            }

            // getIdentifier returns 0 when the resource does not exist, which fails
            // initialization.
            int scriptID = applicationContext.getResources().getIdentifier("omid_js_service", "string", applicationContext.getPackageName());
            if (scriptID > 0) {
                scriptContent = applicationContext.getResources().getText(scriptID).toString();
                if (scriptContent == null) return false;
                // The outcome arrives through onScriptLoaded or onScriptFailed on this instance.
                fetchVpaidScript(scriptContent, applicationContext,  this);
            }
            else return false;

            // Create partner.
            MethodBuilder partnerCreator = new MethodBuilder(null, "createPartner");
            partnerCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.Partner");   // the receiver class name
            partnerCreator.addParam(String.class, "com.iab.omid.library.chalkdigital");   // the 1st argument type and the argument to pass
            partnerCreator.addParam(String.class, "1.0.0");   // the 2nd argument type and the argument to pass
            partner = partnerCreator.execute();
            if (partner == null) {
                return false;
            }


            // Set last, so it becomes true only after every earlier step has passed.
            initialized = true;
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Unable to initialize Om: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Reads the static partner, so initialize must have run first. With isDeferred true it stores
     * only the context and configuration; startDeferredDisplaySession then creates and starts the
     * session.
     */
    @Override
    @Nullable
    public Boolean startHtmlSession(@NonNull Context applicationContext,
            @NonNull final WebView webView,
            boolean isDeferred) {
        Preconditions.checkNotNull(applicationContext);

        // Early out conditions.
        if(!isAvailable()) {
            return null;
        }

        try {
            // Create AdSessionContext
            MethodBuilder jsAdSessionContextCommand = new MethodBuilder(null, "createHtmlAdSessionContext");
            jsAdSessionContextCommand.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSessionContext");  // the receiver class name
            jsAdSessionContextCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.Partner", partner);   // the 1st argument type and the argument to pass
            jsAdSessionContextCommand.addParam(WebView.class, webView);                 // the 2nd argument type and the argument to pass
            jsAdSessionContextCommand.addParam(String.class, "");           // the 3rd argument type and the argument to pass

            adSessionContext = jsAdSessionContextCommand.execute();
            if (adSessionContext == null) {
                return false;
            }

            // Create owner object
            Object owner = Reflection.newInstanceWithArgs("com.iab.omid.library.chalkdigital.adsession.Owner", Object.class, new Class[]{String.class}, new Object[]{"javascript"});
            if (owner == null) {
                return false;
            }

            // Create AdConfiguration.
            MethodBuilder adSessionConfigCommand = new MethodBuilder(null, "createAdSessionConfiguration");
            adSessionConfigCommand.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSessionConfiguration");    // the receiver class name
            adSessionConfigCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.Owner", owner);              // the 1st argument type and the argument to pass
            // The second owner is null here, while the native path passes the same owner for both.
            adSessionConfigCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.Owner", null);               // the 2nd argument type and the argument to pass
            adSessionConfigCommand.addParam(Boolean.class, false);                                                 // the 3rd argument type and the argument to pass

            htmlSessionConfig = adSessionConfigCommand.execute();
            if (htmlSessionConfig == null) {
                return false;
            }

            if (isDeferred == false) {
                // Create an AdSession for the current webview instance.
                MethodBuilder adSessionCreator = new MethodBuilder(null, "createAdSession");
                adSessionCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSession");                  // the receiver class name
                adSessionCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSessionConfiguration", htmlSessionConfig);   // the 1st argument type and the argument to pass
                adSessionCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSessionContext", adSessionContext);         // the 2nd argument type and the argument to pass

                htmlAdSession = adSessionCreator.execute();
                if (htmlAdSession == null) {
                    return false;
                }

                // Register webview to the session.
                MethodBuilder addVideoObservation = new MethodBuilder(htmlAdSession, "registerAdView");    // the receiver object
                addVideoObservation.addParam(View.class, webView);                            // the 1st argument type and the argument to pass
                addVideoObservation.execute();

                // Start session.
                MethodBuilder startSession = new MethodBuilder(htmlAdSession, "start");
                startSession.execute();
            }
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Unable to execute Om start display session: " + e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    @Nullable
    public Boolean startDeferredDisplaySession(@NonNull Activity activity) {
        // Early out conditions.
        if(!isAvailable()) {
            return null;
        }

        // Needs htmlSessionConfig and adSessionContext from an earlier deferred startHtmlSession.
        // adSessionContext is shared with startNativeSession, so a native session started on this
        // instance in between replaces it.
        if(htmlSessionConfig == null) {
            Logger.log("Om Ad Session unexpectedly null.");
            return false;
        }

        try {
            // Create an AdSession for the current webview instance.
            MethodBuilder adSessionCreator = new MethodBuilder(null, "createAdSession");
            adSessionCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSession");                  // the receiver class name
            adSessionCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSessionConfiguration", htmlSessionConfig);   // the 1st argument type and the argument to pass
            adSessionCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSessionContext", adSessionContext);         // the 2nd argument type and the argument to pass

            htmlAdSession = adSessionCreator.execute();
            if (htmlAdSession == null) {
                return false;
            }

            // Start session.
            MethodBuilder startSession = new MethodBuilder(htmlAdSession, "start");
            startSession.execute();
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Unable to record deferred display session for Om: " + e.getMessage());
            return false;
        }


        return true;
    }

    /**
     * Reads the vendorKey, url and params entries of extraVendorData; a missing or malformed url
     * makes the session fail. verificationUrls is only null-checked.
     */
    @Override
    @Nullable
    public Boolean startNativeSession(@NonNull Activity activity,
                                      @NonNull final View view,
                                      @NonNull Set<String> verificationUrls,
                                      @NonNull Map<String, String> extraVendorData) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(verificationUrls);
        Preconditions.checkNotNull(extraVendorData);

        // Early out conditions.
        if(!isAvailable()) {
            return null;
        }

        try {
            List<Object> results = new ArrayList<>();

            MethodBuilder verificationScriptResourceCreator = new MethodBuilder(null, "createVerificationScriptResourceWithParameters");
            verificationScriptResourceCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.VerificationScriptResource");     // the receiver class name
            verificationScriptResourceCreator.addParam(String.class, extraVendorData.get("vendorKey"));  // the 1st argument type and the argument to pass
            verificationScriptResourceCreator.addParam(URL.class, new URL(extraVendorData.get("url")));   // the 2nd argument type and the argument to pass
            verificationScriptResourceCreator.addParam(String.class, extraVendorData.get("params"));      // the 3rd argument type and the argument to pass

            Object verificationResource = verificationScriptResourceCreator.execute();

            MethodBuilder resultAddCommand = new MethodBuilder(results, "add");
            resultAddCommand.addParam(Object.class, verificationResource);
            resultAddCommand.execute();

            // Create AdSessionContext
            MethodBuilder adSessionContextCommand = new MethodBuilder(null, "createNativeAdSessionContext");
            adSessionContextCommand.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSessionContext");  // the receiver class name
            adSessionContextCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.Partner", partner);   // the 1st argument type and the argument to pass
            adSessionContextCommand.addParam(String.class, scriptSource);        // the 2nd argument type and the argument to pass
            adSessionContextCommand.addParam(List.class, results);        // the 3rd argument type and the argument to pass
            adSessionContextCommand.addParam(String.class, "");  // the 4th argument type and the argument to pass

            // Replaces any adSessionContext left by startHtmlSession on this instance.
            adSessionContext = adSessionContextCommand.execute();
            if (adSessionContext == null) {
                return false;
            }

            // Create owner object
            Object owner = Reflection.newInstanceWithArgs("com.iab.omid.library.chalkdigital.adsession.Owner", Object.class, new Class[]{String.class}, new Object[]{"native"});
            if (owner == null) {
                return false;
            }

            // Create AdConfiguration.
            MethodBuilder adSessionConfigCommand = new MethodBuilder(null, "createAdSessionConfiguration");
            adSessionConfigCommand.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSessionConfiguration");    // the receiver class name
            adSessionConfigCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.Owner", owner);              // the 1st argument type and the argument to pass
            adSessionConfigCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.Owner", owner);               // the 2nd argument type and the argument to pass
            adSessionConfigCommand.addParam(Boolean.class, false);                                                 // the 3rd argument type and the argument to pass

            nativeSessionConfig = adSessionConfigCommand.execute();
            if (nativeSessionConfig == null) {
                return false;
            }

            // Create an AdSession for the current native instance.
            MethodBuilder adSessionCreator = new MethodBuilder(null, "createAdSession");
            adSessionCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.AdSession");                  // the receiver class name
            adSessionCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSessionConfiguration", nativeSessionConfig);   // the 1st argument type and the argument to pass
            adSessionCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSessionContext", adSessionContext);         // the 2nd argument type and the argument to pass

            nativeAdSession = adSessionCreator.execute();
            if (nativeAdSession == null) {
                return false;
            }

            // Register view to the session.
            MethodBuilder startSession = new MethodBuilder(nativeAdSession, "registerAdView");    // the receiver object
            startSession.addParam(View.class, view);
            startSession.execute();

            // Create AdEvents object
            MethodBuilder adEventsCreator = new MethodBuilder(null, "createAdEvents");
            adEventsCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.AdEvents");    // the receiver class name
            adEventsCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSession", nativeAdSession);

            // adEvents and videoEvents are not null-checked; a null videoEvents makes
            // sendVideoEvent return false later.
            adEvents = adEventsCreator.execute();

            // Create VideoEvents object
            MethodBuilder videoEventsCreator = new MethodBuilder(null, "createVideoEvents");
            videoEventsCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.video.VideoEvents");    // the receiver class name
            videoEventsCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.AdSession", nativeAdSession);

            videoEvents = videoEventsCreator.execute();

            // Start session.
            MethodBuilder startSess = new MethodBuilder(nativeAdSession, "start");
            startSess.execute();
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Unable to execute Om start display session: " + e.getMessage());
            return false;
        }

        return true;

    }

    @Override
    @Nullable
    public Boolean registerAdViews(@NonNull List<View> adViews) {
        Preconditions.checkNotNull(adViews);

        if(!isAvailable()) {
            return null;
        }
        return true;
    }

    @Override
    @Nullable
    public Boolean registerVideoView(@NonNull View videoView, Integer videoDuration, Integer autoPlay) {
        Preconditions.checkNotNull(videoView);

        if(!isAvailable()) {
            return null;
        }
        return true;
    }

    /**
     * Returns null when OM is unavailable, false when no VideoEvents object exists, when dispatch
     * throws, or for a type not listed in the switch, and true after a dispatch. An unlisted type
     * reaches default: logged, not dispatched, false.
     */
    @Override
    @Nullable
    public Boolean sendVideoEvent(@NonNull VideoEventType videoEvent, Integer videoDuration, Integer autoPlay, Integer position) {
        Preconditions.checkNotNull(videoEvent);

        // Early out conditions.
        if(!isAvailable()) {
            return null;
        }

        if(videoEvents == null) {
            Logger.log("Om videoEvents unexpectedly null.");
            return false;
        }

        try {
            switch (videoEvent) {
                case AD_LOADED:
                    // Only the started and volume events unbox their arguments to float, so a null
                    // duration or position there throws NullPointerException, which the catch
                    // below turns into false.
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case RECORD_AD_ERROR:
                    // dispatchVideoEvent routes RECORD_AD_ERROR through its default branch, which
                    // ignores the error argument and calls the named method with no arguments.
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, "error");
                    return true;
                case AD_STOPPED:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_PAUSED:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_PLAYING:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_SKIPPED:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_IMPRESSED:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_CLICK_THRU:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_VIDEO_FIRST_QUARTILE:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_VIDEO_MIDPOINT:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_VIDEO_THIRD_QUARTILE:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_COMPLETE:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_STARTED:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                case AD_VOLUME_CHANGED:
                    dispatchVideoEvent(videoEvent, videoDuration, autoPlay, position, null);
                    return true;
                default:
                    Logger.log("Unexpected video event type: " + videoEvent);
            }
        }
        catch(Exception e) {
            Utils.logException(e);
            Logger.log("Video event " + videoEvent.getMethodName() + " failed. " + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Returns false only when the event has no method name or no VideoEvents object exists;
     * reflection failures surface as exceptions. Each branch calls the VideoEvents method named by
     * getMethodName().
     */
    public final boolean dispatchVideoEvent(@NonNull VideoEventType videoEvent, Integer videoDuration, Integer autoPlay, Integer position, String error) throws Exception {
        if (videoEvent.getMethodName() == null || videoEvents == null) return false;
        switch (videoEvent) {
            case AD_LOADED:
                // Send media loaded event.
                Object playerPosition = Reflection.newInstanceWithArgs("com.iab.omid.library.chalkdigital.adsession.video.Position", Object.class, new Class[]{String.class}, new Object[]{"standalone"});

                MethodBuilder vastPropertiesCreator = new MethodBuilder(null, "createVastPropertiesForSkippableVideo");
                vastPropertiesCreator.setStatic("com.iab.omid.library.chalkdigital.adsession.video.VastProperties");  // the receiver class name
                // Fixed values: the caller's duration and autoPlay are not used for the loaded
                // event.
                vastPropertiesCreator.addParam(Float.class, 0.0f);   // the 1st argument type and the argument to pass
                vastPropertiesCreator.addParam(Boolean.class, true);  // the 2nd argument type and the argument to pass
                vastPropertiesCreator.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.video.Position", playerPosition);  // the 3rd argument type and the argument to pass

                Object vastProperties = vastPropertiesCreator.execute();

                MethodBuilder mediaLoadedCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                mediaLoadedCommand.addParamByClassName("com.iab.omid.library.chalkdigital.adsession.video.VastProperties", vastProperties);
                mediaLoadedCommand.execute();
                return true;

            case AD_STARTED:
                // Send start event.
                MethodBuilder AD_STARTEDCommand = new MethodBuilder(videoEvents, VideoEventType.AD_STARTED.getMethodName());
                AD_STARTEDCommand.addParam(float.class, (float) videoDuration);  // the 1st argument type and the argument to pass
                AD_STARTEDCommand.addParam(float.class, (float) position);  // the 2nd argument type and the argument to pass

                AD_STARTEDCommand.execute();
                return true;

            case AD_STOPPED:
                MethodBuilder AD_STOPPEDCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                AD_STOPPEDCommand.execute();
                return true;

            case AD_PAUSED:
                MethodBuilder AD_PAUSEDCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                AD_PAUSEDCommand.execute();
                return true;

            case AD_PLAYING:
                MethodBuilder AD_PLAYINGCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                AD_PLAYINGCommand.execute();
                return true;

            case AD_SKIPPED: 
                MethodBuilder AD_SKIPPEDCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                AD_SKIPPEDCommand.execute();
                return true;

            case AD_VIDEO_MIDPOINT:
            case AD_VIDEO_FIRST_QUARTILE:
            case AD_VIDEO_THIRD_QUARTILE:
            case AD_IMPRESSED:
            case AD_COMPLETE:
            // Default shares this no-argument call with the listed types, so any type without its
            // own case, including RECORD_AD_ERROR, invokes its method with no arguments.
            default:
                MethodBuilder eventCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                eventCommand.execute();
                return true;

            case AD_VOLUME_CHANGED:
                MethodBuilder AD_VOLUME_CHANGEDCommand = new MethodBuilder(videoEvents, videoEvent.getMethodName());
                // The single float sent is the position argument.
                AD_VOLUME_CHANGEDCommand.addParam(float.class, (float) position);  // the 1st argument type and the argument to pass

                AD_VOLUME_CHANGEDCommand.execute();
                return true;
        }
    }

    public static void fetchVpaidScript(String vpaidUrl, Context applicationContext, final VpaidScriptListener listener) {
        ApiRequests.callService(
                RetrofitClientFactory.createClient(
                        applicationContext.getResources().getText(applicationContext.getResources().getIdentifier("SERVER_URL", "string", applicationContext.getPackageName())).toString()+"/",
                        applicationContext.getCacheDir()),
                "fetchVpaidHTML", ResponseBody.class, new Class[]{String.class}, new Object[]{vpaidUrl},
                new ResponseCallback<ResponseBody>(null, 0) {
                    @Override
                    public void handleSuccess(Call<ResponseBody> call, Response<ResponseBody> response, Object associatedData, int requestId) {
                        if(listener != null) {
                            // A length of -1 means unknown in OkHttp, so a body with no declared
                            // length counts as a failure even if it has content.
                            if(response == null || response.body() == null || response.body().contentLength() <= 0) {
                                if(listener != null) {
                                    listener.onScriptFailed();
                                }
                            }
                            else {
                                String vpaidHTML = Utils.responseBodyToString(response.body());
                                // A body that decodes to nothing also counts as a failure.
                                if(vpaidHTML.equals("")) {
                                    listener.onScriptFailed();
                                }
                                else {
                                    listener.onScriptLoaded(vpaidHTML);
                                }
                            }
                        }
                    }
                    @Override
                    public void handleFailure(Call<ResponseBody> call, Throwable t, Object associatedData, int requestId) {
                        if(listener != null) listener.onScriptFailed();
                    }
                }
        );
    }

    @NonNull
    @Override
    public String getName() {
        return "Om";
    }
}
