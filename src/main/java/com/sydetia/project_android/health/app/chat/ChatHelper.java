/*
 * Sets up the Hyphenate IM client with vendor push, logs into chat with credentials saved in
 * shared preferences, and caches group and advisor data for the rest of the app. init must run
 * once with a Context before the other methods, because it configures EMClient and EaseIM, which
 * every other method calls through. A login attempt, whether it succeeds or fails, triggers a
 * joined-groups fetch and registers one group-change listener, while an HTTP load of advisor
 * members keyed by phone starts at once. The cached first group and the phone map are shared state
 * read by the getters and emptied by clearIM. The listener refreshes both when a group is
 * destroyed or auto-joined.
 */
package com.sydetia.project_android.health.app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydetia.project_android.health.app.chat.entity.GroupMemberDO;
import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.heytap.msp.push.HeytapPushManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ChatHelper {
    private static final String TAG = ChatHelper.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ChatHelper mInstance;

    /**
     * Null until getAllGroups succeeds with a non-empty list, and null again after clearIM; it is
     * static, so it is shared by all callers.
     */
    private static EMGroup emGroup;
    /**
     * Context kept from init; initIM reads it for push setup and SDK initialisation.
     */
    private Context mianContext;
    /**
     * Advisor members keyed by phone. Each load puts entries without removing old ones, so a later
     * entry with the same phone replaces the earlier one.
     */
    private Map<String, GroupMemberDO> groupMembersMap = new HashMap<>();
    /**
     * clearIM never resets this flag, so the listener stays registered across logout and clearIM.
     */
    private boolean groupListenerAdded;

    private ChatHelper(){
    }

    public static ChatHelper getInstance(){
        if (mInstance == null) {
            synchronized (ChatHelper.class){
                if (mInstance == null) {
                    mInstance = new ChatHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * mianContext must be set first because initIM reads it. initIM initialises EaseIM before
     * initEaseUI registers the presenter and settings provider on it.
     */
    public void init(Context context){
        mianContext = context;
        initIM();
        initEaseUI(mianContext);
    }

    private void initEaseUI(Context context) {

        //注册聊天操作监听管理类
        EaseIM.getInstance().addChatPresenter(ChatPresenter.getInstance());

        //用于控制是否开启声音、震动和消息提示，EaseUI 内部不播放和提示
        EaseIM.getInstance().setSettingsProvider(new EaseSettingsProvider() {

            // Every message may raise a notification, play a sound and vibrate, while the speaker
            // reports off.
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }
            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return true;
            }
            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return true;
            }
            @Override
            public boolean isSpeakerOpened() {
                return false;
            }
        });
    }

    private void initIM(){
        EMOptions options = new EMOptions();

        // Vivo, Meizu, Mi, Oppo and Huawei push are enabled on one builder, whose result is
        // attached to the options below.
        EMPushConfig.Builder builder = new EMPushConfig.Builder(mianContext);
        builder.enableVivoPush()
                .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .enableHWPush();
        HeytapPushManager.init(mianContext, true);
        showNotificationPermissionDialog();

        // The push config has to be on the options before EMClient.init reads them; setting it
        // later would leave push out of the SDK setup.
        options.setPushConfig(builder.build());

        // 初始化
        EMClient.getInstance().init(mianContext, options);
        EMClient.getInstance().setDebugMode(true);

        // EaseIM is initialised with the same options object as EMClient.
        EaseIM.getInstance().init(mianContext, options);
    }

    /**
     * Requests notification permission only when the current push type is Oppo's and
     * HeytapPushManager reports push support; in every other case it does nothing.
     */
    public void showNotificationPermissionDialog() {
        if (EMPushHelper.getInstance().getPushType() == EMPushType.OPPOPUSH) {
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.requestNotificationPermission();
                return;
            }
        }
    }

    public void autoLogin(){
        // A missing key yields the empty default, which skips login. Otherwise the stored JSON
        // becomes a UserDO whose Easemob name and password are used.
        String userInfo = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO, "");
        if (!TextUtils.isEmpty(userInfo)) {
            UserDO user = GsonUtil.getInstance().fromJson(userInfo, UserDO.class);
            //进行聊天服务器登录
            imLogin(user.getEasemobUserName(), user.getEasemobPassword());
        }
    }

    /**
     * Returns silently if the name or password is null or empty. Login is asynchronous, and both
     * callbacks fetch groups and add the listener. getAllGroups still returns early unless
     * isLoggedIn is true.
     */
    public void imLogin(String userName, String password){
        if (userName == null||password == null){
            return;
        }

        if (userName.isEmpty() || password.isEmpty()){
            return;
        }

        Log.d("main","登录聊天服务器！userName：" + userName);
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                getAllGroups();
                addGroupListener();
                Log.d("main","登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                getAllGroups();
                addGroupListener();
                Log.d("main","登录聊天服务器失败！" + error);
            }
        });

        // Runs right after the login request is sent rather than in its callback, so advisor data
        // loads alongside the login.
        loadAdvisoryMembers();
    }

    /**
     * 环信退出登录
     */
    public void imLogout(){
        // Only logs the outcome; cached group and member data stay until clearIM is called.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("main","聊天室退出成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main","聊天室退出失败！");
            }
        });
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public EMGroupManager getGroupManager(){
        return EMClient.getInstance().groupManager();
    }

    /**
     * Reports a login remembered by the SDK, not whether a connection is currently open.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 加载顾问成员信息
     */
    public void loadAdvisoryMembers(){
        // The body is read as a string on the io scheduler and parsed on the main thread, so
        // groupMembersMap is written there. Errors are only printed, and the map keeps its old
        // contents.
        Api.getDefault(ApiConstants.APP_HOST)
                .getAdvisoryMembers()
                .map(ResponseBody::string)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    //进行解析响应结果
                    JSONObject jsonObject = JSON.parseObject(response);
                    // When "data" is missing or is not an array, nothing is parsed and the map is
                    // left unchanged.
                    if (jsonObject.getJSONArray("data") != null) {
                        //解析顾问信息
                        List<GroupMemberDO> groupMemberList = GsonUtil.getInstance().fromJson(jsonObject.getString("data"), new TypeToken<List<GroupMemberDO>>() {
                        }.getType());
                        for (GroupMemberDO groupMember : groupMemberList) {
                            groupMembersMap.put(groupMember.getPhone(), groupMember);
                        }
                    }
                },throwable -> { throwable.printStackTrace();});
    }

    /**
     * 根据电话查找顾问
     */
    public GroupMemberDO getMemberInfo(String phone){
        // Returns null for any phone not yet loaded, including before the first advisor load
        // finishes.
        if (groupMembersMap.containsKey(phone)){
            return groupMembersMap.get(phone);
        }
        return null;
    }

    /**
     * Entries tagged "患者" are appended, and every other entry is inserted at index 0. For example,
     * iteration order A(患者), B, C produces [C, B, A], with non-patient entries first in reverse
     * iteration order. HashMap iteration order is unspecified, so the order inside each part can
     * vary.
     */
    public List<GroupMemberDO> getAllMemberInfo(){
        List<GroupMemberDO> allMemeberList = new ArrayList<>();

        groupMembersMap.forEach((key, value) -> {
            if(value.getTagName().equals("患者")) {
                allMemeberList.add(value);
            }else {
                allMemeberList.add(0, value);
            }
        });

        return allMemeberList;
    }

    public EMGroup getEmGroup(){
        if (emGroup != null){
            return emGroup;
        }
        return null;
    }

    /**
     * Drops the cached group and empties the advisor map; the login and the group listener are
     * left as they are.
     */
    public void clearIM(){
        if (emGroup != null){
            emGroup = null;
        }

        if (groupMembersMap != null){
            groupMembersMap.clear();
        }
    }

    /**
     * Does nothing when not logged in. On success it caches only the first joined group, an empty
     * list leaves the previous emGroup in place, and errors are ignored.
     */
    public void getAllGroups(){
        if (!isLoggedIn()) {

            return;
        }

        getGroupManager().asyncGetJoinedGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
            @Override
            public void onSuccess(List<EMGroup> value) {

                if (!value.isEmpty()){
                    emGroup = value.get(0);
                }

                Log.e("getAllGroups","success");
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    private void addGroupListener(){
        // One listener serves every later login.
        if (groupListenerAdded) return;
        groupListenerAdded = true;
        // Only the group-destroyed and auto-accept callbacks reload data; every other callback
        // just logs.
        getGroupManager().addGroupChangeListener(new EMGroupChangeListener() {

            @Override
            public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
                Log.e("==========","onInvitationReceived");
                //收到加入群组的邀请
            }

            @Override
            public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
                Log.e("==========","onRequestToJoinReceived");
                //收到加入群的请求
            }

            @Override
            public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
                Log.e("==========","onRequestToJoinAccepted");
                //加群申请被同意
            }

            @Override
            public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
                //加群申请被拒绝
                Log.e("==========","2");
            }

            @Override
            public void onInvitationAccepted(String groupId, String inviter, String reason) {
                //群邀请被同意
                Log.e("==========","3");
            }

            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {
                //群邀请被拒绝
                Log.e("==========","4");
            }

            @Override
            public void onUserRemoved(String groupId, String groupName) {
                //当前用户被管理员移除出群组
                Log.e("==========","5");
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                //群组被解散
                Log.e("==========","onGroupDestroyed");
                // Refetches joined groups and advisors so the cached state follows the change. If
                // no groups remain, emGroup keeps its previous value.
                getAllGroups();
                loadAdvisoryMembers();
            }

            @Override
            public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
                //接收邀请时自动加入到群组的通知
                Log.e("==========","onAutoAcceptInvitationFromGroup");
                getAllGroups();
                loadAdvisoryMembers();
            }

            @Override
            public void onMuteListAdded(final String groupId, final List<String> mutes, final long muteExpire) {
                //成员禁言的通知
                Log.e("==========","8");
            }

            @Override
            public void onMuteListRemoved(final String groupId, final List<String> mutes) {
                //成员从禁言列表里移除通知
                Log.e("==========","9");
            }

            @Override
            public void onWhiteListAdded(String groupId, List<String> whitelist) {
                Log.e("==========","10");

            }

            @Override
            public void onWhiteListRemoved(String groupId, List<String> whitelist) {
                Log.e("==========","11");

            }

            @Override
            public void onAllMemberMuteStateChanged(String groupId, boolean isMuted) {
                Log.e("==========","12");

            }

            @Override
            public void onAdminAdded(String groupId, String administrator) {
                //增加管理员的通知
                Log.e("==========","13");
            }

            @Override
            public void onAdminRemoved(String groupId, String administrator) {
                Log.e("==========","14");

            }

            @Override
            public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
                Log.e("==========","15");

            }

            @Override
            public void onMemberJoined(String groupId, String member) {
                Log.e("==========","16");

            }

            @Override
            public void onMemberExited(String groupId, String member) {
                Log.e("==========","17");

            }

            @Override
            public void onAnnouncementChanged(String groupId, String announcement) {
                Log.e("==========","18");

            }

            @Override
            public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
                //群文件新增
                Log.e("==========","19");
            }

            @Override
            public void onSharedFileDeleted(String groupId, String fileId) {
                //群文件删除
                Log.e("==========","20");
            }
        });
    }

    /**
     * Fails with code -8 and an empty message when not logged in; otherwise the group is fetched
     * from the server asynchronously.
     */
    public void getGroupAllMembers(final String groupId, final ResultCallBack<List<String>> callback) {
        if (!isLoggedIn()) {
            callback.onError(-8, "");
            return;
        }
        getGroupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup value) {
                List<String> members = value.getMembers();
                // The expected count of ordinary members is the total minus admins minus the
                // owner. For example, with 50 members and 2 admins, 47 are expected, so a cached
                // list of 20 triggers the paged server fetch.
                if (members.size() < value.getMemberCount() - value.getAdminList().size() - 1) {
                    members = getAllGroupMemberByServer(groupId);
                }
                // Admins and then the owner are appended after the ordinary members, so the owner
                // is always the last entry.
                members.addAll(value.getAdminList());
                members.add(value.getOwner());
                if (!members.isEmpty()) {
                    //有数据时返回数据
                    callback.onSuccess(members);
                } else {
                    //同步群成员返回为空，显示载入失败
                    callback.onError(-105);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // Server errors are passed through with their original code and message.
                callback.onError(error, errorMsg);
            }
        });
    }

    /**
     * Pages through the members 20 at a time. The first request uses an empty cursor, and paging
     * stops once the server returns an empty cursor or a fetch fails.
     */
    public List<String> getAllGroupMemberByServer(String groupId) {
        List<String> memberList = new ArrayList<>();
        EMCursorResult<String> result = null;
        // Each fetchGroupMembers call is synchronous, so this method blocks the calling thread
        // until every page has been read.
        final int pageSize = 20;
        do {
            try {
                // After the first request, each request passes the cursor from the previous result
                // to continue where the last page ended.
                result = getGroupManager().fetchGroupMembers(groupId, result != null ? result.getCursor() : "", pageSize);
            } catch (HyphenateException e) {
                e.printStackTrace();
                // Clearing result ends the loop while keeping the members already gathered in
                // memberList.
                result = null;
            }
            if (result != null) {
                memberList.addAll(result.getData());
            }
        } while (result != null && !TextUtils.isEmpty(result.getCursor()));
        return memberList;
    }
}
