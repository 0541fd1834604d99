/*
 * Carries one news or activity post for display: its text, author name and picture, media links,
 * and like, comment and share counts. It also holds flags for whether the user likes the post and
 * whether a like or share request is in progress. Fields are public, and the getters and setters
 * only read or assign them, with no checks.
 */
package com.melvonix.almasjed.Entities;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written as a byte stream; every field except the transient
 * bitmap goes into it.
 */
public class NewsEntity implements Serializable {

    public int id;
    /**
     * The text fields and the date start as empty strings, so their getters return "" rather than
     * null when never set; imageUrl, url and the other String fields start as null.
     */
    public String title = "", apprev = "", body = "";
    public String date = "";
    public String imageUrl;
    public int likesCount;
    public int commentsCount;
    public int sharesCount;
    public boolean isLike;
    public String url;
    public String shareUrl;
    public String name = "";
    public String imageProfile;
    /**
     * Transient, so a deserialized copy has bitmap null even when the original held one;
     * Imagebase64 is an ordinary String field and is serialized.
     */
    public transient Bitmap bitmap;
    public String Imagebase64;
    public String halkaType;
    public String videoUrl;
    public String isLive;
    /**
     * Both loading flags start false; they change only through setLikeLoading and setShareLoading
     * and are read through getIsLikeLoading and getShareLoading.
     */
    public boolean isLikeLoading;
    public boolean isShareLoading;
    public int activityId;
    public int activityType;
    public boolean activityDeleted;

    public boolean getShareLoading() {
        return this.isShareLoading;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLikeLoading(boolean likeLoading) {
        isLikeLoading = likeLoading;
    }

    public void setImagebase64(String imagebase64) {
        Imagebase64 = imagebase64;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getId() {
        return id;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getApprev() {
        return apprev;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getBody() {
        return body;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getDate() {
        return date;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagebase64() {
        return Imagebase64;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSharesCount() {
        return sharesCount;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean getActivityDeleted(){
        return this.activityDeleted;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public boolean getIsLikeLoading() {
        return isLikeLoading;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShareLoading(boolean shareLoading) {
        isShareLoading = shareLoading;
    }

    public void setSharesCount(int sharesCount) {
        this.sharesCount = sharesCount;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
