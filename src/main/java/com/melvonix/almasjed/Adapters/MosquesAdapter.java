/*
 * Lists mosques as cards with a name, address, image and follow button, and passes taps and paging
 * on to listeners supplied by the caller. Each bind fills a card from the mosque at that position.
 * Entries with an id of zero or less show the profile's city and a fixed image instead of their
 * own address and image. A follow flag picks one of two button looks, and a loading flag swaps the
 * button for a loading view. Binding the last row asks the paging listener for more when it is
 * neither loading nor at its maximum.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.LoadingView;

import java.util.ArrayList;

public class MosquesAdapter extends RecyclerView.Adapter
{
    public ArrayList<Mosque> mosques ;
    public PagingListener loadMoreListener;
    /**
     * Either click listener may be null, and then its taps are ignored; when set, it gets the
     * bound row position as its result.
     */
    public CallbackInterface followListener ;
    public CallbackInterface itemClickListener ;
    public Context context;

    public MosquesAdapter(Context context, ArrayList<Mosque> mosques, PagingListener loadMoreListener, CallbackInterface followListener, CallbackInterface itemClickListener)
    {
        this.mosques = mosques ;
        this.loadMoreListener = loadMoreListener;
        this.followListener = followListener ;
        this.itemClickListener = itemClickListener ;
        this.context = context ;
    }

    @Override
    public int getItemCount() {
        return mosques.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Mosque m = mosques.get(position);
        ViewHolder vHolder = (ViewHolder)holder;

        vHolder.name.setText(m.getName());

        // Entries with an id above zero show address and city on two lines: address "12 Main St"
        // and city "Town" give "12 Main St,\n Town", with a leading space on the second line.
        // Other entries fall back to the city stored in the user's profile.
        if(m.getId()>0)
            vHolder.address.setText(m.getAddress() + ",\n " + m.getCityName());
        else
            vHolder.address.setText(Profile.getInstance(context).getCityName());

        ////// set profile image

        if(m.getId()<=0)
        {
            vHolder.imageView.setImageResource(R.drawable.google_mosque_profile_image);
        }
        else
        {
            int imageResource = m.getImageResourceId();
            if(imageResource != 0)
            {
                vHolder.imageView.setImageResource(imageResource);
            }
            else
            {
                vHolder.imageView.setImageResource(m.getImageResourceId());
            }
        }

        ///// set follow button
        if(mosques.get(position).isFollow())
            vHolder.showUnfollowButton();
        else
            vHolder.showFollowButton();

        ///// loading view
        if(mosques.get(position).isLoading())
            vHolder.showLoadingView();
        else
            vHolder.hideLoadingView();

        ///// load more
        if(position == mosques.size()-1 && loadMoreListener !=null && !loadMoreListener.isMaxReached() && !loadMoreListener.isLoading())
        {
            new Runnable()
            {
                @Override
                public void run() {
                    loadMoreListener.onResult(null);
                }
            }.run();
        }

        /////// root view onClickListener
        vHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(itemClickListener !=null)
                    itemClickListener.onResult(position);
            }
        });

        ////// follow/unfollow button onClick listener
        vHolder.followRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(followListener !=null)
                    followListener.onResult(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_mosuqe_view, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View root ;
        public TextView name,address,followTextView ;
        public ImageView imageView,followImageView ;
        public LoadingView loadingView;
        public RelativeLayout followRelativeLayout ;

        public ViewHolder(View itemView)
        {
            super(itemView);
            this.root = itemView ;

            name = itemView.findViewById(R.id.SingleMosqueView_NameTexView);
            address = itemView.findViewById(R.id.SingleMosqueView_AddressTextView);
            imageView = itemView.findViewById(R.id.SingleMosqueView_ProfileImageView);
            followTextView = itemView.findViewById(R.id.SingleMosqueView_FollowText);
            followRelativeLayout = itemView.findViewById(R.id.SingleMosqueView_FollowRelativeLayout);
            followImageView = itemView.findViewById(R.id.SingleMosqueView_FollowImageView);
            loadingView = itemView.findViewById(R.id.SingleMosqueView_LoadingView);
        }

        /**
         * Acts only while the loading view is visible and then brings the follow button back, so
         * calling it on an idle card changes nothing.
         */
        public void hideLoadingView()
        {
            if(loadingView.getVisibility() == View.VISIBLE)
            {
                loadingView.setVisibility(View.GONE);
                followRelativeLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The label text serves as the button's state: the views are redrawn only when the current
         * text differs, so rebinding a card in the same state loads no resources.
         */
        public void showFollowButton()
        {
            if(!followTextView.getText().toString().equals("متابعة"))
            {
                followImageView.setImageResource(R.drawable.rectangle_follow_icon);
                followRelativeLayout.setBackgroundResource(R.drawable.rounded_rec_border_orange_white);

                followTextView.setText("متابعة");
                followTextView.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.orange,null));
            }
        }

        public void showUnfollowButton()
        {
            // The followed label carries a trailing space, which keeps it distinct from the follow
            // label in both checks.
            if(!followTextView.getText().toString().equals("متابع "))
            {
                followImageView.setImageResource(R.drawable.rectangle_unfollow_icon);
                followRelativeLayout.setBackgroundResource(R.drawable.rounded_rec_border_orange_orange);

                followTextView.setText("متابع ");
                followTextView.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.white,null));
            }
        }

        /**
         * Animations start on every call, but the swap happens only if the loading view is not yet
         * visible. INVISIBLE, unlike GONE, keeps the button's space, so the card's layout does not
         * shift.
         */
        public void showLoadingView()
        {
            loadingView.startAnimations();

            if(loadingView.getVisibility() != View.VISIBLE)
            {
                followRelativeLayout.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }
}
