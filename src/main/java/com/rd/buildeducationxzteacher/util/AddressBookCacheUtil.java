/*
 * Converts class and colleague responses into address-book maps keyed by chat user ID, and keeps
 * several JSON caches in DiskCacheManager: the class list, a group list, and a separate list of
 * groups created or joined locally. Most cache updates follow one pattern inside an
 * RxUtils.createObserable listener: read the JSON under a key, parse it with Gson into a list (or
 * start an empty one), find an entry by ID, change, add or remove it, then write the whole list
 * back under the same key. Group changes end by posting MessageEven or ChatGroupEven with code 999
 * on the default EventBus. Per-user details go to sqlite through UserDao instead.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.DiskCacheManager;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.api.even.ChatGroupEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.TeacherInfo;
import com.rd.buildeducationxzteacher.util.chat.db.UserDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressBookCacheUtil {


    /**
     * 判断是否存在通讯录信息的缓存
     *
     * @param activity 当前活跃Activity
     * @return 存在返回true;
     */
    public static boolean validateExistsAddressBook(Activity activity) {
        // Delegates entirely to DiskCacheManager with the parent address-book key; the stored
        // content is neither read nor parsed here.
        return DiskCacheManager.isExistDataCache(activity, DiskCacheManager.getParentAddressBookCacheKey());
    }

    /**
     * 判断是否是检查免打扰提示
     *
     * @param activity 当前活跃Activity
     * @return 存在返回true;
     */
    public static boolean validateExistsChatSet(Activity activity) {
        // Uses the same chat-set status key that getChatSetSync reads.
        return DiskCacheManager.isExistDataCache(activity, DiskCacheManager.getChatSetStatusKey());
    }

    /**
     * 从本地Sqlite数据库获取通讯录的缓存信息
     *
     * @param activity 当前活跃Activity
     * @return 通讯录信息
     */
    public static Map<String, AddressBookDetail> getCacheAddressInfo(Activity activity) {
        // A new UserDao is built on each call, and its map is returned with no filtering or
        // copying here.
        UserDao userDao = new UserDao(activity);
        return userDao.getAddressBookList();
    }


    /**
     * Flattens class -> child -> parent into one map keyed by the value getRongToChatUserId gives
     * for the parent's user ID and role flag "0". Each entry copies name, avatar, ID, remark and
     * relationship, and points at its child. Null or empty lists at any level are skipped, so a
     * null input gives an empty map, never null.
     */
    public static Map<String, AddressBookDetail> responseDataParents(Activity activity, List<ClassInfo> classInfoResponseList) {
        List<AddressBookDetail> addressBookDetailList = new ArrayList<>();
        Map<String, AddressBookDetail> stringAddressBookDetailHashMap = new HashMap<>();

        if (classInfoResponseList != null) {
            for (ClassInfo classInfoResponse : classInfoResponseList) {
                List<ChildInfo> childList = classInfoResponse.getChildList();
                if (childList != null && childList.size() > 0) {
                    for (ChildInfo childInfo : childList) {
                        if (childInfo.getParentList() != null && childInfo.getParentList().size() > 0) {
                            List<ParentInfo> parentInfoList = childInfo.getParentList();
                            for (ParentInfo parentInfo : parentInfoList) {
                                String rongUserId = MyDroid.getsInstance().getRongToChatUserId(parentInfo.getUserID(), "0");
                                AddressBookDetail addressBookDetail = new AddressBookDetail();
                                addressBookDetail.setUserName(parentInfo.getUserName());
                                addressBookDetail.setHeadAddress(parentInfo.getHeadAddress());
                                addressBookDetail.setUserID(parentInfo.getUserID());
                                addressBookDetail.setRemarkName(parentInfo.getRemarkName());
                                addressBookDetail.setuRole("0");
                                addressBookDetail.setChildInfo(childInfo);
                                addressBookDetail.setChildRelationship(parentInfo.getChildRelationship());

                                // If two parents produce the same key, put keeps the one visited
                                // last. For example, key K seen under child A and then under child
                                // B leaves one entry whose child is B.
                                stringAddressBookDetailHashMap.put(rongUserId, addressBookDetail);
                                addressBookDetailList.add(addressBookDetail);
                            }
                        }
                    }
                }


            }
        }
        return stringAddressBookDetailHashMap;
    }

    /**
     * Same flattening for colleagues: each department's colleagues become entries keyed by
     * getRongToChatUserId with role flag "1". Each entry carries that department's section ID and
     * name, and null or empty lists add nothing.
     */
    public static Map<String, AddressBookDetail> responseDataColleagues(Activity activity, List<ColleagueInfo> colleagueResponseList) {
        List<AddressBookDetail> addressBookDetailList = new ArrayList<>();
        Map<String, AddressBookDetail> stringAddressBookDetailHashMap = new HashMap<>();

        if (colleagueResponseList != null) {
            for (ColleagueInfo colleagueInfoResponse : colleagueResponseList) {
                List<ColleagueItemInfo> colleagueList = colleagueInfoResponse.getColleagueList();
                if (colleagueList != null && colleagueList.size() > 0) {
                    for (ColleagueItemInfo colleagueResponse : colleagueList) {
                        String rongUserId = MyDroid.getsInstance().getRongToChatUserId(colleagueResponse.getUserID(), "1");
                        AddressBookDetail addressBookDetail = new AddressBookDetail();
                        addressBookDetail.setUserName(colleagueResponse.getUserName());
                        addressBookDetail.setHeadAddress(colleagueResponse.getHeadAddress());
                        addressBookDetail.setUserID(colleagueResponse.getUserID());
                        addressBookDetail.setRemarkName(colleagueResponse.getRemarkName());
                        addressBookDetail.setuRole("1");
                        addressBookDetail.setSectionId(colleagueInfoResponse.getSectionID());
                        addressBookDetail.setSectionName(colleagueInfoResponse.getSectionName());
                        // A repeated key keeps only the department visited last, because put
                        // replaces the earlier entry.
                        stringAddressBookDetailHashMap.put(rongUserId, addressBookDetail);
                        addressBookDetailList.add(addressBookDetail);
                    }
                }
            }
        }
        int dataSize = addressBookDetailList.size();
        return stringAddressBookDetailHashMap;
    }


    /**
     * 单个班级信息的更新操作：
     * 1：先看是否存在此班级
     * 2：存在即更新头像地址
     * 3：不存在即添加到缓存中
     *
     * @param classinfo 班级信息
     */
    public static void saveClassInfo(Activity activity, ClassInfo classinfo) {
        // The whole read-modify-write of the class-list JSON sits in doInBackground; onResultBack
        // only logs the saved JSON.
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                String dataJson = DiskCacheManager.readObject(activity, DiskCacheManager.getClassInfoListKey());
                List<ClassInfo> dataList = null;
                // A missing or empty cache string skips parsing. A null list is replaced below, so
                // the add path always has a list to work on.
                if (!TextUtils.isEmpty(dataJson)) {
                    Type type = new TypeToken<List<ClassInfo>>() {
                    }.getType();
                    dataList = new Gson().fromJson(dataJson, type);
                }
                if (dataList == null) {
                    dataList = new ArrayList<ClassInfo>();
                }
                // Linear search by class ID. Null entries and entries with an empty ID are
                // skipped, and the first match wins. An incoming class with a null ID never
                // matches, so it is appended.
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    ClassInfo classInfo = dataList.get(i);
                    if (classInfo == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(classInfo.getClassID())) {
                        continue;
                    }
                    if (classInfo.getClassID().equals(classinfo.getClassID())) {
                        index = i;
                        break;
                    }
                }
                //无此班级信息
                if (index == -1) {
                    // Example: cache [A, B] with incoming C gives [A, B, C]. Incoming B keeps the
                    // list at [A, B] and only copies B's new cover image, ignoring its other
                    // fields.
                    dataList.add(classinfo);
                } else {
                    //有此班级号
                    dataList.get(index).setCoverImgAddress(classinfo.getCoverImgAddress());
                }
                // The whole list is serialized and replaces the JSON under the same key; the same
                // string is returned as the result.
                String dataJsonSave = new Gson().toJson(dataList);
                DiskCacheManager.saveObject(activity, dataJsonSave, DiskCacheManager.getClassInfoListKey());
                return dataJsonSave;
            }

            @Override
            public void onResultBack(Object result) {
                Logger.d("班级信息缓存成功:" + result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Loads the cached class list through RxUtils and forwards the result unchanged to the
     * caller's listener. That result is null, not an empty list, when nothing is cached.
     */
    public static void getClassInfoListCache(Activity activity, RxUtils.OnBaseRequestListener onBaseRequestListener) {
        // The key is fetched once in the calling method and captured by the listener.
        String dataKey = DiskCacheManager.getClassInfoListKey();
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                String dataJson = DiskCacheManager.readObject(activity, dataKey);
                List<ClassInfo> dataList = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    Type type = new TypeToken<List<ClassInfo>>() {
                    }.getType();
                    dataList = new Gson().fromJson(dataJson, type);
                }
                return dataList;
            }

            @Override
            public void onResultBack(Object result) {
                onBaseRequestListener.onResultBack(result);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 单个群组信息的更新操作：
     * 1：先看是否存在此群组
     * 2：存在即更新群名称
     * 3：不存在即添加到缓存中
     *
     * @param chatGroupInfo 群组
     */
    public static void saveGroupLocalCreated(Activity activity, ChatGroupInfo chatGroupInfo) {
        // Works on the general group-list key, not the locally created list used by
        // saveGroupListCreated. A matching ID only gets its name replaced; otherwise the group is
        // appended.
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                String dataJson = DiskCacheManager.readObject(activity, DiskCacheManager.getChatGroupListKey());
                List<ChatGroupInfo> dataList = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    Type type = new TypeToken<List<ChatGroupInfo>>() {
                    }.getType();
                    dataList = new Gson().fromJson(dataJson, type);
                }
                if (dataList == null) {
                    dataList = new ArrayList<ChatGroupInfo>();
                }
                // Same lookup rules as saveClassInfo: null entries and empty IDs are skipped, and
                // the first matching chat group ID is the one updated.
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    ChatGroupInfo groupInfo = dataList.get(i);
                    if (groupInfo == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(groupInfo.getChatGroupID())) {
                        continue;
                    }
                    if (groupInfo.getChatGroupID().equals(chatGroupInfo.getChatGroupID())) {
                        index = i;
                        break;
                    }
                }
                //无此群组信息
                if (index == -1) {
                    dataList.add(chatGroupInfo);
                } else {
                    //更新群名称
                    dataList.get(index).setChatGroupName(chatGroupInfo.getChatGroupName());
                }
                String dataJsonSave = new Gson().toJson(dataList);
                DiskCacheManager.saveObject(activity, dataJsonSave, DiskCacheManager.getChatGroupListKey());
                return dataJsonSave;
            }

            @Override
            public void onResultBack(Object result) {
                // The event carries a Message with what 999 and the group name as obj, so
                // subscribers get the name without reloading the cache.
                Message message = new Message();
                message.what = 999;
                message.obj = chatGroupInfo.getChatGroupName();
                EventBus.getDefault().post(new ChatGroupEven(message));
                Logger.d("群组缓存成功:" + result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 本地保存的群聊群组（建群或加群）
     *
     * @param activity
     */
    public static void saveGroupLocalCreatedList(Activity activity, List<ChatGroupInfo> chatGroupInfoList) {
        // Replaces the whole locally created group list with the given list instead of merging.
        // Any group missing from the argument disappears from this cache.
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                String dataJsonSave = new Gson().toJson(chatGroupInfoList);
                DiskCacheManager.saveObject(activity, dataJsonSave, DiskCacheManager.getChatGroupListKeyCreated());
                return dataJsonSave;
            }

            @Override
            public void onResultBack(Object result) {
                Logger.d("群组缓存成功:" + result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 本地保存的群聊群组（建群或加群）
     *
     * @param activity
     */
    public static void saveGroupListCreated(Activity activity, ChatGroupInfo chatGroupInfo) {
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                // Appends a group to the locally created list only when its ID is not already
                // stored. A duplicate ends doInBackground early with "-1", and nothing is written.
                String dataJson = DiskCacheManager.readObject(activity, DiskCacheManager.getChatGroupListKeyCreated());
                List<ChatGroupInfo> dataList = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    Type type = new TypeToken<List<ChatGroupInfo>>() {
                    }.getType();
                    dataList = new Gson().fromJson(dataJson, type);
                }
                if (dataList == null) {
                    dataList = new ArrayList<ChatGroupInfo>();
                }
                for (ChatGroupInfo studentSelInfo : dataList) {
                    if (studentSelInfo == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(studentSelInfo.getChatGroupID())) {
                        continue;
                    }
                    // Example: stored [G1, G2] with incoming G2 returns "-1"; incoming G3 saves
                    // [G1, G2, G3].
                    if (studentSelInfo.getChatGroupID().equals(chatGroupInfo.getChatGroupID())) {
                        //已存在此群组
                        return "-1";
                    }
                }
                dataList.add(chatGroupInfo);
                String dataJsonSave = new Gson().toJson(dataList);
                DiskCacheManager.saveObject(activity, dataJsonSave, DiskCacheManager.getChatGroupListKeyCreated());
                return dataJsonSave;
            }

            @Override
            public void onResultBack(Object result) {
                // This handler does not look at the result, so a duplicate "-1" posts the same
                // MessageEven(999) as a real save.
                EventBus.getDefault().post(new MessageEven(999));
                Logger.d("新创建的群:" + result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 本地创建群组(完全删除)
     *
     * @param activity
     */
    public static void saveGroupListRemoved(Context activity, ChatGroupInfo chatGroupInfo) {
        // Takes a Context rather than an Activity. It removes only the first entry whose chat
        // group ID matches, then writes the list back.
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {

                String dataJson = DiskCacheManager.readObject(activity, DiskCacheManager.getChatGroupListKeyCreated());
                List<ChatGroupInfo> dataList = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    Type type = new TypeToken<List<ChatGroupInfo>>() {
                    }.getType();
                    dataList = new Gson().fromJson(dataJson, type);
                }
                // No cache or an empty list skips the search. The break after remove stops the
                // loop, so later entries with the same ID stay.
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getChatGroupID().equals(chatGroupInfo.getChatGroupID())) {
                                dataList.remove(i);
                                break;
                            }
                        }
                    }
                }
                String dataJsonSave = new Gson().toJson(dataList);
                DiskCacheManager.saveObject(activity, dataJsonSave, DiskCacheManager.getChatGroupListKeyCreated());
                return dataJsonSave;
            }

            @Override
            public void onResultBack(Object result) {
                // Posts to both MessageEven and ChatGroupEven subscribers, each with code 999.
                EventBus.getDefault().post(new MessageEven(999));
                EventBus.getDefault().post(new ChatGroupEven(999));
                Logger.d("新创建的群:" + result);
            }

            @Override
            public void onCompleted() {

            }
        });

    }


    /**
     * 获取本地保存的群聊群组
     *
     * @param activity
     */
    public static void getGroupLocalCreated(Activity activity, RxUtils.OnBaseRequestListener onBaseRequestListener) {
        // Reads the locally created group list written by saveGroupListCreated,
        // saveGroupLocalCreatedList and saveGroupListRemoved. The listener gets null when that key
        // holds nothing.
        String dataKey = DiskCacheManager.getChatGroupListKeyCreated();
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                String dataJson = DiskCacheManager.readObject(activity, dataKey);
                List<ChatGroupInfo> dataList = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    Type type = new TypeToken<List<ChatGroupInfo>>() {
                    }.getType();
                    dataList = new Gson().fromJson(dataJson, type);
                }
                return dataList;
            }

            @Override
            public void onResultBack(Object result) {
                onBaseRequestListener.onResultBack(result);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    //同步取
    public static List<ConversationStatusInfo> getChatSetSync(Activity activity) {
        // Runs in the calling thread, unlike the RxUtils-based readers, so the read finishes
        // before it returns. Returns null when the chat-set key holds nothing.
        String dataJson = DiskCacheManager.readObject(activity, DiskCacheManager.getChatSetStatusKey());
        List<ConversationStatusInfo> conversationStatusInfoList = null;
        if (!TextUtils.isEmpty(dataJson)) {
            java.lang.reflect.Type type = new TypeToken<List<ConversationStatusInfo>>() {
            }.getType();
            conversationStatusInfoList = new Gson().fromJson(dataJson, type);
        }
        return conversationStatusInfoList;
    }

    /**
     * Copies only name, avatar, ID, remark and the teacher's own role into a fresh detail, with no
     * child or section data, then stores it through cacheUserInfo.
     */
    public static void cacheTeacherInfo(Activity activity, TeacherInfo teacherInfo) {
        AddressBookDetail addressBookDetail = new AddressBookDetail();
        addressBookDetail.setUserName(teacherInfo.getUserName());
        addressBookDetail.setHeadAddress(teacherInfo.getHeadAddress());
        addressBookDetail.setUserID(teacherInfo.getUserID());
        addressBookDetail.setRemarkName(teacherInfo.getRemarkName());
        addressBookDetail.setuRole(teacherInfo.getURole());
        cacheUserInfo(activity, addressBookDetail);
    }

    /**
     * Same copy as cacheTeacherInfo for a parent. The role comes from the parent object rather
     * than the fixed "0" used by responseDataParents, and no child or relationship is set.
     */
    public static void cacheParentInfo(Activity activity, ParentInfo parentInfo) {
        AddressBookDetail addressBookDetail = new AddressBookDetail();
        addressBookDetail.setUserName(parentInfo.getUserName());
        addressBookDetail.setHeadAddress(parentInfo.getHeadAddress());
        addressBookDetail.setUserID(parentInfo.getUserID());
        addressBookDetail.setRemarkName(parentInfo.getRemarkName());
        addressBookDetail.setuRole(parentInfo.getURole());
        cacheUserInfo(activity, addressBookDetail);
    }

    /**
     * 本地sqlite缓存
     *
     * @param activity
     * @param addressBookDetail
     */
    public static void cacheUserInfo(Activity activity, AddressBookDetail addressBookDetail) {
        RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                // A new UserDao per call. The returned 1 is not used by onResultBack, which logs a
                // fixed message.
                UserDao userDao = new UserDao(activity);
                userDao.saveAddressBookDetail(addressBookDetail);
                return 1;
            }

            @Override
            public void onResultBack(Object result) {
                Logger.d("用户最新信息已缓存到sqlite");
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
