/*
 * Carries a selection of people: a Message with the sender's what code, the department and
 * selected counts, and the lists of chosen parents and colleagues.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;

import java.util.ArrayList;

/**
 * 选人建群/发通知: 选中的家长和同事
 */
public class CreateGroupEven {
    private Message message;
    private int countDept;
    private int countSelected;
    /**
     * Both lists stay null until set, and the setters keep the caller's own list, so later changes
     * to it are seen by receivers.
     */
    private ArrayList<ParentInfo> parentInfos;
    private ArrayList<ColleagueItemInfo> colleagueItemInfos;

    /**
     * Only the what code is set here; the counts and lists are filled through the setters.
     */
    public CreateGroupEven(int what) {
        message = new Message();
        message.what = what;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getCountDept() {
        return countDept;
    }

    public void setCountDept(int countDept) {
        this.countDept = countDept;
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
    }

    public ArrayList<ParentInfo> getParentInfos() {
        return parentInfos;
    }

    public void setParentInfos(ArrayList<ParentInfo> parentInfos) {
        this.parentInfos = parentInfos;
    }

    public ArrayList<ColleagueItemInfo> getColleagueItemInfos() {
        return colleagueItemInfos;
    }

    public void setColleagueItemInfos(ArrayList<ColleagueItemInfo> colleagueItemInfos) {
        this.colleagueItemInfos = colleagueItemInfos;
    }
}
