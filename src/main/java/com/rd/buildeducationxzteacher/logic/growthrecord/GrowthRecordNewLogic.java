/*
 * Builds the request bodies for the teacher-side growth-record screens and hands each one to
 * sendRequest, along with an R.id value that names the call. Most methods fill a string map with
 * the caller's arguments, wrap it with getBodyWithHashMap and pass the matching highWayNewApi call
 * on. The create and update methods instead serialize a GrowthCreateContentRequestInfo to JSON
 * with Gson. No state is kept between calls, so the methods can be called in any order. Nothing is
 * returned; the R.id value passed with each call is what tells the calls apart.
 */
package com.rd.buildeducationxzteacher.logic.growthrecord;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.growth.GrowthCreateContentRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class GrowthRecordNewLogic extends MyBaseLogic {

    /**
     * The exe and context are handed unchanged to MyBaseLogic.
     */
    public GrowthRecordNewLogic(Object exe, Context context) {
        super(exe, context);
    }


    /**
     * The request carries a single classID key; its R.id tag is teacherGetClassChildList.
     */
    public void teacherGetClassChildList(String classID) {
        Map<String, String> map = new HashMap<>();
        map.put("classID", classID);
        sendRequest(highWayNewApi.teacherGetClassChildList(getBodyWithHashMap(map)), R.id.teacherGetClassChildList);
    }

    //验证成长档案首页列表
    public void growthRecordHomeInfoList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        // Page index and size travel as strings, so the caller decides the numbering base and
        // format; nothing here checks that they are numeric or positive.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("childID", childID);
        sendRequest(highWayNewApi.grouthRecordHomeInforList(getBodyWithHashMap(map)), R.id.grouthRecordHomeInforList);
    }

    //主题选择
    public void selectTitleHistory(String userID) {
        // Only the user's ID is sent, and the result is tagged R.id.growth_record_theme rather
        // than an id named after the API method.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        sendRequest(highWayNewApi.selectTitleHistory(getBodyWithHashMap(map)), R.id.growth_record_theme);
    }

    //1	观察记录：根据成长档案内容id获取到修改对应的数据
    public void getRecordForUpdate(String id) {
        // The id is the growth-record content id whose existing data is fetched for editing.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        sendRequest(highWayNewApi.getRecordForUpdate(getBodyWithHashMap(map)), R.id.getRecordForUpdate);
    }

    //成长档案内容创建
    public void grouthCreateContentInfor(GrowthCreateContentRequestInfo requestInfo) {
        // A new Gson is made on every call and, by Gson's default, null fields of requestInfo are
        // left out of the JSON; the JSON string, not a map, is what goes to getBodyWithHashMap.
        Gson gson = new Gson();
        String json = gson.toJson(requestInfo);
        sendRequest(highWayNewApi.grouthCreateContentInfor(getBodyWithHashMap(json)), R.id.grouthCreateContentInfor);
    }

    //成长档案内容修改
    public void grouthUpdateContentInfor(GrowthCreateContentRequestInfo requestInfo) {
        // Serialization is the same as in creation; only the API method and R.id differ, so create
        // and update send bodies of the same shape.
        Gson gson = new Gson();
        String json = gson.toJson(requestInfo);
        sendRequest(highWayNewApi.grouthUpdateContentInfor(getBodyWithHashMap(json)), R.id.grouthUpdateContentInfor);
    }

    //成长档案：教师端获取孩子所有照片列表接口
    public void grouthImageList(String userID, String uRole, String childID) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        sendRequest(highWayNewApi.grouthImageList(getBodyWithHashMap(map)), R.id.grouthImageList);
    }

    //删除图片
    public void deleteAlbum(String mediaIds) {
        // Starts from getHashMap() instead of a new HashMap, so whatever entries that method
        // supplies are sent along with mediaIds, which is passed through as one string.
        Map<String, String> map = getHashMap();
        map.put("mediaIds", mediaIds);
        sendRequest(highWayNewApi.deleteAlbum(getBodyWithHashMap(map)), R.id.deleteAlbum);
    }

    //通过获奖记录理由获取对应列表
    public void getHonorList(String classID, String childID, String pageIndex, String pageSize) {
        // Paging values are sent as given, together with both the class and child identifiers.
        Map<String, String> map = new HashMap<>();
        map.put("classID", classID);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        sendRequest(highWayNewApi.getHonorList(getBodyWithHashMap(map)), R.id.growth_honor_list);
    }

    //检测是否全勤（点击排除日期时）
    public void selectFullAttendanceList(String classID, String childID) {
        // User fields come from getHashMapWithUser() rather than from parameters; the class key is
        // spelled classId here, while teacherGetClassChildList and getHonorList send classID, and
        // map keys are case-sensitive.
        Map<String, String> map = getHashMapWithUser();
        map.put("childID", childID);
        map.put("classId", classID);
        sendRequest(highWayNewApi.selectFullAttenceList(getBodyWithHashMap(map)), R.id.selectFullAttendanceList);
    }

    //验证成长档案首页-身体列表(有数据)
    public void growthBodyInfoList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        // Takes the same five parameters as growthRecordHomeInfoList, but the map goes to the
        // body-info endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        sendRequest(highWayNewApi.grouthBodyInforList(getBodyWithHashMap(map)), R.id.grouthBodyInforList);

    }

    //3	成长档案：查询个好习惯信息
    public void grouthGoodHabitInfoRequest(String studentId, String classId) {
        // This request uses the keys studentId and classId instead of the childID and classID used
        // elsewhere in this class.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", studentId);
        map.put("classId", classId);
        sendRequest(highWayNewApi.getHabitRecord(getBodyWithHashMap(map)), R.id.grouthGoodHabitInfo);
    }

    //验证成长档案首页-观察记录(有数据)
    public void observeRecordList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        // Builds the same five-key map as the other paged home lists, sent to the
        // observation-record endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        sendRequest(highWayNewApi.observeRecordList(getBodyWithHashMap(map)), R.id.growth_observation_record);
    }

//验证成长档案首页-主体
    public void growthRecordInfoList(String userID, String uRole, String childID,String pageIndex, String pageSize) {
        // Same five keys again, sent to grouthRecordInforList with its own R.id tag.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        sendRequest(highWayNewApi.grouthRecordInforList(getBodyWithHashMap(map)), R.id.grouthRecordInforList);
    }

    //手动添加体检记录
    public void addChildBodyInfo(String userID, String uRole, String childID, String height, String weight, String time, String visibleRange) {
        // Height, weight, time and visibleRange are passed through as strings with no checking or
        // unit conversion.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("height", height);
        map.put("weight", weight);
        map.put("time", time);
        map.put("visibleRange", visibleRange);
        // showName is added only when the logged-in user's name is non-empty; otherwise the key is
        // left out. The user info is read from the MyDroid singleton twice.
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getUserName()))
            map.put("showName", MyDroid.getsInstance().getUserInfo().getUserName());

        sendRequest(highWayNewApi.addChildBodyInfor(getBodyWithHashMap(map)), R.id.addChildBodyInfor);
    }

    //删除成长档案内容
    public void deleteGrowthContentInfo(String userID, String uRole, String grouthID, String newsType) {
        // Deletion and shielding build identical maps and differ only in the API method and R.id;
        // grouthID and newsType together identify the content.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("grouthID", grouthID);
        map.put("newsType", newsType);

        sendRequest(highWayNewApi.deleteGrouthContentInfor(getBodyWithHashMap(map)), R.id.deleteGrouthContentInfor);
    }
    //屏蔽成长档案内容
    public void shieldGrowthContentInfo(String userID, String uRole, String grouthID, String newsType) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("grouthID", grouthID);
        map.put("newsType", newsType);

        sendRequest(highWayNewApi.shieldGrouthContentInfor(getBodyWithHashMap(map)), R.id.shieldGrouthContentInfor);
    }

    //获取一个孩子两三年的历史记录
    public void getHeightAndWeightData(String userID, String uRole, String childID) {
        // The map matches grouthImageList's keys; the reply is tagged R.id.grouthHeighInfo.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        sendRequest(highWayNewApi.getHeightAndWeightData(getBodyWithHashMap(map)), R.id.grouthHeighInfo);
    }

    //查询观察记录评论列表
    public void remarkList(String userID, String uRole, String childID) {
        // The keys are the same as in getHeightAndWeightData, with no paging values.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        sendRequest(highWayNewApi.remarkList(getBodyWithHashMap(map)), R.id.remarkList);
    }
    
}
