/*
 * Holds one comment as a serializable bean: its id, its text, and two UserInfo references for the
 * author and the addressed user. Every getter returns the stored value, so any of them may be
 * null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class CommentInfo extends BaseInfo implements Serializable {

    private String commentID;
    private UserInfo commentFromUser;
    /**
     * A separate UserInfo from commentFromUser. Serializing the comment also serializes both users
     * when they are set.
     */
    private UserInfo commentToUser;
    private String commentContent;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public UserInfo getCommentFromUser() {
        return commentFromUser;
    }

    public void setCommentFromUser(UserInfo commentFromUser) {
        this.commentFromUser = commentFromUser;
    }

    public UserInfo getCommentToUser() {
        return commentToUser;
    }

    public void setCommentToUser(UserInfo commentToUser) {
        this.commentToUser = commentToUser;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
