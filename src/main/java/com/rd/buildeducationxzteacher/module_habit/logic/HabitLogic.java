/*
 * Builds the habit module's server requests and passes each one to the base class's sendRequest,
 * tagged with its own R.id value. Most methods put their string arguments into the map from
 * getHashMap, turn it into a body with getBodyWithHashMap, and call the matching highWayNewApi
 * endpoint. Any exception thrown while building or sending is caught and printed, so the caller
 * gets no exception. addHabitTask differs by serializing a whole TaskAdd to JSON and catching
 * nothing. getHabitCourseDetail differs by building its RequestBody directly.
 */
package com.rd.buildeducationxzteacher.module_habit.logic;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.AppDroid;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.TaskAdd;

import java.util.Map;

import okhttp3.RequestBody;

public class HabitLogic extends MyBaseLogic {
    public HabitLogic(Object object, Context context) {
        super(object, context);
    }

    /**
     * 习惯课程首页
     */
    public void getHabitHomeInfo(String classId) {
        try {
            // The base map from getHashMap receives the call's parameters on top of whatever it
            // already holds.
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            // The R.id passed with each request is unique within this class, and no two methods
            // share one.
            sendRequest(highWayNewApi.selectHabitCourseByTeacher(getBodyWithHashMap(hashMap)), R.id.habit_home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取学生行为徽章
     */
    public void getHabitRecord(String classId, String studentId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            hashMap.put("studentId", studentId);
            // Both ids are sent as given. A null argument is put into the map unchanged.
            sendRequest(highWayNewApi.getHabitRecord(getBodyWithHashMap(hashMap)), R.id.habit_student);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 班级教室-打卡任务
     */
    public void selectClassTaskList(String classId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            // Sends only the class id, using the same map-to-body path as the other requests.
            sendRequest(highWayNewApi.selectClassTaskList(getBodyWithHashMap(hashMap)), R.id.habit_class_task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 学生打卡记录
     */
    public void selectStudentTaskReceptionList(String classId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            // This request and selectClassTaskList both take only classId, but they go to
            // different endpoints under different R.id tags.
            sendRequest(highWayNewApi.selectStudentTaskReceptionList(getBodyWithHashMap(hashMap)),R.id.habit_student_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取奖品列表
     */
    public void getHabitGoodList(String classId, String studentId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            hashMap.put("studentId", studentId);
            // Uses the same classId and studentId pair as searchHabitGoodList, which adds a name
            // filter and its own tag.
            sendRequest(highWayNewApi.getHabitGoodsList(getBodyWithHashMap(hashMap)), R.id.habit_good_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据行为id获取详情数据
     */
    public void getHabitDetail(String classId, String studentId, String behaviorId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            hashMap.put("studentId", studentId);
            hashMap.put("behaviorId", behaviorId);
            // All three ids identify the behavior detail for one student in one class.
            sendRequest(highWayNewApi.getHabitDetail(getBodyWithHashMap(hashMap)), R.id.habit_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新资源播放量
     */
    public void updateResourceCount(String resourceId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("resourceId", resourceId);
            // The resource id alone identifies which play count the server updates.
            sendRequest(highWayNewApi.updateResourceDetail(getBodyWithHashMap(hashMap)), R.id.habit_resource_detail_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取打卡记录详情
     */
    public void selectPunchDetail(String classId, String behaviorId, String taskId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            hashMap.put("behaviorId", behaviorId);
            hashMap.put("taskId", taskId);
            // Sends class, behavior and task ids together, tagged separately from
            // selectPunchRecord.
            sendRequest(highWayNewApi.selectPunchDetail(getBodyWithHashMap(hashMap)), R.id.habit_punch_record_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 学生打卡记录-查看原由
     */
    public void selectPunchRecord(String classId, String receptionId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            hashMap.put("receptionId", receptionId);
            // Looks up one reception by its id within the class.
            sendRequest(highWayNewApi.selectPunchRecord(getBodyWithHashMap(hashMap)), R.id.habit_punch_record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加习惯任务
     */
    public void addHabitTask(TaskAdd taskAdd) {
        // Serializes the entire TaskAdd object, so every field Gson includes goes into the body.
        // This method has no try block, so exceptions from Gson or sendRequest reach the caller.
        String data = new Gson().toJson(taskAdd);
        sendRequest(highWayNewApi.addHabitTask(getBodyWithHashMap(data)), R.id.habit_add_task);
    }

    /**
     * 获取课程详情
     */
    public void getHabitCourseDetail(String infoId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("infoId", infoId);
            // This method converts the map to JSON with Gson and builds the RequestBody itself,
            // using AppDroid.mediaType as the content type.
            String data = new Gson().toJson(hashMap);
            RequestBody body = RequestBody.create(AppDroid.mediaType, data);
            sendRequest(highWayNewApi.getHabitCourseDetail(body), R.id.habit_course_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资源详情数据
     */
    public void getHabitResourceDetail(String resourceType, String behaviorId) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("resourceType", resourceType);
            hashMap.put("behaviorId", behaviorId);
            // resourceType and behaviorId together select the resource detail.
            sendRequest(highWayNewApi.getHabitResourceDetail(getBodyWithHashMap(hashMap)), R.id.habit_resource_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索奖品数据
     */
    public void searchHabitGoodList(String classId, String studentId, String name) {
        try {
            Map<String, String> hashMap = getHashMap();
            hashMap.put("classId", classId);
            hashMap.put("studentId", studentId);
            // The search name is sent exactly as typed. No trimming or emptiness check is done
            // here.
            hashMap.put("name", name);
            sendRequest(highWayNewApi.searchHabitGoodsList(getBodyWithHashMap(hashMap)), R.id.habit_good_list_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打卡记录 学生
     */
    public void selectHabitPunchRecord(String classId, String studentId, String taskId, String userId, String uRole, int pageNumber, int pageSize) {
        try {
            Map<String, String> hashMap = getHashMap();
            // A null userId or uRole becomes an empty string, so both keys are always present in
            // the body.
            hashMap.put("userId", userId == null ? "" : userId);
            // Each optional id is left out of the map when it is null, empty, or the literal text
            // "null". For example, a studentId of "null" sends no studentId key.
            if (!TextUtils.isEmpty(studentId) && !studentId.equals("null")) hashMap.put("studentId", studentId);
            if (!TextUtils.isEmpty(taskId) && !taskId.equals("null")) hashMap.put("taskId", taskId);
            if (!TextUtils.isEmpty(classId) && !classId.equals("null")) hashMap.put("classId", classId);
            hashMap.put("uRole", uRole == null ? "" : uRole);
            // Paging values are sent as decimal strings, so page 2 with size 20 sends "2" and
            // "20".
            hashMap.put("pageNumber", String.valueOf(pageNumber));
            hashMap.put("pageSize", String.valueOf(pageSize));
            sendRequest(highWayNewApi.selectHabitPunchRecord(getBodyWithHashMap(hashMap)), R.id.habit_record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
