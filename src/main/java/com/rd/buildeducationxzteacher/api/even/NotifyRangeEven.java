/*
 * Holds class and colleague lists alongside an android.os.Message whose what field stores the code
 * given to the constructor. There is no separate msgWhat field, and the lists start null until
 * their setters run.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;

import java.util.List;

/**
 * 发布通知 通知地址本数据
 */
public class NotifyRangeEven {
    /**
     * Value 1000; when passed to the constructor it ends up in message.what.
     */
    public static final int MSG_DATA = 1000;
    private List<ClassInfo> mClassInfoList;
    private List<ColleagueInfo> mColleagueInfoList;
    /**
     * Created together with the object so the constructor can write message.what right away;
     * setMessage replaces the whole Message, and that code is lost unless the new Message carries
     * its own.
     */
    Message message = new Message();

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<ClassInfo> getmClassInfoList() {
        return mClassInfoList;
    }

    public void setmClassInfoList(List<ClassInfo> mClassInfoList) {
        this.mClassInfoList = mClassInfoList;
    }

    public List<ColleagueInfo> getmColleagueInfoList() {
        return mColleagueInfoList;
    }

    public void setmColleagueInfoList(List<ColleagueInfo> mColleagueInfoList) {
        this.mColleagueInfoList = mColleagueInfoList;
    }

    public NotifyRangeEven(int msgWhat) {
        message.what = msgWhat;

    }
}
