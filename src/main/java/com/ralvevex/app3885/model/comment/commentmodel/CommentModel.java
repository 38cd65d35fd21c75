package com.ralvevex.app3885.model.comment.commentmodel;

import com.ralvevex.app3885.model.account.OwnerType;
import com.ralvevex.app3885.model.account.usermodel.User;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on a post or gallery item. createdOn is epoch milliseconds. Written in Java because
 * Kotlin callers use both getId()/getText() and the id/text properties.
 */
public class CommentModel {

    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String text;

    @SerializedName("createdOn")
    private long createdOn;

    @SerializedName("ownerType")
    private OwnerType ownerType;

    @SerializedName("commentOwner")
    private User commentOwner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public User getCommentOwner() {
        return commentOwner;
    }
}
