/*
 * Builds the server requests behind a teacher's address book: contact search, parent class lists,
 * colleague lists, student and parent add or delete, parent invitations and chat group lists. Each
 * method fills a string map, usually starting from getHashMapWithUser(). It turns the map into a
 * body with getBodyWithHashMap and passes the highWayNewApi call to sendRequest or
 * sendRequestCache. An R.id value tags each call so its response can be recognised. The cached
 * calls also pass an endpoint path, the map, a Gson Type and the isRefresh flag. Several methods
 * add the active user's school ID from MyDroid, or an empty string when that user has no school.
 */
package com.rd.buildeducationxzteacher.logic.addressbook;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.aop.CheckLogin;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.AddressBookSearchInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 通讯录相关的逻辑
 *
 */
public class AddressBookLogic extends MyBaseLogic {

    public AddressBookLogic(Object control, Context context) {
        super(control, context);
    }

    /**
     * 搜索通讯录
     * @param userID
     * @param schoolId 学校id
     * @param searchName 搜索条件
     */
    @CheckLogin
    public void searchAddressBook(String userID,String schoolId,String searchName){
        // Unlike the other methods, this builds a plain HashMap, so the user ID comes only from
        // the caller's argument.
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID",userID);
        hashMap.put("schoolId",schoolId);
        hashMap.put("searchName",searchName);
        sendRequest(highWayNewApi.searchAddressBook(getBodyWithHashMap(hashMap)), R.id.addressSearch);
    }

    /**
     * 获取家长通讯录的班级列表
     *
     */
    public void getParentsClassList(boolean isRefresh) {
        // Uses R.id.getParentsClassList as the response tag; the two-argument overload lets a
        // caller supply a different tag for the same request.
        getParentsClassList(R.id.getParentsClassList, isRefresh);
    }

    @CheckLogin
    public void getParentsClassList(int responseId, boolean isRefresh) {
        Map<String, String> hashMap = getHashMapWithUser();
        UserInfo activeUserInfo = MyDroid.getsInstance().getUserInfo();
        // A user without a school still sends the "schoolID" key, with an empty string as its
        // value.
        hashMap.put("schoolID", activeUserInfo.getSchool() != null ? activeUserInfo.getSchool().getSchoolID() : "");
        // The anonymous TypeToken subclass keeps the generic argument List<ClassInfo>, which
        // erasure would otherwise drop, so a cached result can be parsed back into that exact
        // shape.
        final Type type = new TypeToken<InfoResult<List<ClassInfo>>>() {
        }.getType();
        // The endpoint path, the request map, the type and isRefresh go to sendRequestCache
        // together; isRefresh is passed on unchanged.
        sendRequestCache(highWayNewApi.getParentsClassList(getBodyWithHashMap(hashMap)),
                responseId, "user/front/teacher/selecAddressBookParentList", hashMap, type, isRefresh);
    }

    /**
     * 获取同事列表
     *
     * @param isRefresh 是否需要刷新数据 true 刷新   false 不刷新
     */
    public void getColleagueList(boolean isRefresh) {
        // Same pattern as getParentsClassList: the one-argument form fixes the tag to
        // R.id.getColleagueList.
        getColleagueList(R.id.getColleagueList, isRefresh);
    }

    @CheckLogin
    public void getColleagueList(int responseId, boolean isRefresh) {
        Map<String, String> hashMap = getHashMapWithUser();
        UserInfo activeUserInfo = MyDroid.getsInstance().getUserInfo();
        hashMap.put("schoolID", activeUserInfo.getSchool() != null ? activeUserInfo.getSchool().getSchoolID() : "");
        // The element type here is ColleagueInfo, matching the colleague endpoint.
        final Type type = new TypeToken<InfoResult<List<ColleagueInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getColleagueList(getBodyWithHashMap(hashMap)),
                responseId, "user/front/teacher/selectAddressBookColleagueList", hashMap, type, isRefresh);
    }

    /**
     * 获取班级学生列表
     *
     *
     * @param classID 班级ID
     */
    @CheckLogin
    public void getChildrenList(String classID) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        // classID is put in the map without a check, so a null or empty ID is sent as given.
        hashMap.put("classID", classID);
        sendRequest(highWayNewApi.getChildList(getBodyWithHashMap(hashMap)), R.id.getChildList);
    }

    /**
     * 添加学生
     *
     * @param classID        班级ID
     * @param studentName
     * @param identityCardNO
     * @param studentId
     * @param birthday
     * @param sex
     * @param parentInfoList
     */
    @CheckLogin
    public void addStudent(String classID, String studentName, String identityCardNO, String studentId, String birthday, String sex, List<ParentInfo> parentInfoList) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        // The student ID is sent under the key "childId", not "studentId".
        hashMap.put("childId", studentId);
        hashMap.put("classID", classID);
        hashMap.put("studentName", studentName);
        hashMap.put("identityCardNO", identityCardNO);
        hashMap.put("birthday", birthday);
        hashMap.put("sex", sex);
        // The "parentsList" key is added only for a non-empty list; Gson writes it as a JSON array
        // string, so two parents become "[{...},{...}]".
        if (parentInfoList != null && parentInfoList.size() > 0) {
            Gson gson = new Gson();
            String parentsList = gson.toJson(parentInfoList);
            hashMap.put("parentsList", parentsList);
        }
        sendRequest(highWayNewApi.addStudent(getBodyWithHashMap(hashMap)), R.id.addStudent);
    }

    /**
     * 查询老师班级下所有孩子，家长，同事
     *
     * @param isRefresh
     */
    @CheckLogin
    public void searchAllLinkPeople(boolean isRefresh) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        UserInfo activeUserInfo = MyDroid.getsInstance().getUserInfo();

        hashMap.put("schoolID", activeUserInfo.getSchool() != null ? activeUserInfo.getSchool().getSchoolID() : "");
        // Here the result is a single AddressBookSearchInfo rather than a list, since one response
        // carries children, parents and colleagues.
        final Type type = new TypeToken<InfoResult<AddressBookSearchInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getAllLinkPeople(getBodyWithHashMap(hashMap)), R.id.getAllLinkPeople,
                "user/front/teacher/allLinkPeople", hashMap, type, isRefresh);
    }

    /**
     * 获取可邀请的家长列表
     *
     * @param classID
     */
    @CheckLogin
    public void getParentsToInviteList(String classID) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        UserInfo activeUserInfo = MyDroid.getsInstance().getUserInfo();
        String teacherRoleLevel = activeUserInfo.getRoleLevel();
        hashMap.put("schoolID", activeUserInfo.getSchool() != null ? activeUserInfo.getSchool().getSchoolID() : "");
        // classID is added only when the role level is non-empty and not "2". For role "2" no
        // "classID" key is sent. For role "1" with an empty classID, the current class's ID is
        // used if a current class is set; otherwise the empty value is sent.
        if (!TextUtils.isEmpty(teacherRoleLevel) && !"2".equals(teacherRoleLevel)) {
            if (TextUtils.isEmpty(classID) && MyDroid.getsInstance().getCurrentClassInfo() != null) {
                classID = MyDroid.getsInstance().getCurrentClassInfo().getClassID();
            }
            hashMap.put("classID", classID);
        }
        sendRequest(highWayNewApi.getToInviteParentsList(getBodyWithHashMap(hashMap)), R.id.getParentsListToInvite);
    }

    /**
     * 邀请家长接口
     *
     * @param inviteUser
     */
    @CheckLogin
    public void sendInvitesToParents(String inviteUser) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        UserInfo activeUserInfo = MyDroid.getsInstance().getUserInfo();
        // inviteUser is sent exactly as the caller formatted it, as one string.
        hashMap.put("inviteUser", inviteUser);
        sendRequest(highWayNewApi.sendInvitesToParent(getBodyWithHashMap(hashMap)), R.id.sendInviteToParents);
    }

    /**
     * 删除家长
     *
     * @param childID
     * @param userIDList
     */
    @CheckLogin
    public void deleteParents(String childID, String userIDList) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        hashMap.put("childID", childID);
        // The caller's userIDList is sent under the key "parentIDList", as one preformatted
        // string.
        hashMap.put("parentIDList", userIDList);
        sendRequest(highWayNewApi.deleteParents(getBodyWithHashMap(hashMap)), R.id.deleteParents);
    }

    /**
     * 删除学生
     *
     * @param childIDList
     * @param classID
     */
    @CheckLogin
    public void deleteStudents(String childIDList, String classID) {
        final HashMap<String, String> hashMap = getHashMapWithUser();
        // childIDList is likewise one string, and classID identifies the class the students are
        // removed from.
        hashMap.put("childIDList", childIDList);
        hashMap.put("classID", classID);
        sendRequest(highWayNewApi.deleteStudents(getBodyWithHashMap(hashMap)), R.id.deleteStudents);
    }

    @CheckLogin
    public void allChatGroupList() {
        // Only the base user map is sent; no school or class key is added.
        HashMap<String, String> hashMapWithUser = getHashMapWithUser();
        sendRequest(highWayNewApi.allChatGroupList(getBodyWithHashMap(hashMapWithUser)), R.id.allChatGroupList);
    }
}
