/*
 * Deprecated Gson model of a user comment. SerializedName maps lowercase JSON keys onto its
 * capitalised fields, and either "date" or "userName" fills CommentDate.
 */
package com.melvonix.almasjed.Entities;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class Comment {
	@SerializedName("id")
	public int CommentId;
	@SerializedName("comment")
	public String CommentText;
	@SerializedName(value = "date", alternate = {"userName"})
	public String CommentDate;
	@SerializedName("name")
	public String UserName;
	public String imageUrl;
	public int ChangeType;
	@SerializedName("userId")
	public int clientId;
	public int noOfComments;
}
