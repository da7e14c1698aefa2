/*
 * Holds an integer code plus optional payload: a comment id or a LocalRereshInfo, each null until
 * its setter runs. Two constants supply the codes 1001 and 1002.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.LocalRereshInfo;

/**
 * 班级圈 详情删除评论
 */
public class ClassCommentEven {
    private int msgWhat;
    /**
     * This value is distinct from MSG_REFRESH (1002), so a receiver can branch on msgWhat; other
     * classes in this package also use 1001, so the number alone does not tell them apart.
     */
    public static final int MSG_DELETE_COMMENT = 1001;
    public static final int MSG_REFRESH = 1002;

    private String commentId;
    private LocalRereshInfo localRereshInfo;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Leaves msgWhat at 0, which matches neither constant until setMsgWhat is called.
     */
    public ClassCommentEven() {
    }

    public ClassCommentEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }

    public LocalRereshInfo getLocalRereshInfo() {
        return localRereshInfo;
    }

    public void setLocalRereshInfo(LocalRereshInfo localRereshInfo) {
        this.localRereshInfo = localRereshInfo;
    }
}
