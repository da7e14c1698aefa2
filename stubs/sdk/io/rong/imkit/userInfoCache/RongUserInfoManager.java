// Stand-in for Rong IM 2.x's io.rong.imkit.userInfoCache.RongUserInfoManager (the SDK is not served
// here): the cache of users and groups, filled by RongIM.refreshUserInfoCache/setCurrentUserInfo and
// by the app's providers (kept in the cache when they were set with true).
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUsers;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheGroups;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUsers = cache;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
        cacheGroups = cache;
    }

    public synchronized void putUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            users.put(userInfo.getUserId(), userInfo);
        }
    }

    /** What the app's user provider answers when asked for no one in particular (null without one). */
    public synchronized UserInfo getProvidedUser() {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(null);
    }

    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo userInfo = users.get(userId);
        if (userInfo == null && userInfoProvider != null && userId != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (cacheUsers && userInfo != null) {
                users.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    /** A member of a group: the app keeps no per-group names, so it is the user. */
    public UserInfo getGroupUserInfo(String groupId, String userId) {
        return getUserInfo(userId);
    }

    public synchronized Group getGroupInfo(String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null && groupId != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (cacheGroups && group != null) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    public synchronized Group getGroupInfoFromCache(String groupId) {
        return groups.get(groupId);
    }
}
