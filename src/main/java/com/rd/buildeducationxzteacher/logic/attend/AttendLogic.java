/*
 * Builds and sends attendance requests: the daily home view and roll call, leave requests and
 * their approval, make-up sign-ins by parents or teachers, monthly full-attendance rates, yearly
 * full-attendance awards and teacher summaries. Most methods put their arguments into a new
 * HashMap; the three submit or release methods instead fill a model object and serialize it with
 * Gson before getBodyWithHashMap wraps it. Each method ends in sendRequest with a distinct R.id.
 * No state is kept between calls, so they can be made in any order.
 */
package com.rd.buildeducationxzteacher.logic.attend;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendFullRelease;
import com.rd.buildeducationxzteacher.model.attend.AttendSignUpInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendLogic extends MyBaseLogic {

    public AttendLogic(Object listener, Context context) {
        super(listener, context);
    }

    /**
     * 签到首页
     */
    public void getAttendHomeInfo(String userID, String uRole, String classId, String currentDate) {
        // Key spellings mix cases (userID, uRole, classId) and are sent as written, so copy them
        // exactly when adding a parameter; null arguments are put as null values.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        hashMap.put("currentDate", currentDate);
        sendRequest(highWayNewApi.getAttendHomeInfo(getBodyWithHashMap(hashMap)), R.id.attend_home_info);
    }

    /**
     * 假条列表数量
     */
    public void selectLeaveListCount(String userID, String uRole, String classId) {
        // Same keys as the home request minus currentDate.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        sendRequest(highWayNewApi.selectLeaveListCount(getBodyWithHashMap(hashMap)), R.id.selectLeaveListCount);
    }

    /**
     * 某天签到详情
     */
    public void selectRollCallStudent(String userID, String uRole, String classId, String currentDate) {
        // currentDate picks the day and is passed in whatever format the caller gives.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        hashMap.put("currentDate", currentDate);
        sendRequest(highWayNewApi.selectRollCallStudent(getBodyWithHashMap(hashMap)), R.id.attend_student);
    }


    /**
     * 家长补签
     */
    public void submitUserSupplement(String userId, String uRole, String classId, String reason, String currentDate,String type, String imgs) {
        // Each optional field is set only when its argument is non-empty, so null or "" leaves the
        // model's own value instead of an empty one.
        AttendSignUpInfo info = new AttendSignUpInfo();
        if (!TextUtils.isEmpty(userId))
            info.setUserID(userId);
        if (!TextUtils.isEmpty(uRole))
            info.setuRole(uRole);
        if (!TextUtils.isEmpty(classId))
            info.setClassId(classId);
        if (!TextUtils.isEmpty(reason))
            info.setReason(reason);
        if (!TextUtils.isEmpty(currentDate))
            info.setCurrentDate(currentDate);
        if (!TextUtils.isEmpty(imgs))
            info.setPicUrl(imgs);
        // type is set only here; the teacher variant below carries no type.
        if (!TextUtils.isEmpty(type))
            info.setType(type);
        // School, organization and section ids come from the user held by MyDroid, so a user with
        // a school and a section must be loaded before this call; these three are set even if
        // their values are empty.
        info.setSchoolId(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        info.setOrgId(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId());
        info.setDeptId(MyDroid.getsInstance().getUserInfo().getSchoolSection().getSectionID());
        // supplementDate is copied unconditionally, so an empty currentDate still lands here as
        // given while the currentDate field stays unset.
        info.setSupplementDate(currentDate);
        // Gson turns the model into a JSON string, which is passed to the String overload of
        // getBodyWithHashMap.
        sendRequest(highWayNewApi.submitUserSupplement(getBodyWithHashMap(new Gson().toJson(info))), R.id.attend_supplement);
    }

    /**
     * 老师补签
     */
    public void submitSupplement(String userId, String uRole, String classId, String reason, String currentDate, List<String> studentIdList,String imgs) {
        // Mirrors the parent version but sets no type, school, organization, section or
        // supplementDate; the students are named by studentIdList instead.
        AttendSignUpInfo info = new AttendSignUpInfo();
        if (!TextUtils.isEmpty(userId))
            info.setUserID(userId);
        if (!TextUtils.isEmpty(uRole))
            info.setuRole(uRole);
        if (!TextUtils.isEmpty(classId))
            info.setClassId(classId);
        if (!TextUtils.isEmpty(reason))
            info.setReason(reason);
        if (!TextUtils.isEmpty(currentDate))
            info.setCurrentDate(currentDate);
        if (!TextUtils.isEmpty(imgs))
            info.setPicUrl(imgs);
        // An empty list is treated like null and left unset.
        if (studentIdList!=null&&studentIdList.size()>0)
            info.setStudentIdList(studentIdList);

        sendRequest(highWayNewApi.submitSupplement(getBodyWithHashMap(new Gson().toJson(info))), R.id.attend_student_supplement);
    }

    /**
     * 班级全勤率/月度
     */
    public void selectClassMonthRate(String userID, String uRole, String classId, String startDate, String endDate) {
        // startDate and endDate bound the period; both are sent as given, with no check that start
        // comes before end.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        sendRequest(highWayNewApi.selectClassMonthRate(getBodyWithHashMap(hashMap)), R.id.attend_total_month);
    }

    /**
     * 班级学生全勤率/月度
     */
    public void selectClassStudentRate(String userID, String uRole, String classId, String startDate, String endDate, String fullStatus, String lateStatus) {
        // fullStatus and lateStatus are passed through as strings; their values are not checked
        // here.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        hashMap.put("fullStatus", fullStatus);
        hashMap.put("lateStatus", lateStatus);
        sendRequest(highWayNewApi.selectClassStudentRate(getBodyWithHashMap(hashMap)), R.id.attend_class_student);
    }

    /**
     * 单个学生月度详情
     */
    public void selectOneStudentMonth(String userID, String uRole, String childID, String currentDate) {
        // Keyed by childID instead of classId; currentDate is passed as given.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("childID", childID);
        hashMap.put("currentDate", currentDate);
        sendRequest(highWayNewApi.selectOneStudentMonth(getBodyWithHashMap(hashMap)), R.id.attend_single_student);
    }

    /**
     * 学年全勤奖列表
     */
    public void selectYearFullAttenceList(String userID, String uRole, String classId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        sendRequest(highWayNewApi.selectYearFullAttenceList(getBodyWithHashMap(hashMap)), R.id.attend_full_attendance);
    }

    /**
     * 获取某个时间段全勤可以发放的孩子
     */
    public void selectYearFullChild(String userID, String uRole, String classId, String yearId) {
        // yearId selects the period; releaseYearFull also takes a yearId, along with the chosen
        // student ids.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("classId", classId);
        hashMap.put("yearId", yearId);
        sendRequest(highWayNewApi.selectYearFullChild(getBodyWithHashMap(hashMap)), R.id.attend_full_attendance_people);
    }

    /**
     * 发放学年全勤奖
     */
    public void releaseYearFull(String userId, String uRole, String classId, String yearId, List<String> studentIdList) {
        // Uses the same skip-if-empty rule as the make-up requests: empty strings and an empty
        // studentIdList leave their fields unset.
        AttendFullRelease release = new AttendFullRelease();
        if (!TextUtils.isEmpty(userId))
            release.setUserID(userId);
        if (!TextUtils.isEmpty(uRole))
            release.setuRole(uRole);
        if (!TextUtils.isEmpty(classId))
            release.setClassId(classId);
        if (!TextUtils.isEmpty(yearId))
            release.setYearId(yearId);
        if (studentIdList!=null&&studentIdList.size()>0)
            release.setStudentIdList(studentIdList);
        sendRequest(highWayNewApi.releaseYearFull(getBodyWithHashMap(new Gson().toJson(release))), R.id.attend_full_attendance_release);
    }

    /**
     * 假条列表
     */
    public void selectLeaveList(String userID, String uRole, String classId,String childID) {
        // userID and uRole are always put, while classId and childID are added only when
        // non-empty, so one call can filter by class, by child, by both or by neither.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        if (!TextUtils.isEmpty(classId))
        hashMap.put("classId", classId);
        if (!TextUtils.isEmpty(childID))
        hashMap.put("childID", childID);
        sendRequest(highWayNewApi.selectLeaveList(getBodyWithHashMap(hashMap)), R.id.attend_leave_list);
    }

    /**
     * 获取假条详情
     */
    public void getLeaveDetail(String userID, String uRole, String leaveId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("leaveId", leaveId);
        sendRequest(highWayNewApi.getLeaveDetail(getBodyWithHashMap(hashMap)), R.id.attend_leave_detail);
    }

    /**
     * 审批假条
     */
    public void approveLeave(String userID, String uRole, String leaveId, String approveStatus) {
        // approveStatus is sent exactly as given; this method does not restrict its values.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("leaveId", leaveId);
        hashMap.put("approveStatus", approveStatus);
        sendRequest(highWayNewApi.approveLeave(getBodyWithHashMap(hashMap)), R.id.attend_leave_approval);
    }

    /**
     * 教师考勤汇总
     */
    public void selectTeacherAttenceHome(String userID, String uRole, String startDate, String endDate) {
        // Carries no classId, only the user, the role and the date range.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        sendRequest(highWayNewApi.selectTeacherAttenceHome(getBodyWithHashMap(hashMap)), R.id.attend_teacher);
    }

}
