/*
 * Binds a list of StreamMediaEntity items to media rows that show counters and like, share,
 * comment, thumbnail and report controls, and turns taps on those controls into actions. A like or
 * share tap marks the entity as loading and passes the row position to an inner listener. That
 * listener sends the request through a MediaNetworkController created on first use, updates the
 * entity at once without waiting for the answer, and rebinds the row. Comment and thumbnail taps
 * open MediaActivity with the entity, its position and a parcelable ItemChangedListener, which
 * later writes the edited entity back through updateItem. Report taps open a ReportDialogFragment,
 * whose answer comes back through handleReportState.
 */
package com.melvonix.almasjed.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Activities.MediaActivity;
import com.melvonix.almasjed.Activities.MediaListActivity;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.Control.ShareManager;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.StreamMediaEntity;
import com.melvonix.almasjed.Fragments.ReportDialogFragment;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.LoadingView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.melvonix.almasjed.Entities.URLs;

/**
 * Implements onReportState so that a ReportDialogFragment opened from a row can report back to
 * this adapter.
 */
public class StreamMediaAdapter extends RecyclerView.Adapter<StreamMediaAdapter.ViewHolder> implements MediaNetworkController.onLikeUnlikeFinished, ReportDialogFragment.onReportState, Serializable {

    /**
     * Extra key under which the tapped row's position is sent to MediaActivity, next to the entity
     * itself under MEDIA_ENTITY_TAG.
     */
    public static final String MEDIA_ENTITY_POS_TAG = "meida_Entity_Position";
    public final likeClickListener likeClickListener = new likeClickListener();
    public final shareClickListener shareClickListener = new shareClickListener();
    public final String MEDIA_ENTITY_TAG = "meidaEntity";
    public final int callerTag = 1;
    /**
     * Taps cast this context: sharing needs an Activity and reporting needs a MediaListActivity,
     * and any other context throws ClassCastException.
     */
    public Context context;
    /**
     * Holds the like icon of the row bound most recently, because every bind overwrites it;
     * likeClickListener sets its image before the rebind repaints the tapped row from its entity.
     */
    public ImageView like;
    public ArrayList<StreamMediaEntity> mediaArrayList;
    public MediaNetworkController mediaNetworkController;
    public CallbackInterface dataChangeListener;
    /**
     * Static and set only by the two-argument constructor; updateReportButton reads its context
     * from here rather than from the instance field.
     */
    public static WeakReference<Context> mContext;
    public static WeakReference<ViewHolder> mHolder;

    /**
     * Leaves mediaArrayList null, so it must be assigned before RecyclerView calls getItemCount.
     * It also leaves mContext as an earlier two-argument instance set it.
     */
    public StreamMediaAdapter(Context context) {
        this.context = context;
    }

    public StreamMediaAdapter(Context context, ArrayList<StreamMediaEntity> mediaArrayList) {
        this.context = context;
        this.mediaArrayList = mediaArrayList;
        mContext = new WeakReference<>(context);

    }

    /**
     * These static accessors hand the adapter's members to the inner and anonymous listener
     * classes.
     */
    public static likeClickListener getLikeClickListener(StreamMediaAdapter adapter) {
        return adapter.likeClickListener;
    }

    public static Context getAdapterContext(StreamMediaAdapter adapter) {
        return adapter.context;
    }

    public static shareClickListener getShareClickListener(StreamMediaAdapter adapter) {
        return adapter.shareClickListener;
    }

    public static Context getCurrentContext(StreamMediaAdapter adapter) {
        return adapter.getContext();
    }

    public static ArrayList<StreamMediaEntity> getMediaList(StreamMediaAdapter adapter) {
        return adapter.mediaArrayList;
    }

    public static ImageView getLikeView(StreamMediaAdapter adapter) {
        return adapter.like;
    }

    @Override
    public int getItemCount() {
        return mediaArrayList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final StreamMediaEntity mediaItem = mediaArrayList.get(position);
        // Overwritten on every bind, so it ends up pointing at the holder bound last.
        mHolder = new WeakReference<>(holder);
        Log.d("POSITION", ": " + position);
        // Rows whose entity has no id are cleared of text, images and listeners by this method.
        if (mediaItem.getId() != null) {
            holder.masjidName.setText(mediaItem.getName());
            holder.mediaTitle.setText(mediaItem.getTitle());
            holder.likeCount.setText(String.valueOf(mediaItem.getLikesCount()));
            holder.commentCount.setText(String.valueOf(mediaItem.getCommentCount()));
            holder.shareCount.setText(String.valueOf(mediaItem.getSharesCount()));
            like = holder.like;
            // While a like request is marked loading, a rebind leaves the indicator as it is; once
            // likeClickListener clears the flag and rebinds, this branch hides it.
            if (!mediaItem.getLikeLoading()) {
                holder.showLikeLoading(false);
            }
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaItem.setLikeLoading(true);
                    holder.showLikeLoading(true);
                    // Passes the position captured when this row was bound;
                    // likeClickListener.onResult toggles the like of the entity at that index.
                    getLikeClickListener(StreamMediaAdapter.this).onResult(position);

                }
            });
            if (mediaItem.getIsLike()) {
                like.setImageResource(R.drawable.like_poast);
            } else {
                like.setImageResource(R.drawable.dislike_icon);
            }


            if (!mediaItem.getShareLoading()) {
                holder.showShareLoading(false);
            }

            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaItem.setShareLoading(true);
                    holder.showShareLoading(true);
                    // The share sheet opens first, and then shareClickListener records the share
                    // and raises the count.
                    ShareManager.share((Activity) getAdapterContext(StreamMediaAdapter.this), mediaItem.getShareUrl());
                    getShareClickListener(StreamMediaAdapter.this).onResult(position);
                }
            });
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MEDIA", "COMMENT");
                    // Every tap builds a new ItemChangedListener, which also replaces the shared
                    // static adapter reference with this adapter.
                    dataChangeListener = new ItemChangedListener(position, StreamMediaAdapter.this);
                    Intent intent = new Intent(getAdapterContext(StreamMediaAdapter.this), MediaActivity.class);
                    intent.putExtra(MEDIA_ENTITY_TAG, mediaItem);
                    intent.putExtra(MEDIA_ENTITY_POS_TAG, position);
                    Log.d("UPDATEITEM", "click " + position);
                    Bundle bundle = new Bundle();
                    // The cast holds because ItemChangedListener implements Parcelable; only its
                    // position goes into the parcel.
                    bundle.putParcelable("data_changed_callback", (Parcelable) dataChangeListener);
                    intent.putExtras(bundle);
                    getAdapterContext(StreamMediaAdapter.this).startActivity(intent);
                }
            });

            ImageView youTubeThumbnailView = holder.youTubeThumbnailView;
            // A thumbnail tap opens MediaActivity exactly as the comment tap does.
            youTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataChangeListener = new ItemChangedListener(position, StreamMediaAdapter.this);
                    Intent intent = new Intent(getAdapterContext(StreamMediaAdapter.this), MediaActivity.class);
                    intent.putExtra(MEDIA_ENTITY_TAG, mediaItem);
                    intent.putExtra(MEDIA_ENTITY_POS_TAG, position);
                    Log.d("UPDATEITEM", "click " + position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data_changed_callback", (Parcelable) dataChangeListener);
                    intent.putExtras(bundle);
                    getAdapterContext(StreamMediaAdapter.this).startActivity(intent);
                }
            });
            // Every row gets the same media_thumb drawable, whatever the entity.
            youTubeThumbnailView.setImageResource(R.drawable.media_thumb);

            // Profile names outside profileimage0 to profileimage5 fall back to the default mosque
            // image in getProfileImageResource.
            holder.masjidProfileImage.setImageDrawable(getContext().getResources().getDrawable(getProfileImageResource(mediaItem.getProfileImage())));
            if (mediaItem.getIsReport()) {
                updateReportButton(true, holder);
            } else
                updateReportButton(false, holder);
            holder.reportButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mediaItem.getIsReport())
                        Toast.makeText(getAdapterContext(StreamMediaAdapter.this), getAdapterContext(StreamMediaAdapter.this).getResources().getString(R.string.report_done_toast), Toast.LENGTH_SHORT).show();
                    else {
                        // The cast requires the context to be a MediaListActivity, because the
                        // dialog needs its support fragment manager.
                        FragmentActivity activity = (MediaListActivity) getCurrentContext(StreamMediaAdapter.this);
                        ReportDialogFragment reportDialog = ReportDialogFragment.newInstance(mediaItem, position);
                        // Makes the dialog report its outcome to handleReportState on this
                        // adapter, which marks the entity and rebinds the row.
                        reportDialog.reportClickListener.reportState = StreamMediaAdapter.this;
                        reportDialog.show(activity.getSupportFragmentManager(), "tag");
                        Log.d("REPORT", "ONCLICK");
                    }
                    Log.d("REPORT", "NOTIFY");

                    // Rebinds the row in both branches; the report mark itself changes only when
                    // handleReportState runs.
                    notifyItemChanged(position);
                }
            });
        } else {
            // A recycled holder may still carry an earlier item's text, images and listeners, so
            // rows without an id are blanked and their taps do nothing.
            holder.masjidName.setText(null);
            holder.mediaTitle.setText(null);
            holder.likeCount.setText(null);
            holder.commentCount.setText(null);
            holder.shareCount.setText(null);
            holder.like.setOnClickListener(null);
            holder.share.setOnClickListener(null);
            holder.comment.setOnClickListener(null);
            holder.youTubeThumbnailView.setOnClickListener(null);
            holder.youTubeThumbnailView.setImageDrawable(null);
            holder.masjidProfileImage.setImageDrawable(null);
            holder.reportButton.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Toggles the like of the entity at a position, updating it before the server replies.
     */
    public class likeClickListener implements CallbackInterface, MediaNetworkController.onLikeUnlikeFinished {
        public StreamMediaEntity mediaEntity;

        @Override
        public void onResult(Object result) {
            int position = (Integer) result;
            // A negative position, for example -1, is ignored.
            if (position > -1) {
                mediaEntity = mediaArrayList.get(position);

                if (!mediaEntity.getIsLike()) {
                    // Example: an entity that is not liked and has 5 likes sends the like request
                    // and becomes liked with 6 likes. Tapping again sends the unlike request and
                    // goes back to 5. Both calls pass 1, so only the URL tells like from unlike.
                    getMediaNetworkController().sendLikeUnlike(getAdapterContext(StreamMediaAdapter.this), URLs.MEDIA_LIKE_URL, Profile.getInstance(context).getAccountId(), mediaEntity.getId(), 1, this);
                    mediaEntity.setIsLike(true);
                    mediaEntity.setLikesCount(mediaEntity.getLikesCount() + 1);
                    like.setImageResource(R.drawable.like_poast);
                    Log.d("LIKED", "" + mediaEntity.toString());

                } else {
                    getMediaNetworkController().sendLikeUnlike(getAdapterContext(StreamMediaAdapter.this), URLs.MEDIA_UNLIKE_URL, Profile.getInstance(context).getAccountId(), mediaEntity.getId(), 1, this);
                    mediaEntity.setIsLike(false);
                    mediaEntity.setLikesCount(mediaEntity.getLikesCount() - 1);
                    like.setImageResource(R.drawable.dislike_icon);
                    Log.d("LIKED", "" + mediaEntity.toString());

                }
                // Clearing the flag before notifyItemChanged lets the rebind hide the indicator
                // and redraw the icon and counts from the entity.
                mediaEntity.setLikeLoading(false);
                notifyItemChanged(position);
            }
        }

        @Override
        public void onLikeUnlikeFinished(boolean isSucess) {
            // The server's answer is only logged and the entity is left as already updated.
            Log.d("LIKE/UNLIKE FROM INNER", "" + isSucess);
        }
    }

    /**
     * Runs after the share sheet opens: it reports the share and adds one to the count without
     * waiting for the answer.
     */
    class shareClickListener implements CallbackInterface {

        @Override
        public void onResult(Object result) {
            Log.i(Constants.TAG, "nologin frag");
            int position = (Integer) result;
            if (position > -1) {
                StreamMediaEntity mediaEntity = mediaArrayList.get(position);
                getMediaNetworkController().sendShare(getAdapterContext(StreamMediaAdapter.this), URLs.MEDIA_SHARE_URL, mediaEntity.getId());
                mediaEntity.setSharesCount(mediaEntity.getSharesCount() + 1);
                mediaEntity.setShareLoading(false);
                // The rebind sees the cleared share flag and hides the share indicator.
                notifyItemChanged(position);
            }
        }
    }

    public final Context getContext() {
        return context;
    }


    // Parcelable callback handed to MediaActivity; pushes the edited entity back into the adapter.
    static class ItemChangedListener implements Parcelable, CallbackInterface {

        /**
         * Static, so every instance shares it and each construction overwrites it. A copy rebuilt
         * from a parcel reaches the adapter only through this field, since writeToParcel keeps the
         * position alone.
         */
        public static WeakReference<StreamMediaAdapter> streamMediaAdapterWeakReference;
        /**
         * Stays -1 until a constructor sets it.
         */
        public int position = -1;

        public ItemChangedListener(int position, StreamMediaAdapter streamMediaAdapter) {
            streamMediaAdapterWeakReference = new WeakReference<>(streamMediaAdapter);
            this.position = position;
            Log.d("UPDATEITEM", "listenerConstr " + position);
        }

        public static final Parcelable.Creator<ItemChangedListener> CREATOR = new Parcelable.Creator<ItemChangedListener>() {
            @Override
            public ItemChangedListener createFromParcel(Parcel in) {
                return new ItemChangedListener(in);
            }

            @Override
            public ItemChangedListener[] newArray(int size) {
                return new ItemChangedListener[size];
            }
        };

        /**
         * Reads the single int that writeToParcel wrote, in the same order.
         */
        public ItemChangedListener(Parcel in) {
            position = in.readInt();
        }

        @Override
        public void onResult(Object result) {
            // With no adapter left (the list was collected, or the process restarted) there is
            // nothing to update.
            StreamMediaAdapter adapter = streamMediaAdapterWeakReference == null ? null : streamMediaAdapterWeakReference.get();
            // The result must be a StreamMediaEntity, or the cast throws.
            if (adapter != null)
                adapter.updateItem((StreamMediaEntity) result, position);

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
        }

    }

    /**
     * Copies the like state and the like, comment and share counts into the existing entity,
     * keeping its report and loading flags, then rebinds the row. The position must be a valid
     * index.
     */
    public void updateItem(StreamMediaEntity streamMediaEntity, int position) {
        Log.d("UPDATEITEM", "pos " + position);
        mediaArrayList.get(position).setIsLike(streamMediaEntity.getIsLike());
        mediaArrayList.get(position).setCommentCount(streamMediaEntity.getCommentCount());
        mediaArrayList.get(position).setSharesCount(streamMediaEntity.getSharesCount());
        mediaArrayList.get(position).setLikesCount(streamMediaEntity.getLikesCount());
        int start = mediaArrayList.size();
        notifyItemChanged(position);
        notifyItemRangeChanged(start, mediaArrayList.size() - start);
    }

    /**
     * Scales to 65 by 65 pixels without filtering; the drawable must be a BitmapDrawable, or the
     * cast throws ClassCastException.
     */
    public final Drawable scaleDrawableLarge(Drawable drawable, Context context) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Drawable d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 65, 65, false));
        return d;
    }

    /**
     * Same as scaleDrawableLarge, but scales to 50 by 50 pixels.
     */
    public final Drawable scaleDrawableSmall(Drawable drawable, Context context) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Drawable d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, false));
        return d;
    }

    @Override
    public void onLikeUnlikeFinished(boolean isSucess) {
        Log.d("LIKE/UNLIKE", "" + isSucess);
    }

    /**
     * Creates the controller on first use and reuses it for all later like, unlike and share
     * requests.
     */
    public MediaNetworkController getMediaNetworkController() {
        if (mediaNetworkController == null) {
            mediaNetworkController = new MediaNetworkController();
        }
        return mediaNetworkController;
    }

    /**
     * Maps the name to an index and then to a drawable: "profileimage3" gives 3 and
     * R.drawable.profileimage3, while "profileimage9" gives -1 and the default mosque image. A
     * null name throws NullPointerException from the string switch.
     */
    public final int getProfileImageResource(String name) {
        int id;
        switch (name) {
            case "profileimage0":
                id = 0;
                break;
            case "profileimage1":
                id = 1;
                break;
            case "profileimage2":
                id = 2;
                break;
            case "profileimage3":
                id = 3;
                break;
            case "profileimage4":
                id = 4;
                break;
            case "profileimage5":
                id = 5;
                break;
            default:
                id = -1;

        }
        switch (id) {
            case 3:
                return R.drawable.profileimage3;
            case 4:
                return R.drawable.profileimage4;
            case 5:
                return R.drawable.profileimage5;
            case 0:
                return R.drawable.profileimage0;
            case 1:
                return R.drawable.profileimage1;
            case 2:
                return R.drawable.profileimage2;
            default: {
                return R.drawable.google_mosque_profile_image;
            }
        }
    }

    /**
     * A reported row gets an orange background, white text, the report_on icon at the end and
     * end-aligned "done" text. An unreported row gets a white background, orange text, report_off
     * and centred text. API 19 and below use the 50-pixel icon and smaller text sizes.
     */
    public final void updateReportButton(boolean isReport, ViewHolder holder) {
        // Comes from the static mContext, so a two-argument constructor must have run before any
        // row is bound.
        Context context = mContext.get();
        if (isReport) {
            holder.reportButton.setBackgroundResource(R.drawable.rounded_edges_orange);
            holder.reportButton.setTextColor(context.getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT <= 19) {
                holder.reportButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scaleDrawableSmall(context.getResources().getDrawable(R.drawable.report_on), context), null);
                holder.reportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else {
                holder.reportButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scaleDrawableLarge(context.getResources().getDrawable(R.drawable.report_on), context), null);
                holder.reportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            holder.reportButton.setText(context.getResources().getString(R.string.media_report_done));
            holder.reportButton.setGravity(Gravity.END);
        } else {
            holder.reportButton.setBackgroundResource(R.drawable.rounded_edges_white);
            holder.reportButton.setTextColor(context.getResources().getColor(R.color.orange));
            if (Build.VERSION.SDK_INT <= 19) {
                holder.reportButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scaleDrawableSmall(context.getResources().getDrawable(R.drawable.report_off), context), null);
                holder.reportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.799999f);
            } else {
                holder.reportButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scaleDrawableLarge(context.getResources().getDrawable(R.drawable.report_off), context), null);
                holder.reportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            holder.reportButton.setText(context.getResources().getString(R.string.media_report));
            holder.reportButton.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Marks the row at position with reportState and rebinds it. Always returns null.
     */
    @Override
    public StreamMediaEntity handleReportState(boolean reportState, int position, StreamMediaEntity mediaEntity) {
        Log.d("UI thread", "I am the UI thread");

        // The position must be a valid index into mediaArrayList.
        mediaArrayList.get(position).setIsReport(reportState);
        notifyItemChanged(position);

        return null;
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView masjidName, mediaTitle, likeCount, commentCount, shareCount;
        public ImageView like, share, comment, youTubeThumbnailView;
        public FontButton reportButton;
        public View likeLoading;
        public View shareLoading;

        public CircleImageView masjidProfileImage;

        public ViewHolder(View itemView) {
            super(itemView);

            masjidName = (TextView) itemView.findViewById(R.id.media_mosqueName);
            mediaTitle = (TextView) itemView.findViewById(R.id.media_title);
            likeCount = (TextView) itemView.findViewById(R.id.media_likesNumber);
            commentCount = (TextView) itemView.findViewById(R.id.media_commentsNumber);
            shareCount = (TextView) itemView.findViewById(R.id.media_SharesNumber);
            like = (ImageView) itemView.findViewById(R.id.media_like);
            share = (ImageView) itemView.findViewById(R.id.media_share);
            comment = (ImageView) itemView.findViewById(R.id.media_comment);
            reportButton = (FontButton) itemView.findViewById(R.id.Report_FB);
            youTubeThumbnailView = (ImageView) itemView.findViewById(R.id.media_youtubeThumb);
            likeLoading = itemView.findViewById(R.id.MediaItem_LikeLoading);
            masjidProfileImage = (CircleImageView) itemView.findViewById(R.id.media_masjidProfileImage);
            shareLoading = itemView.findViewById(R.id.VideoItem_ShareLoading);
        }

        /**
         * INVISIBLE keeps the icon's space while the indicator shows, so the row does not shift;
         * likeLoading must be a LoadingView for the cast below.
         */
        public void showLikeLoading(boolean show) {
            if (show) {
                like.setVisibility(View.INVISIBLE);
                likeLoading.setVisibility(View.VISIBLE);
                ((LoadingView) likeLoading).startAnimations();
            } else {
                like.setVisibility(View.VISIBLE);
                likeLoading.setVisibility(View.GONE);
            }
        }

        /**
         * Works like showLikeLoading for the share icon; shareLoading must be a LoadingView.
         */
        public void showShareLoading(boolean show) {
            if (show) {
                share.setVisibility(View.INVISIBLE);
                shareLoading.setVisibility(View.VISIBLE);
                ((LoadingView) shareLoading).startAnimations();
            } else {
                share.setVisibility(View.VISIBLE);
                shareLoading.setVisibility(View.GONE);
            }
        }

    }
}
