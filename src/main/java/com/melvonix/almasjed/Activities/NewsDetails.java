package com.melvonix.almasjed.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Control.NewsController;
import com.melvonix.almasjed.Control.ShareManager;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Entities.URLs;

public class NewsDetails extends FragmentActivity {

    /**
     * ButterKnife fills this field during ButterKnife.bind in onCreate. It is hidden before the
     * item is handed to MosqueActivityNewsDetails.
     */
    @BindView(R.id.activity_details)
    public Button activityDetails;

    /**
     * The item on screen. The counters, the listener callbacks and the page URL all read it.
     * Callbacks change it in place and then pass the same object to dataChangedCallback.
     */
    NewsEntity newsEntity;

    /**
     * Comes from the "callBack" Parcelable extra and may be null. Every use checks for null before
     * calling it.
     */
    CallbackInterface dataChangedCallback;

    Context context;

    /**
     * Read from the "isAdmin" extra, defaulting to false. It is only forwarded to
     * MosqueActivityNewsDetails.
     */
    boolean isAdmin;


    //Web View
    WebView myWebView;

    ImageView like;
    ImageView share;

    /**
     * Both login launch sites in the WebViewClient use this code, so onActivityResult can tell
     * their result apart from any other.
     */
    final static int LOGIN_REQ_CODE = 9874;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login screen reaches the page; any other result goes
        // straight to super. Both string arguments go through escapeJsString, so a quote in a name
        // cannot close the JavaScript string literal early.
        if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_OK) {
            if (Profile.getInstance(context).isLoggedIn()) {
                myWebView.loadUrl("javascript:loadSocialData('" + escapeJsString(Profile.getInstance(context).getName()) + "', " + Profile.getInstance(context).getServerId() + ", '" + escapeJsString(Profile.getInstance(context).getProfileImage()) + "' )");
                Log.d("THEURL", Profile.getInstance(context).getName() + "', " + Profile.getInstance(context).getServerId() + ", '" + Profile.getInstance(context).getProfileImage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    @Override
    public void onBackPressed() {
        // The caller gets the latest counts and like state before this screen closes. The page is
        // then asked to close its video through window.closeVideo.
        if (dataChangedCallback != null && newsEntity != null)
            dataChangedCallback.onResult(newsEntity);
        myWebView.loadUrl("javascript:window.closeVideo()");
        super.onBackPressed();
        finish();


    }

    /**
     * Picks the drawable from newsEntity's like flag alone. Callers change the flag first and then
     * call this.
     */
    public void updateLikeIcon() {
        if (newsEntity.getIsLike()) {
            like.setImageResource(R.drawable.like_poast);
        } else
            like.setImageResource(R.drawable.dislike_icon);
    }

    View loadingView;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_view);
        context = this;
        ButterKnife.bind(this);
        Log.d("ONCE", "TRUE");


        // All extra reads share one try. If getExtras() is null or a cast fails, the reads after
        // it are skipped and those fields keep their defaults (null or false).
        try {
            dataChangedCallback =
                    (CallbackInterface) getIntent().getExtras().getParcelable("callBack");

            newsEntity = (NewsEntity) getIntent().getExtras().getSerializable("newsEntity");

            isAdmin = getIntent().getExtras().getBoolean("isAdmin",false);

            // True when a commentId extra is present. onPageFinished uses it once to scroll the
            // page to its comments.
            comment = getIntent().getExtras().getString("commentId") != null;

        } catch (Exception e) {
            e.printStackTrace();
        }


        myWebView = (WebView) findViewById(R.id.NewsView_WebView);
        like = (ImageView) findViewById(R.id.NewsView_LikeImageView);
        loadingView = findViewById(R.id.NewsView_LoadingView);
        // The click goes through likeClickListener, which holds the like-or-unlike choice and the
        // spinner handling.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeClickListener.onResult(null);
            }
        });
        share = (ImageView) findViewById(R.id.NewsView_shareImageView);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareManager.share is called first and the server share request is sent right
                // after it, so every click also asks the server for a new share count.
                ShareManager.share((Activity) context, newsEntity.getShareUrl(), newsEntity);
                shareClickListener.onResult(null);
            }
        });

        shareLoading = findViewById(R.id.NewsView_ShareLoading);
        likeLoading = findViewById(R.id.NewsView_LikeLoading);
        likeCountTextView = (TextView) findViewById(R.id.NewsView_likesNumber);
        shareCountTextView = (TextView) findViewById(R.id.NewsView_SharesNumber);
        commentCountTextView = (TextView) findViewById(R.id.NewsView_commentsNumber);
        if (newsEntity != null) {
            // Items with a non-zero type, opened without a commentId, are handed to
            // MosqueActivityNewsDetails, and this instance stops its setup.
            if (getIntent().getStringExtra("commentId") == null && newsEntity.getActivityType() != 0) {
                activityDetails.setVisibility(View.GONE);
                Log.d("TYPE", "" + newsEntity.getActivityType());
                openMosqueActivity("" + newsEntity.getActivityId(), "" + newsEntity.getActivityType(), newsEntity);

                finish();
                return;
            }
            // The counters are filled from the entity before the page loads. After that, the page
            // changes only the comment count.
            likeCountTextView.setText(String.valueOf(newsEntity.getLikesCount()));
            shareCountTextView.setText(String.valueOf(newsEntity.getSharesCount()));
            commentCountTextView.setText(String.valueOf(newsEntity.getCommentsCount()));
            updateLikeIcon();
        }
        new NewsController();



        myWebView.setWebViewClient(new WebViewClient() {

            // The API 21+ overload, which gets a WebResourceRequest. The String overload below
            // handles the same two schemes for older platforms. Returning true cancels the
            // navigation; returning false lets the WebView load the URL itself.
            @Override
            @TargetApi(21)
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                final String theUrl = request.getUrl().toString();


                Log.d("THEURL", "1: " + theUrl);


                try {
                    if (theUrl.contains("loginaction://")) {

                        // The custom-scheme URL is never loaded. stopLoading and goBack keep the
                        // article on screen while the login screen opens.
                        myWebView.stopLoading();
                        myWebView.goBack();

                        Intent i = new Intent(context, LoginActivity.class);
                        startActivityForResult(i, LOGIN_REQ_CODE);
                        return true;
                    } else if (theUrl.contains("increasecomments://")) {
                        // the new comment count follows the 19-character scheme prefix
                        String numberStr = theUrl.subSequence(19, theUrl.length()).toString();
                        try {
                            Log.d("Comments", numberStr);
                            newsEntity.setCommentsCount(Integer.parseInt(numberStr));
                            commentCountTextView.setText(numberStr);
                            newsEntity.setCommentsCount((Integer.valueOf(numberStr)));
                            if (dataChangedCallback != null)
                                dataChangedCallback.onResult(newsEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        myWebView.stopLoading();
                        myWebView.goBack();

                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception in the scheme checks sends the URL to an outside app with
                    // ACTION_VIEW. If starting that also fails, returning false lets the WebView
                    // try the URL.
                    try {
                        myWebView.stopLoading();
                        myWebView.goBack();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(theUrl));
                        startActivity(intent);
                        return true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return false;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);


            }

            // Returns to the previous page when the main page gets an HTTP error status.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    myWebView.stopLoading();
                    myWebView.goBack();
                }


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String theUrl = url;
                Log.d("THEURL", "2" + theUrl);
                if (theUrl.contains("loginaction://")) {
                    myWebView.stopLoading();
                    myWebView.goBack();

                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, LOGIN_REQ_CODE);
                    return true;
                } else if (theUrl.contains("increasecomments://")) {
                    String numberStr = theUrl.subSequence(19, theUrl.length()).toString();
                    try {
                        Log.d("Comments", numberStr);
                        newsEntity.setCommentsCount(Integer.parseInt(numberStr));
                        commentCountTextView.setText(numberStr);
                        newsEntity.setCommentsCount((Integer.valueOf(numberStr)));
                        if (dataChangedCallback != null)
                            dataChangedCallback.onResult(newsEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myWebView.stopLoading();
                    myWebView.goBack();

                    return true;
                } else {
                    return false;
                }
            }


            // The spinner is hidden on every finished load. Social data and the scroll are only
            // sent to the news details page, and only when an entity is present.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);

                if (url != null && newsEntity != null && url.startsWith(URLs.NEWS_DETAILS_URL)) {

                    if (NewsDetails.this.comment) {
                        myWebView.loadUrl("javascript:scrollToComments()");

                        // Clearing the flag stops later finished loads of the details URL from
                        // scrolling to the comments again.
                        NewsDetails.this.comment = false;
                    }
                    if (Profile.getInstance(context).isLoggedIn()) {
                        myWebView.loadUrl("javascript:loadSocialData('" + escapeJsString(Profile.getInstance(context).getName()) + "', " + Profile.getInstance(context).getServerId() + ", '" + escapeJsString(Profile.getInstance(context).getProfileImage()) + "' )");
                        {
                            Log.d("THEURL", Profile.getInstance(context).getName() + "', " + Profile.getInstance(context).getServerId() + ", '" + Profile.getInstance(context).getProfileImage());
                        }
                    }

                }


            }

        });
        // For id 15 and server id 7, the URL ends in "?id=15&version=2&userId=7". Without a login,
        // the userId part is left out.
        String siteURL = "";
        if (Profile.getInstance(context).isLoggedIn()) {

            siteURL = URLs.NEWS_DETAILS_URL + "?id=" + newsEntity.getId() + "&version=2&userId=" + Profile.getInstance(context).getServerId();
            myWebView.loadUrl(siteURL);

        } else {

            siteURL = URLs.NEWS_DETAILS_URL + "?id=" + newsEntity.getId() + "&version=2";

            myWebView.loadUrl(siteURL);
        }


    }


    /**
     * Both strings are parsed with Integer.valueOf. A value that is not a number throws, the
     * exception is caught, and no activity is started. The newsEntity argument is only logged.
     */
    public void openMosqueActivity(final String ActivityId, final String type, NewsEntity newsEntity) {
        try {
            Log.d("NewsDetails", "Call");
            Intent intent = new Intent(this, MosqueActivityNewsDetails.class);
            final Bundle bundle = new Bundle();
            bundle.putInt("activityId", Integer.valueOf(ActivityId));
            bundle.putInt("type", Integer.valueOf(type));
            bundle.putBoolean("isAdmin",isAdmin);
            Log.d("STARTM", "name: " + newsEntity.getName());
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NewsController newsController;

    /**
     * Creates the controller on first use and reuses it for every later like, unlike and share
     * request.
     */
    public NewsController getNewsController() {
        if (newsController == null)
            newsController = new NewsController();
        return newsController;
    }

    View shareLoading;

    View likeLoading;


    /**
     * One listener of each kind per activity, shared by every click on the like or share button.
     */
    final likeClickListener likeClickListener = new likeClickListener();

    final ShareClickListener shareClickListener = new ShareClickListener();

    private void hideLike() {
        like.setVisibility(View.INVISIBLE);
    }

    private void showLike() {
        like.setVisibility(View.VISIBLE);
    }

    TextView likeCountTextView;

    private void showShareLoading() {
        shareLoading.setVisibility(View.VISIBLE);
    }


    private void hideShareLoading() {
        shareLoading.setVisibility(View.INVISIBLE);
    }

    private void hideLikeLoading() {
        likeLoading.setVisibility(View.INVISIBLE);
    }

    private void showLikeLoading() {
        likeLoading.setVisibility(View.VISIBLE);
    }

    private void hideShare() {
        share.setVisibility(View.INVISIBLE);
    }

    private void showShare() {
        share.setVisibility(View.VISIBLE);
    }

    /**
     * Both outcomes restore the share button and hide its spinner. The count received in onSuccess
     * is cast to Integer. A cast error is logged, and the shown count is left unchanged.
     */
    class ShareCallback implements FailableCallbackInterface {
        @Override
        public void onFailure(Object newCount) {
            hideShareLoading();
            showShare();
            Toast.makeText(context, "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onSuccess(Object newCount) {
            hideShareLoading();
            showShare();
            try {
                newsEntity.setSharesCount((Integer) newCount);

                shareCountTextView.setText(String.valueOf((Integer) newCount));
                if (dataChangedCallback != null)
                    dataChangedCallback.onResult(newsEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Swaps the share button for its spinner until ShareCallback restores it, so a second share
     * cannot start while a request is still running.
     */
    class ShareClickListener implements CallbackInterface {

        @Override
        public void onResult(Object nothing) {
            hideShare();
            showShareLoading();
            ShareCallback shareCallback = new ShareCallback();
            getNewsController().shareNews(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), shareCallback);
        }
    }


    /**
     * Completes an unlike: it restores the like button and, in onSuccess, stores the received
     * count and clears the liked flag.
     */
    class UnLikeCallback implements FailableCallbackInterface {
        @Override
        public void onFailure(Object newCount) {
            hideLikeLoading();
            showLike();
            // On failure, the like flag and the count keep their earlier values; only the button
            // comes back and an error toast is shown.
            Toast.makeText(context, "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

        }

        @Override


        public void onSuccess(Object newCount) {
            hideLikeLoading();
            showLike();
            try {
                newsEntity.setLikesCount((Integer) newCount);
                likeCountTextView.setText(String.valueOf((Integer) newCount));
                newsEntity.setIsLike(false);
                updateLikeIcon();
                if (dataChangedCallback != null)
                    dataChangedCallback.onResult(newsEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Completes a like. In onSuccess, showLike runs only if the cast and updates before it
     * succeed.
     */
    class LikeCallback implements FailableCallbackInterface {
        @Override
        public void onFailure(Object newCount) {
            hideLikeLoading();
            showLike();
            Toast.makeText(context, "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onSuccess(Object newCount) {
            hideLikeLoading();

            try {
                likeCountTextView.setText(String.valueOf((Integer) newCount));
                newsEntity.setIsLike(true);
                newsEntity.setLikesCount((Integer) newCount);
                updateLikeIcon();
                showLike();
                if (dataChangedCallback != null)
                    dataChangedCallback.onResult(newsEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends addLike with a LikeCallback when the item is not liked, and removeLike with an
     * UnLikeCallback when it is. The flag changes only in onSuccess. Hiding the button stops a
     * second click from starting another request until a callback shows it again.
     */
    class likeClickListener implements CallbackInterface {


        @Override
        public void onResult(Object nothing) {
            hideLike();
            showLikeLoading();
            if (!newsEntity.getIsLike()) {
                LikeCallback likeCallback = new LikeCallback();
                getNewsController().addLike(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), likeCallback);
            } else {
                UnLikeCallback unlikeCallback = new UnLikeCallback();
                getNewsController().removeLike(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), unlikeCallback);
            }


        }
    }

    boolean comment;


    TextView commentCountTextView;

    TextView shareCountTextView;


}
