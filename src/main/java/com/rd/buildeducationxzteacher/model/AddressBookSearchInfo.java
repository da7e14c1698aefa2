/*
 * Serves both as the raw search reply and as one row of the flattened result. As a reply it holds
 * parents nested under classes and children, colleagues nested under school sections, and group
 * chats. generatedDatas walks those lists and makes a new instance for each person or group,
 * setting type and one single-entry field. As a row it implements ISuspensionInterface and returns
 * a label picked from its type.
 */
package com.rd.buildeducationxzteacher.model;

import com.rd.buildeducationxzteacher.widget.ISuspensionInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBookSearchInfo implements Serializable, ISuspensionInterface {
    /**
     * type defaults to 0, which equals TYPE_PARENTS, so an instance never given a type reports
     * itself as a parent row.
     */
    public static final int TYPE_PARENTS = 0;
    public static final int TYPE_COLLEAGUE = 1;
    public static final int TYPE_GROUP = 2;
    /**
     * The entries are ClassInfo objects; the parents sit inside each class's children.
     */
    private List<ClassInfo> parentList;
    private List<AddressbookSearchColleagueInfo> colleagueList;
    //查询到所有的群聊
    private List<ChatGroupInfo> chatGroupList;

    //具体单个信息
    private ParentInfo parentInfos;
    private ColleagueItemInfo colleagueInfos;
    private ChatGroupInfo chatGroupInfo;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ClassInfo> getParentList() {
        return parentList;
    }

    public void setParentList(List<ClassInfo> parentList) {
        this.parentList = parentList;
    }

    public List<AddressbookSearchColleagueInfo> getColleagueList() {
        return colleagueList;
    }

    public void setColleagueList(List<AddressbookSearchColleagueInfo> colleagueList) {
        this.colleagueList = colleagueList;
    }

    public List<ChatGroupInfo> getChatGroupList() {
        return chatGroupList;
    }

    public void setChatGroupList(List<ChatGroupInfo> chatGroupList) {
        this.chatGroupList = chatGroupList;
    }

    public ParentInfo getParentInfos() {
        return parentInfos;
    }

    public void setParentInfos(ParentInfo parentInfos) {
        this.parentInfos = parentInfos;
    }

    public ColleagueItemInfo getColleagueInfos() {
        return colleagueInfos;
    }

    public void setColleagueInfos(ColleagueItemInfo colleagueInfos) {
        this.colleagueInfos = colleagueInfos;
    }

    public ChatGroupInfo getChatGroupInfo() {
        return chatGroupInfo;
    }

    public void setChatGroupInfo(ChatGroupInfo chatGroupInfo) {
        this.chatGroupInfo = chatGroupInfo;
    }


    /**
     * Returns an empty list for a null argument, or when all three lists are null or empty. The
     * output lists all parents, then all colleagues, then all groups. For example, one class with
     * two children who each have two parents, one section of three colleagues and two groups gives
     * 4 + 3 + 2 = 9 rows.
     */
    public static List<AddressBookSearchInfo> generatedDatas(AddressBookSearchInfo searchInfo) {
        List<AddressBookSearchInfo> parentInfoList = new ArrayList<>();
        if (searchInfo != null) {
            //家长
            if (searchInfo.getParentList() != null && searchInfo.getParentList().size() > 0) {
                for (ClassInfo classInfo : searchInfo.getParentList()) {
                    for (ChildInfo childInfo : classInfo.getChildList()) {
                        for (ParentInfo parentInfo : childInfo.getParentList()) {
                            // The input ParentInfo objects are changed in place to take the
                            // child's ID, name and sex. A parent listed under two children keeps
                            // the last child's values and appears as two rows that point at the
                            // same object.
                            parentInfo.setChildID(childInfo.getChildID());
                            parentInfo.setChildName(childInfo.getChildName());
                            parentInfo.setUserSex(childInfo.getChildSex());
                            AddressBookSearchInfo datas = new AddressBookSearchInfo();
                            datas.setType(TYPE_PARENTS);
                            datas.setParentInfos(parentInfo);
                            parentInfoList.add(datas);
                        }

                    }

                }
            }

            //同事
            if (searchInfo.getColleagueList() != null && searchInfo.getColleagueList().size() > 0) {
                for (AddressbookSearchColleagueInfo colleagueInfo : searchInfo.getColleagueList()) {
                    for (ColleagueItemInfo itemInfo : colleagueInfo.getColleagueList()) {
                        // When a section is present its name is copied into each colleague's
                        // deptName; without one, deptName keeps its existing value.
                        if(colleagueInfo.getSchoolSection()!=null){
                            itemInfo.setDeptName(colleagueInfo.getSchoolSection().getSectionName());
                        }
                        AddressBookSearchInfo datas = new AddressBookSearchInfo();
                        datas.setType(TYPE_COLLEAGUE);
                        datas.setColleagueInfos(itemInfo);
                        parentInfoList.add(datas);
                    }
                }
            }

            //群聊
            if (searchInfo.getChatGroupList() != null && searchInfo.getChatGroupList().size() > 0) {
                for (ChatGroupInfo chatGroupInfo : searchInfo.getChatGroupList()) {
                    AddressBookSearchInfo datas = new AddressBookSearchInfo();
                    datas.setType(TYPE_GROUP);
                    datas.setChatGroupInfo(chatGroupInfo);
                    parentInfoList.add(datas);
                }
            }

        }
        return parentInfoList;
    }

    @Override
    public String getSuspensionTag() {
        // Parent and colleague rows share the label "联系人"; every other type, including TYPE_GROUP,
        // returns "群聊".
        if (type == TYPE_PARENTS || type == TYPE_COLLEAGUE) {
            return "联系人";
        }else {
            return "群聊";
        }
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
