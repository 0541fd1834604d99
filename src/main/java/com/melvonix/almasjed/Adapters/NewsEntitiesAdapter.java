/*
 * Binds a list of NewsEntity items into news_item rows, each showing either an embedded video
 * player or a body image, plus counters for likes, shares and comments and optional mosque info.
 * Like and share taps go through shared listener objects that flag the entity as loading, refresh
 * the row and call NewsController; the matching callback clears the flag, stores the server's
 * count in the entity and refreshes the row if the same entity still sits at that position. Row
 * and comment taps open NewsDetails with the entity and a parcelable ItemDataChangedListener,
 * which reaches this adapter through a static field so that updateEntity can apply edits. Binding
 * the last row asks loadMoreListener for another page.
 */
package com.melvonix.almasjed.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melvonix.almasjed.Activities.NewsDetails;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.NewsController;
import com.melvonix.almasjed.Control.ShareManager;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.NoLoginFragment;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.LoadingView;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Callbacks change the NewsEntity objects held in newsEntities in place and then refresh by
 * position, so the rows always render from the current list objects.
 */
public class NewsEntitiesAdapter extends RecyclerView.Adapter implements Serializable {
    public Context context;
    /**
     * Must be non-null when rows are bound, because onBindViewHolder calls parent.getActivity() to
     * build the video player; it is also checked for NoLoginFragment and before opening details.
     */
    public Fragment parent;
    /**
     * Queried each time the last row is bound: if isMaxReached() is false, onResult(null) is
     * called to request more items.
     */
    public PagingListener loadMoreListener;
    /**
     * Supplied by the caller; the adapter reads and mutates its elements but never adds or removes
     * any.
     */
    public ArrayList<NewsEntity> newsEntities;
    public NewsController newsController;
    /**
     * Passed to NewsDetails under the "isAdmin" key.
     */
    public boolean isAdmin = false;
    /**
     * Replaced with a new ItemDataChangedListener on every openNewsDetails call.
     */
    public CallbackInterface dataChangesListener;

    /**
     * One instance of each listener serves every row; each receives the bound row position as an
     * Integer.
     */
    public final likeClickListener likeClickListener = new likeClickListener();
    public final ShareClickListener shareClickListener = new ShareClickListener();
    public final CommentClickListener commentClickListener = new CommentClickListener();

    public NewsEntitiesAdapter(Context context, ArrayList<NewsEntity> newsEntities, PagingListener loadMoreListener, Fragment parent) {
        this.newsEntities = newsEntities;
        this.loadMoreListener = loadMoreListener;
        this.context = context;
        this.parent = parent;
    }


    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Created on first use and then reused for all like, unlike and share requests.
     */
    public NewsController getNewsController() {
        if (newsController == null) {
            newsController = new NewsController();
        }
        return newsController;
    }


    @Override
    public int getItemCount() {
        return newsEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns the default type, so every row uses the single news_item layout from
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bound entity is captured by the click handlers below, while the share and row
        // handlers also re-read the list by the captured position.
        final NewsEntity ne = newsEntities.get(position);  // get news of position
        String urlVideo = "";

        // urlVideo stays "" unless the entity has a non-empty video url, and "" selects the image
        // branch below.
        if (ne.getVideoUrl() != null && ne.getVideoUrl() != "" && !ne.getVideoUrl().isEmpty()) {
            urlVideo = ne.getVideoUrl();
        }

        // A new player is built on every bind and only attached when there is a video url.
        VideoPlayerView videoPlayerView = new VideoPlayerView(parent.getActivity(), null);
        ViewHolder viewHolder = (ViewHolder) holder;

        if(urlVideo!=null && !urlVideo.equals("")){
            videoPlayerView.setThumb(ne.getImageUrl());
            videoPlayerView.setVideoUrl(urlVideo);
            viewHolder.playerContainer.setVisibility(View.VISIBLE);
            viewHolder.bodyimage.setVisibility(View.GONE);
            // Clearing first keeps a recycled holder from holding the previous row's player next
            // to the new one.
            viewHolder.playerContainer.removeAllViews();
            viewHolder.playerContainer.addView(videoPlayerView);
        }else{

            viewHolder.playerContainer.setVisibility(View.GONE);
            // A recycled row that last showed a video drops its player here before switching to
            // the image.
            viewHolder.playerContainer.removeAllViews();
            viewHolder.bodyimage.setVisibility(View.VISIBLE);
            // An in-memory bitmap on the entity takes precedence over loading from the image url.
            if(ne.getBitmap()!=null)
            {
                viewHolder.bodyimage.setVisibility(View.VISIBLE);
                viewHolder.bodyimage.setImageBitmap(ne.getBitmap());
            }
            else
            {
                // With a url the image is loaded by Glide into bodyimage; with neither bitmap nor
                // url the image view is hidden.
                if (newsEntities.get(position).getImageUrl() != "" && newsEntities.get(position).getImageUrl() != null) {
                    viewHolder.bodyimage.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions()
                            .e()
                            .a(R.color.white)
                            .diskCacheStrategy(DiskCacheStrategy.b);
                    RequestBuilder<Drawable> thumbnail = Glide
                            .with(context)
                            .load(newsEntities.get(position).getImageUrl());
                    RequestBuilder<Drawable> requestBuilder = thumbnail;
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.bodyimage);
                } else {
                    viewHolder.bodyimage.setVisibility(View.GONE);
                }
            }

        }
















            /*
            Load Data in item
             */
            if (newsEntities.get(position).getApprev() != null)
                viewHolder.newsTitle.setText(ne.getApprev().toString());  // news body
            else
                viewHolder.newsTitle.setText(ne.getBody());   // news body
            // Date text is shown as supplied by the entity, without formatting.
            viewHolder.date.setText(newsEntities.get(position).getDate());   // news date
            viewHolder.title.setText(ne.getTitle());   // news details title
            Log.d("THEADAPTER", "title: " + ne.getTitle());
            try {
                Log.d("THEADAPTER", "url: " + ne.getUrl());
            } catch (Exception e) {
            }
            // Counts are shown as plain decimal strings, so 12 likes renders "12".
            viewHolder.numberOfLikes.setText(String.valueOf(ne.getLikesCount()));
            viewHolder.numberOfShares.setText(String.valueOf(ne.getSharesCount()));
            viewHolder.numberOfComments.setText(String.valueOf(ne.getCommentsCount()));

            // The share-loading flag is set by ShareClickListener and cleared by ShareCallback, so
            // the row swaps between spinner and icon across rebinds.
            if (ne.getShareLoading()) {
                viewHolder.showShareLoading();
            } else {
                viewHolder.showShare();
            }

            // While a like request is pending the spinner replaces the icon; otherwise the icon
            // follows isLike and the spinner is hidden, which undoes an earlier showLikeLoading on
            // a recycled holder.
            if (ne.getIsLikeLoading()) {
                viewHolder.showLikeLoading();
            } else {
                if (ne.getIsLike()) {
                    viewHolder.like.setImageResource(R.drawable.like_poast);
                } else {
                    viewHolder.like.setImageResource(R.drawable.dislike_icon);
                }
                viewHolder.likeLoading.setVisibility(View.GONE);
                viewHolder.like.setVisibility(View.VISIBLE);
            }

            // mosque info
            if (newsEntities.get(position).getImageProfile() != "" && newsEntities.get(position).getImageProfile() != null) {
                // The profile string is passed to Mosque.lookupImageResourceId, and the result is
                // used as a drawable resource id; without a profile string the whole mosque block
                // is hidden.
                viewHolder.massjedContainer.setVisibility(View.VISIBLE);
                viewHolder.masjidProfile.setImageResource(Mosque.lookupImageResourceId(newsEntities.get(position).getImageProfile()));
                viewHolder.mosqueName.setText(ne.getName());
            } else {
                viewHolder.massjedContainer.setVisibility(View.GONE);
            }


            // Paging is triggered from binding: with 20 items, binding position 19 makes the
            // request.
            if (position == newsEntities.size() - 1) {

                if (false == loadMoreListener.isMaxReached()) {
                    // The Runnable is run directly, so onResult(null) executes synchronously on
                    // the binding thread.
                    new Runnable() {
                        @Override
                        public void run() {
                            loadMoreListener.onResult(null);
                        }
                    }.run();
                }
            }

            // A share tap first marks the entity share-loading and reports the share to the
            // server, then opens the share sheet: activity type 0 shares the whole entity, any
            // other type shares only the body text; context must be an Activity for the cast.
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClickListener.onResult(position);
                    if (ne.getActivityType() != 0 ) {
                        ShareManager.shareText((Activity) context,"", newsEntities.get(position).getBody());
                    } else {
                        ShareManager.shareNewsEntity((Activity) context, newsEntities.get(position).getBody(), ne);
                    }
                }
            });


        // The like handler only forwards the position; likeClickListener decides between like and
        // unlike.
        viewHolder.like.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        likeClickListener.onResult(position);
                    }
                });


        // A comment tap opens details with isComment set, which adds the "commentId" marker.
        viewHolder.comment.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        commentClickListener.onResult(position);
                    }
                });



        // A deleted activity only shows a toast; otherwise details open only when parent and its
        // activity exist and that activity implements ActivityWithFragments.
        viewHolder.root.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        if(ne.getActivityDeleted()){
                            Log.d("DELETED", "ISDELETED");
                            Toast.makeText(context,R.string.news_details_activity_deleted_edited,Toast.LENGTH_SHORT).show();
                        }
                        if (parent != null) {
                            if (parent.getActivity() != null) {
                                if(!ne.getActivityDeleted()){
                                if (parent.getActivity() instanceof ActivityWithFragments) {
                                    Log.d("THEADAPTER", newsEntities.get(position).getTitle());
                                    openNewsDetails(position, ne, false);
                                }
                            }
                            }
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newsView;
        // attachToRoot is false because RecyclerView attaches the row itself.
        newsView = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
        ViewHolder vh = new ViewHolder(newsView);
        return vh;
    }


    /**
     * Looks up every row view once so rebinding only sets values; likeLoading and shareLoading
     * must be LoadingView instances for the casts below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title, newsTitle, mosqueName, date, numberOfLikes, numberOfShares, numberOfComments;
        public ImageView comment, like, share, bodyimage, masjidProfile;
        public View massjedContainer;
        public View likeLoading, shareLoading;
        /**
         * Empty for image rows; holds one VideoPlayerView for video rows.
         */
        public final FrameLayout playerContainer; // holds the video player

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            massjedContainer = itemView.findViewById(R.id.news_mosqueContainer);
            title = (TextView) itemView.findViewById(R.id.news_newsTitle);
            mosqueName = (TextView) itemView.findViewById(R.id.news_mosqueName);
            newsTitle = (TextView) itemView.findViewById(R.id.news_newsApprevText);
            comment = (ImageView) itemView.findViewById(R.id.news_comment);
            like = (ImageView) itemView.findViewById(R.id.news_like);
            date = (TextView) itemView.findViewById(R.id.news_dateText);
            share = (ImageView) itemView.findViewById(R.id.news_share);
            numberOfLikes = (TextView) itemView.findViewById(R.id.NewsItem_likesNumber);
            numberOfShares = (TextView) itemView.findViewById(R.id.NewsItem_SharesNumber);
            numberOfComments = (TextView) itemView.findViewById(R.id.NewsItem_commentsNumber);
            masjidProfile = (ImageView) itemView.findViewById(R.id.news_masjidProfileImage);
            likeLoading = itemView.findViewById(R.id.NewsItem_LikeLoading);
            shareLoading = itemView.findViewById(R.id.NewsItem_ShareLoading);
            bodyimage = (ImageView) itemView.findViewById(R.id.news_newsBodyImageView);
            playerContainer = (FrameLayout) itemView.findViewById(R.id.playerContainer);
        }

        /**
         * Reverses showShareLoading when the share flag is cleared.
         */
        public void showShare() {
            shareLoading.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        }

        /**
         * INVISIBLE rather than GONE keeps the icon's layout space while the spinner animates.
         */
        public void showLikeLoading() {
            like.setVisibility(View.INVISIBLE);
            likeLoading.setVisibility(View.VISIBLE);
            ((LoadingView) likeLoading).startAnimations();
        }

        public void showShareLoading() {
            share.setVisibility(View.INVISIBLE);
            shareLoading.setVisibility(View.VISIBLE);
            ((LoadingView) shareLoading).startAnimations();
        }
    }


    /**
     * Sends the entity, the admin flag, an optional comment marker and a fresh
     * ItemDataChangedListener to NewsDetails; only the position is parceled, while the adapter
     * reference travels through the listener's static field.
     */
    public final void openNewsDetails(int position, NewsEntity newsEntity, boolean isComment) {

        Log.d("DELETED", "OPENNEWS");

        Intent intent = new Intent(context, NewsDetails.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsEntity", newsEntity);
        bundle.putBoolean("isAdmin", isAdmin);
        if (isComment)
            bundle.putString("commentId", "commentIsTrue");

        // Building the listener stores this adapter in the static field, so a later launch from
        // another adapter redirects updates there.
        this.dataChangesListener = new ItemDataChangedListener(position, this);
        bundle.putParcelable("callBack", (Parcelable) this.dataChangesListener);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }


    /**
     * Copies only the like state and the three counts into the existing object, leaving other
     * fields alone; a position past the end is ignored, so with 5 items position 7 changes
     * nothing.
     */
    public void updateEntity(NewsEntity newsEntity, int position) {
        if (newsEntities.size() > position) {
            NewsEntity newsEntityOld = newsEntities.get(position);
            newsEntityOld.setIsLike(newsEntity.getIsLike());
            newsEntityOld.setSharesCount(newsEntity.getSharesCount());
            newsEntityOld.setLikesCount(newsEntity.getLikesCount());
            newsEntityOld.setCommentsCount(newsEntity.getCommentsCount());
            notifyItemChanged(position);
        }
    }

    /**
     * Either outcome clears the share flag; the row refreshes only if the same id is still at the
     * stored position, guarding against a list that changed in the meantime.
     */
    class ShareCallback implements FailableCallbackInterface {

        public NewsEntity newsEntity;
        public int position;

        public ShareCallback(NewsEntity newsEntity, int position) {
            this.newsEntity = newsEntity;
            this.position = position;
        }


        @Override
        public void onFailure(Object o) {
            newsEntity.setShareLoading(false);

            if (newsEntities.size() > position) {
                if (newsEntity.getId() == newsEntities.get(position).getId()) {
                    notifyItemChanged(position);
                }

            }
        }

        @Override
        public void onSuccess(Object o) {

            newsEntity.setShareLoading(false);

            if (newsEntities.size() > position) {
                if (newsEntity.getId() == newsEntities.get(position).getId()) {
                    // The success payload is cast to Integer and taken as the new share count.
                    newsEntity.setSharesCount((Integer) o);
                    notifyItemChanged(position);
                }
            }
        }
    }


    /**
     * On success the count comes from the payload and isLike becomes false; on failure isLike is
     * left as it was, so the rebind shows the previous icon.
     */
    class UnLikeCallback implements FailableCallbackInterface {

        public NewsEntity newsEntity;
        public int position;

        public UnLikeCallback(NewsEntity newsEntity, int position) {
            this.newsEntity = newsEntity;
            this.position = position;
        }


        @Override
        public void onFailure(Object o) {
            newsEntity.setLikeLoading(false);

            if (newsEntities.size() > position) {
                if (newsEntity.getId() == newsEntities.get(position).getId()) {
                    notifyItemChanged(position);
                }
            }
        }

        @Override
        public void onSuccess(Object o) {
            newsEntity.setLikeLoading(false);

            if (newsEntities.size() > position) {
                if (newsEntity.getId() == newsEntities.get(position).getId()) {
                    newsEntity.setLikesCount((Integer) o);
                    newsEntity.setIsLike(false);
                    notifyItemChanged(position);
                }
            }
        }
    }


    /**
     * isLike is set true before the position check, so a moved entity still ends up liked, but its
     * count is only updated when the id still matches.
     */
    class LikeCallback implements FailableCallbackInterface {

        public NewsEntity newsEntity;
        public int position;

        public LikeCallback(NewsEntity newsEntity, int position) {
            this.newsEntity = newsEntity;
            this.position = position;
        }


        @Override
        public void onFailure(Object o) {
            newsEntity.setLikeLoading(false);

            if (newsEntities.size() > position) {
                if (newsEntity.getId() == newsEntities.get(position).getId()) {
                    notifyItemChanged(position);
                }
            }
        }

        @Override
        public void onSuccess(Object o) {

            newsEntity.setLikeLoading(false);
            newsEntity.setIsLike(true);
            if (newsEntities.size() > position) {
                if (newsEntity.getId() == newsEntities.get(position).getId()) {
                    newsEntity.setLikesCount((Integer) o);
                    notifyItemChanged(position);
                }
            }
        }
    }


    /**
     * Both branches run the same steps; the NoLoginFragment branch only logs first. The current
     * isLike picks addLike or removeLike, with the profile's server id sent as the user.
     */
    class likeClickListener implements CallbackInterface {

        @Override
        public void onResult(Object resultData) {

            if (parent != null && parent instanceof NoLoginFragment) {
                Log.i(Constants.TAG, "nologin frag");


                int pos = (int) resultData;
                // Positions of -1 are skipped and no request is sent.
                if (pos > -1) {
                    NewsEntity newsEntity = newsEntities.get(pos);
                    // The flag is set and the row refreshed before the request so the spinner
                    // shows while it is pending.
                    newsEntity.setLikeLoading(true);
                    notifyItemChanged(pos);
                    if (!newsEntity.getIsLike()) {
                        LikeCallback likeCallback = new LikeCallback(newsEntity, pos);
                        getNewsController().addLike(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), likeCallback);
                    } else {
                        UnLikeCallback unLikeCallback = new UnLikeCallback(newsEntity, pos);
                        getNewsController().removeLike(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), unLikeCallback);
                    }
                }
            } else {
                int pos = (int) resultData;
                if (pos > -1) {
                    NewsEntity newsEntity = newsEntities.get(pos);
                    newsEntity.setLikeLoading(true);
                    notifyItemChanged(pos);
                    if (!newsEntity.getIsLike()) {
                        LikeCallback likeCallback = new LikeCallback(newsEntity, pos);
                        getNewsController().addLike(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), likeCallback);
                    } else {
                        UnLikeCallback unLikeCallback = new UnLikeCallback(newsEntity, pos);
                        getNewsController().removeLike(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), unLikeCallback);
                    }
                }
            }
        }
    }

    /**
     * Marks the entity share-loading, refreshes its row and reports the share; ShareCallback
     * clears the flag and stores the new count.
     */
    class ShareClickListener implements CallbackInterface {

        @Override
        public void onResult(Object resultData) {
            int pos = (int) resultData;
            if (pos > -1) {
                NewsEntity newsEntity = newsEntities.get(pos);
                newsEntity.setShareLoading(true);
                notifyItemChanged(pos);
                ShareCallback shareCallback = new ShareCallback(newsEntity, pos);
                getNewsController().shareNews(context, newsEntity.getId(), Profile.getInstance(context).getServerId(), shareCallback);
            }
        }
    }

    /**
     * Unlike the other listeners this one does not skip -1, so it relies on the bound position
     * being valid.
     */
    class CommentClickListener implements CallbackInterface {

        @Override
        public void onResult(Object resultData) {
            int pos = (int) resultData;
            NewsEntity ne = newsEntities.get(pos);
            Log.d("THEADAPTER", "name: " + ne.getName());

            openNewsDetails(pos, ne, true);
        }
    }


    /**
     * Parcelable so it can ride in the intent bundle; after unparceling in NewsDetails it still
     * reaches the adapter through the static field, which holds whichever adapter last opened
     * details. Null data or an unset position of -1 is ignored.
     */
    static class ItemDataChangedListener implements Parcelable, CallbackInterface {

        public static final Parcelable.Creator<ItemDataChangedListener> CREATOR = new Parcelable.Creator<ItemDataChangedListener>() {
            @Override
            public ItemDataChangedListener createFromParcel(Parcel in) {
                return new ItemDataChangedListener(in);
            }

            @Override
            public ItemDataChangedListener[] newArray(int size) {
                return new ItemDataChangedListener[size];
            }
        };
        /**
         * Shared by every instance and overwritten by each constructor call that takes an adapter.
         */
        public static NewsEntitiesAdapter newsEntitiesAdapter;
        public int position = -1;

        public ItemDataChangedListener(int position, NewsEntitiesAdapter newsEntitiesAdapter) {
            this.position = position;
            ItemDataChangedListener.newsEntitiesAdapter = newsEntitiesAdapter;
        }

        @Override
        public void onResult(Object resultData) {
            if (resultData != null && position != -1) {
                NewsEntity newsEntity = (NewsEntity) resultData;
                if (newsEntitiesAdapter != null) {
                    newsEntitiesAdapter.updateEntity(newsEntity, position);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the position is written, and the Parcel constructor reads it back in the same
            // order.
            dest.writeInt(this.position);
        }


        public ItemDataChangedListener(Parcel in) {
            this.position = in.readInt();
        }


    }

}
