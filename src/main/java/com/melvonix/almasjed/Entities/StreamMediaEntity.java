/*
 * Maps one media post from JSON through Gson's SerializedName keys: text, author, the mosque and
 * activity it belongs to, counts, links, a video URL and start and end times. It also keeps two
 * local flags for pending like and share requests. Getters and setters only read or assign fields.
 */
package com.melvonix.almasjed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamMediaEntity implements Serializable {
    /**
     * Counts and flags use boxed Integer and Boolean, so a key missing from the JSON leaves them
     * null rather than 0 or false.
     */
    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("massjedId")
    public Integer massjedId;
    @SerializedName("name")
    public String name;
    @SerializedName("profileImage")
    public String profileImage;
    @SerializedName("activityId")
    public Integer activityId;
    @SerializedName("activityName")
    public String activityName;

    /**
     * These two have no SerializedName, but Gson still matches non-transient fields by their own
     * names, so they stay false unless the JSON has keys named likeLoading or shareLoading.
     */
    public boolean likeLoading;
    public boolean shareLoading;

    @SerializedName("likesCount")
    public Integer likesCount;
    @SerializedName("commentCount")
    public Integer commentCount;
    @SerializedName("sharesCount")
    public Integer sharesCount;
    @SerializedName("isLike")
    public Boolean isLike;
    @SerializedName("date")
    public String date;
    @SerializedName("shareUrl")
    public String shareUrl;
    /**
     * A primitive int, so a missing key gives 0, unlike the boxed counts.
     */
    @SerializedName("followCount")
    public int followCount;
    @SerializedName("detailsUrl")
    public String detailsUrl;
    @SerializedName("isReport")
    public Boolean isReport;
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;

    public void setLikeLoading(boolean likeLoading){
        this.likeLoading = likeLoading;
    }

    public void setShareLoading(boolean shareLoading){
        this.shareLoading = shareLoading;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the boxed value as it is; unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsLike() {
        return isLike;
    }

    public Boolean getIsReport() {
        return isReport;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getFollowCount() {
        return followCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Integer getSharesCount() {
        return sharesCount;
    }

    public String getTitle() {
        return title;
    }

    public boolean getLikeLoading(){
        return this.likeLoading;
    }

    public boolean getShareLoading(){
        return this.shareLoading;
    }

    /**
     * Lists the Gson-mapped fields except followCount, and leaves out the two loading flags.
     */
    @Override
    public String toString() {
        return "StreamMediaEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", massjedId=" + massjedId +
                ", name='" + name + '\'' +
                ", profileImage='" + profileImage + '\'' +
                ", activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", likesCount=" + likesCount +
                ", commentCount=" + commentCount +
                ", sharesCount=" + sharesCount +
                ", isLike=" + isLike +
                ", date='" + date + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", detailsUrl='" + detailsUrl + '\'' +
                ", isReport=" + isReport +
                ", videoUrl='" + videoUrl + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * Setters take boxed values, so null can be stored and then shows as "null" in toString.
     */
    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public void setSharesCount(Integer sharesCount) {
        this.sharesCount = sharesCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public void setIsReport(Boolean isReport) {
        this.isReport = isReport;
    }
}
