package com.melvonix.almasjed.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.KeyboardUtil;
import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.Control.ShareManager;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.StreamMediaEntity;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.LoadingView;

import im.delight.android.webview.AdvancedWebView;

import java.lang.ref.WeakReference;
import com.melvonix.almasjed.Entities.URLs;

public class MediaDetailsFragment extends Fragment implements MediaNetworkController.onLikeUnlikeFinished {

    public final int callerTag = 2;
    /**
     * Single listener instances reused for every tap; beyond a null check on the object passed in,
     * they act on this fragment's current mediaEntity and views.
     */
    public final likeClickListener likeClickListener = new likeClickListener();
    public final shareClickListener shareClickListener = new shareClickListener();
    public MediaNetworkController mediaNetworkController;
    public StreamMediaEntity mediaEntity;
    public CallbackInterface dataChangecallback;
    /**
     * Static so the static getters below can hand it out; each onCreate replaces it, so with two
     * instances alive both see the newer one's activity.
     */
    public static WeakReference<Context> contextWeakReference;
    public static boolean deepLinked;
    /**
     * Static button and spinner views, overwritten by every onCreateView, so all instances share
     * the most recently inflated views.
     */
    public static WeakReference<View> likeLoadingViewWeak;
    public static WeakReference<View> shareLoadingViewWeak;
    public static WeakReference<ImageView> likeIVWeak;
    public static WeakReference<ImageView> shareIVWeak;
    public FontTextView likeCount;
    public FontTextView shareCount;
    /**
     * Intent extra key under which the launching activity must put the StreamMediaEntity, spelled
     * exactly as here.
     */
    public final String MEDIA_ENTITY_TAG = "meidaEntity";
    public AdvancedWebView myWebView;
    public View loadingView;
    public Context context;
    public String dURL;
    public boolean comment;
    public static final int LOGIN_REQ_CODE = 9874;
    public static String URL_FROM_DEEP_LINKING = "url_deep";
    /**
     * Name of the query parameter that carries the media id in a deep link URI.
     */
    public static String ID = "id";

    public MediaDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Holds the activity itself weakly; the toasts and the like spinner's connectivity check
        // read it through this reference.
        contextWeakReference = new WeakReference<Context>(getActivity());
        // The callback is null when the extra is missing (a deep link has no extras).
        dataChangecallback = getActivity().getIntent().getParcelableExtra("data_changed_callback");
        // A null result here sends onCreateView down the deep link branch.
        mediaEntity = (StreamMediaEntity) getActivity().getIntent().getSerializableExtra(MEDIA_ENTITY_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View vv = inflater.inflate(R.layout.fragment_media_details, container, false);
        loadingView = vv.findViewById(R.id.MediaDetailsView_LoadingView);
        likeLoadingViewWeak = new WeakReference<>(vv.findViewById(R.id.MediaDetails_LikeLoading));
        shareLoadingViewWeak = new WeakReference<>(vv.findViewById(R.id.MediaDetails_ShareLoading));
        likeIVWeak = new WeakReference<ImageView>((ImageView) vv.findViewById(R.id.MediaDetail_LikeImageView));
        shareIVWeak = new WeakReference<ImageView>((ImageView) vv.findViewById(R.id.MediaDetails_shareImageView));
        likeCount = (FontTextView) vv.findViewById(R.id.MediaDetails_likesNumber);
        shareCount = (FontTextView) vv.findViewById(R.id.MediaDetails_SharesNumber);
        myWebView = (AdvancedWebView) vv.findViewById(R.id.MEdiaDetails_WebView);
        new KeyboardUtil(getActivity(), vv);
        if (mediaEntity != null) {
            // Built with the account id whether or not the user is logged in; it is only logged,
            // while the load below picks its own URL.
            dURL = mediaEntity.getDetailsUrl() + Profile.getInstance(context).getAccountId();
            Log.d("DURL", "onCreateView: "+dURL);
            myWebView.setWebViewClient(new WebViewClient() {

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the spinner after any page finishes, including pages reached by
                    // following links.
                    loadingView.setVisibility(View.GONE);
                    // Only the entity's own details page gets the scripted steps; startsWith also
                    // matches the URL with the account id appended.
                    if (url != null && mediaEntity.getDetailsUrl() != null && url.startsWith(mediaEntity.getDetailsUrl())) {
                        if (comment) {
                            // The scroll runs once: clearing the flag keeps later loads of the
                            // page from scrolling again.
                            myWebView.loadUrl("javascript:scrollToComments()");
                            comment = false;
                        }
                        if (Profile.getInstance(context).isLoggedIn()) {
                            // Calls loadSocialData in the page with the name and image escaped for
                            // single quotes and the account id as a bare number; for name a'b, id
                            // 42 and image p.png the call is loadSocialData('a\'b', 42, 'p.png' ).
                            // Guests get no injection.
                            myWebView.loadUrl("javascript:loadSocialData('" + escapeJs(Profile.getInstance(context).getName()) + "', " + Profile.getInstance(context).getAccountId() + ", '" + escapeJs(Profile.getInstance(context).getProfileImage()) + "' )");
                        }
                    }

                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // An HTTP error status on the main page stops the load and steps back to the
                    // previous page.
                    super.onReceivedHttpError(view, request, errorResponse);
                    if (request.isForMainFrame()) {
                        myWebView.stopLoading();
                        myWebView.goBack();
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                        request) {
                    return super.shouldInterceptRequest(view, request);
                }

                // WebView uses this overload on API 24 and up; because it does not call super, the
                // String overload below only serves older releases.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String theUrl = request.getUrl().toString();
                    Log.d("THEURL1", theUrl);
                    try {
                        // contains matches the scheme anywhere in the URL. Returning true keeps
                        // the web view from loading the custom URL after it stops and steps back
                        // in its history.
                        if (theUrl.contains("loginaction://")) {
                            myWebView.stopLoading();
                            myWebView.goBack();
                            Intent intent4 = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent4, LOGIN_REQ_CODE);
                            return true;

                        } else if (theUrl.contains("increasecomments://")) {
                            String comments = theUrl.subSequence(19, theUrl.length()).toString();
                            try {
                                Log.d("Comments", comments);
                                mediaEntity.setCommentCount(Integer.parseInt(comments));
                                // Reports the updated entity back to the activity that launched
                                // this screen.
                                dataChangecallback.onResult(mediaEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            myWebView.stopLoading();
                            myWebView.goBack();
                            return true;
                        }
                    } catch (Exception e) {
                        try {
                            myWebView.stopLoading();
                            myWebView.goBack();
                            Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(theUrl));
                            startActivity(openUrlIntent);
                            return true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    // Ordinary links load inside the web view.
                    return false;
                }

                // Same dispatch for pre-API-24 WebView, but with no outer try, so a failure while
                // launching LoginActivity is not caught here.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("THEURL2", url);
                    if (url.contains("loginaction://")) {
                        myWebView.stopLoading();
                        myWebView.goBack();
                        Intent intent4 = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent4, LOGIN_REQ_CODE);
                        return true;

                    } else if (url.contains("increasecomments://")) {
                        String comments = url.subSequence(19, url.length()).toString();
                        try {
                            Log.d("Comments", comments);
                            mediaEntity.setCommentCount(Integer.parseInt(comments));
                            dataChangecallback.onResult(mediaEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        myWebView.stopLoading();
                        myWebView.goBack();
                        return true;
                    }
                    return false;
                }
            });
            // Logged-in users load the details URL with the account id appended, the same string
            // as dURL; guests load the bare details URL.
            if (Profile.getInstance(context).isLoggedIn())
                myWebView.loadUrl(mediaEntity.getDetailsUrl() + Profile.getInstance(context).getAccountId());
            else
                myWebView.loadUrl(mediaEntity.getDetailsUrl());
            // Counters and the like icon start from the values in the entity passed through the
            // intent.
            likeCount.setText(String.valueOf(mediaEntity.getLikesCount()));
            shareCount.setText(String.valueOf(mediaEntity.getSharesCount()));
            if (mediaEntity.getIsLike()) {
                likeIVWeak.get().setImageResource(R.drawable.like_poast);
            } else
                likeIVWeak.get().setImageResource(R.drawable.dislike_icon);

            myWebView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // setLikeLoading checks connectivity itself, so when offline the icon stays in place
            // and no request is sent.
            likeIVWeak.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLikeLoading(true);
                    if (InternetConnectionControl.isConnected(context))
                        likeClickListener.onResult(mediaEntity);
                    else
                        Toast.makeText(context, contextWeakReference.get().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            });
            // The share sheet opens before the connectivity check, so sharing works offline, but
            // the share request and the local counter only change when connected.
            shareIVWeak.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShareLoading(true);
                    ShareManager.share(((Activity) context), mediaEntity.getShareUrl());
                    if (InternetConnectionControl.isConnected(context))
                        shareClickListener.onResult(mediaEntity);
                    else
                        Toast.makeText(context, contextWeakReference.get().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // The whole deep link setup is in one try, so a URI without a scheme or any other
            // failure only prints a trace and the inflated view is returned as it is.
            try {
                if (getActivity().getIntent().getData() != null) {
                    Uri data = getActivity().getIntent().getData();
                    String scheme = data.getScheme();
                    // Only the "mediadetails" scheme is handled; any other URI leaves the web view
                    // unloaded.
                    if (scheme.equals("mediadetails")) {
                        deepLinked = true;
                        String id = data.getQueryParameter(ID);
                        Log.d("SCHEME", scheme);
                        // The id is appended as given; if the parameter is missing,
                        // getQueryParameter returns null and the URL ends in "null".
                        String url = URLs.MEDIA_DETAILS_URL + id;
                        myWebView.setWebViewClient(new WebViewClient() {

                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                loadingView.setVisibility(View.GONE);
                                // With no entity, the scripted steps match against the fixed
                                // MEDIA_DETAILS_URL prefix instead.
                                if (url != null && url.startsWith(URLs.MEDIA_DETAILS_URL)) {
                                    if (comment) {
                                        myWebView.loadUrl("javascript:scrollToComments()");
                                        comment = false;
                                    }
                                    if (Profile.getInstance(context).isLoggedIn()) {
                                        myWebView.loadUrl("javascript:loadSocialData('" + escapeJs(Profile.getInstance(context).getName()) + "', " + Profile.getInstance(context).getAccountId() + ", '" + escapeJs(Profile.getInstance(context).getProfileImage()) + "' )");
                                    }
                                }
                            }

                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                                super.onReceivedHttpError(view, request, errorResponse);
                                if (request.isForMainFrame()) {
                                    myWebView.stopLoading();
                                    myWebView.goBack();
                                }
                            }

                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                                    request) {
                                return super.shouldInterceptRequest(view, request);
                            }

                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                String theUrl = request.getUrl().toString();
                                Log.d("THEURL1", theUrl);
                                try {
                                    if (theUrl.contains("loginaction://")) {
                                        myWebView.stopLoading();
                                        myWebView.goBack();
                                        Intent intent4 = new Intent(context, LoginActivity.class);
                                        startActivityForResult(intent4, LOGIN_REQ_CODE);
                                        return true;

                                    } else if (theUrl.contains("increasecomments://")) {
                                        // Without an entity the count is extracted but only
                                        // logged; nothing is stored or reported.
                                        String comments = theUrl.subSequence(19, theUrl.length()).toString();
                                        try {
                                            Log.d("Comments", comments);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myWebView.stopLoading();
                                        myWebView.goBack();
                                        return true;
                                    }
                                } catch (Exception e) {
                                    try {
                                        myWebView.stopLoading();
                                        myWebView.goBack();
                                        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(theUrl));
                                        startActivity(openUrlIntent);
                                        return true;
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                                return false;
                            }

                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                Log.d("THEURL2", url);
                                if (url.contains("loginaction://")) {
                                    myWebView.stopLoading();
                                    myWebView.goBack();
                                    Intent intent4 = new Intent(context, LoginActivity.class);
                                    startActivityForResult(intent4, LOGIN_REQ_CODE);
                                    return true;

                                } else if (url.contains("increasecomments://")) {
                                    String comments = url.subSequence(19, url.length()).toString();
                                    try {
                                        Log.d("Comments", comments);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    myWebView.stopLoading();
                                    myWebView.goBack();
                                    return true;
                                }
                                return false;
                            }
                        });
                        // The spinner is hidden right after the load starts, not when it finishes,
                        // and the like/share panel is hidden because there is no entity to act on.
                        myWebView.loadUrl(url);
                        loadingView.setVisibility(View.GONE);
                        vv.findViewById(R.id.media_operations).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return vv;
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeJs(String value) {
        // A null value becomes the text null, which sits inside the quotes of the call and so
        // reaches the page as the string "null".
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled; a'b becomes a\'b and a line break becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Applies a like or unlike optimistically: the request is sent and the entity, icon and
     * counter change at once, without waiting for the server's reply.
     */
    public class likeClickListener implements CallbackInterface, MediaNetworkController.onLikeUnlikeFinished {

        @Override
        public void onResult(Object result) {
            Log.i(Constants.TAG, "nologin frag");
            if (result != null) {
                // The direction comes from the entity's current state: with 5 likes and not liked,
                // a tap sends MEDIA_LIKE_URL and shows 6 liked; a second tap sends
                // MEDIA_UNLIKE_URL and shows 5.
                if (!mediaEntity.getIsLike()) {
                    // Passing this routes the request's completion to onLikeUnlikeFinished below
                    // rather than to the fragment's own handler.
                    getMediaNetworkController().sendLikeUnlike(context, URLs.MEDIA_LIKE_URL, Profile
                            .getInstance(context).getAccountId(), mediaEntity.getId(), 2, this);
                    mediaEntity.setIsLike(true);
                    mediaEntity.setLikesCount(mediaEntity.getLikesCount() + 1);
                    ((ImageView) getLikeImageViewWeak().get()).setImageResource(R.drawable.like_poast);
                    mediaEntity.setLikeLoading(false);
                    likeCount.setText(String.valueOf(mediaEntity.getLikesCount()));
                    Log.d("LIKED", mediaEntity.toString());
                    // Every toggle reports the changed entity to the launching activity's
                    // callback.
                    dataChangecallback.onResult(mediaEntity);
                } else {
                    getMediaNetworkController().sendLikeUnlike(context, URLs.MEDIA_UNLIKE_URL, Profile
                            .getInstance(context).getAccountId(), mediaEntity.getId(), 2, this);
                    mediaEntity.setIsLike(false);
                    mediaEntity.setLikesCount(mediaEntity.getLikesCount() - 1);
                    ((ImageView) getLikeImageViewWeak().get()).setImageResource(R.drawable.dislike_icon);
                    mediaEntity.setLikeLoading(false);
                    likeCount.setText(String.valueOf(mediaEntity.getLikesCount()));
                    Log.d("LIKED", mediaEntity.toString());
                    dataChangecallback.onResult(mediaEntity);
                }
            }
        }

        @Override
        public void onLikeUnlikeFinished(boolean liked) {
            Log.d("LIKE/UNLIKE FROM INNER", "" + liked);
            // The spinner is cleared whatever the result.
            setLikeLoading(false);
            if (liked) {
                // A liked reply only posts a log line to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("UI thread", "I am the UI thread");

                    }
                });
            }

        }
    }

    /**
     * Counts a share: one request per tap and a local count raised by one, then the spinner is
     * cleared after a fixed delay rather than on a server reply.
     */
    class shareClickListener implements CallbackInterface {

        public shareClickListener() {
        }

        @Override
        public void onResult(Object result) {
            Log.i(Constants.TAG, "nologin frag");
            if (result != null) {
                getMediaNetworkController().sendShare(context, URLs.MEDIA_SHARE_URL, mediaEntity.getId());
                mediaEntity.setSharesCount(mediaEntity.getSharesCount() + 1);
                dataChangecallback.onResult(mediaEntity);
                shareCount.setText(String.valueOf(mediaEntity.getSharesCount()));
                Log.d("Shared", "SHARE STUFF");
            }
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread when reached from the share button's click; the spinner hides 1000 ms later
            // even if result was null.
            Handler h = new Handler();

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    setShareLoading(false);

                }
            };
            h.postDelayed(r, 1000);

        }

    }

    /**
     * Passing true hides the share icon as INVISIBLE, which keeps its space, and shows and
     * animates the spinner; false restores the icon and removes the spinner. Offline, no view
     * changes and only a toast appears.
     */
    public void setShareLoading(boolean b) {
        if (InternetConnectionControl.isConnected(context)) {
            if (b) {

                shareIVWeak.get().setVisibility(View.INVISIBLE);

                shareLoadingViewWeak.get().setVisibility(View.VISIBLE);
                ((LoadingView) shareLoadingViewWeak.get()).startAnimations();
            } else {
                shareIVWeak.get().setVisibility(View.VISIBLE);
                shareLoadingViewWeak.get().setVisibility(View.GONE);
            }
        } else
            Toast.makeText(context, contextWeakReference.get().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a raw WeakReference, so callers cast get() to ImageView.
     */
    public static WeakReference getLikeImageViewWeak() {
        return likeIVWeak;
    }

    public static WeakReference getContextWeakReference() {
        return contextWeakReference;
    }

    /**
     * Same toggling as setShareLoading for the like button, except that connectivity is checked
     * against the activity held in contextWeakReference.
     */
    public void setLikeLoading(boolean b) {

        if (InternetConnectionControl.isConnected(contextWeakReference.get())) {
            if (b) {

                likeIVWeak.get().setVisibility(View.INVISIBLE);

                likeLoadingViewWeak.get().setVisibility(View.VISIBLE);
                ((LoadingView) likeLoadingViewWeak.get()).startAnimations();
            } else {
                likeIVWeak.get().setVisibility(View.VISIBLE);
                likeLoadingViewWeak.get().setVisibility(View.GONE);
            }
        } else
            Toast.makeText(context, contextWeakReference.get().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Created on first use and then kept, so all like and share requests from this fragment share
     * one controller.
     */
    public MediaNetworkController getMediaNetworkController() {
        if (mediaNetworkController == null) {
            mediaNetworkController = new MediaNetworkController();
        }
        return mediaNetworkController;
    }

    /**
     * Left empty: the like requests sent here pass the inner likeClickListener instead, so their
     * replies go there.
     */
    @Override
    public void onLikeUnlikeFinished(boolean liked) {
    }

    @Override
    public void onStop() {
        super.onStop();


    }
}
