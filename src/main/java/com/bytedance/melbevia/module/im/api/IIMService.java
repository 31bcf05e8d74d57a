package com.bytedance.melbevia.module.im.api;

import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.melbevia.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.melbevia.module.im.api.listener.ConversationOpListener;
import com.bytedance.melbevia.module.im.api.listener.IMBehavior;
import com.bytedance.melbevia.module.im.api.listener.IMRequestListener;
import com.bytedance.melbevia.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.melbevia.module.im.api.listener.MsgOpListener;
import com.bytedance.melbevia.module.im.api.listener.SdkListener;
import com.bytedance.melbevia.module.im.api.listener.TokenListener;
import com.bytedance.melbevia.module.im.api.model.IMBlockListInfo;
import com.bytedance.melbevia.module.im.api.model.IMConversation;
import com.bytedance.melbevia.module.im.api.model.IMConversationUserCount;
import com.bytedance.melbevia.module.im.api.model.IMDetailUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMMember;
import com.bytedance.melbevia.module.im.api.model.IMMessage;
import com.bytedance.melbevia.module.im.api.model.IMMsgPageData;
import com.bytedance.melbevia.module.im.api.model.MsgSendData;
import com.bytedance.melbevia.module.im.api.observer.IIMConversationObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMMessageObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleMessageObserver;

import java.util.List;
import java.util.Map;

public interface IIMService extends IService {

    // ======================================== Column Api ========================================

    /**
     * 启动SDK开始登陆流程
     *
     * @param context 上下文
     * @param uid     用户ID
     * @param token   身份校验token
     * @deprecated 后续不再使用context，可使用{@link #login(long, IMRequestListener)}
     */
    @Deprecated
    void login(Context context, long uid, String token);

    /**
     * 启动SDK开始登陆流程
     *
     * @param context  上下文
     * @param uid      用户ID
     * @param token    身份校验token
     * @param listener 登录结果回调
     * @deprecated 后续不再使用context，可使用{@link #login(long, IMRequestListener)}
     */
    @Deprecated
    void login(Context context, long uid, String token, IMRequestListener<Long> listener);

    /**
     * 启动SDK开始登陆流程
     *
     * @param uid      用户ID
     * @param listener 登录结果回调
     */
    void login(long uid, IMRequestListener<Long> listener);


    /**
     * 配置SDK不同环境下的server参数
     *
     * @param name   配置字段
     * @param value  配置值
     * @param hasVer 是否有版本号区分
     */
    void setConfig(String name, String value, boolean hasVer);

    /**
     * 配置SDK不同环境下的server参数
     *
     * @param name    配置字段
     * @param value   配置值
     * @param hasVer  是否有版本号区分
     * @param appName 应用名称
     * @param section 段落名称
     */
    void setConfig(String name, String value, boolean hasVer, int appName, int section);

    /**
     * 设置关键配置
     *
     * @param config: 关键配置
     */
    void setConfig(GMIMConfig config);

    /**
     * 添加Token相关事件监听列表
     *
     * @param listener Token相关事件监听列表
     */
    void addTokenListener(TokenListener listener);

    /**
     * 移除Token相关事件监听列表
     *
     * @param listener Token相关事件监听列表
     */
    void removeTokenListener(TokenListener listener);

    /**
     * 添加监听SDK事件列表
     *
     * @param listener 监听SDK事件列表
     */
    void addSdkListener(SdkListener listener);

    /**
     * 移除监听SDK事件列表
     *
     * @param listener 监听SDK事件列表
     */
    void removeSdkListener(SdkListener listener);

    /**
     * 登出SDK，释放SDK资源
     */
    void logout();

    /**
     * 设置是否开启SDK日志输出
     */
    void setLogOpen(boolean open);

    /**
     * Sets the IMBehavior the service uses. There is no add or remove pair here, unlike the token
     * and SDK listeners, so the method takes a single instance rather than registering one of
     * many.
     */
    void setIMBehavior(IMBehavior imBehavior);

    /**
     * 获取SDK当前的登陆ID
     *
     * @return 当前的登陆ID
     */
    long getCurrentUid();

    /**
     * 获取SDK当前的AppID
     *
     * @return 当前的appID
     */
    int getAppId();

    /**
     * 刷新SDK的Token，用于校验当前连接的身份
     *
     * @param activity 上下文
     * @param token    身份校验token
     * @deprecated 后续不再使用context，可使用{@link #refreshToken()}
     */
    @Deprecated
    void refreshToken(Context activity, String token);

    /**
     * 刷新SDK的Token，用于校验当前连接的身份，同步接口
     *
     * @return 是否刷新成功
     */
    boolean refreshToken();

    /**
     * 连接SDK的WebSocket，用于实时接收消息
     *
     * @param activity 上下文
     * @deprecated 后续不再使用activity，可使用{@link #connectWebSocket()}
     */
    @Deprecated
    void connectWebSocket(Context activity);

    /**
     * 连接SDK的WebSocket，用于实时接收消息, 同步接口
     *
     * @return 是否连接成功
     */
    boolean connectWebSocket();

    /**
     * 断开SDK的WebSocket连接
     */
    void disconnectWebSocket();

    /**
     * WebSocket是否已经连接成功
     *
     * @return 是否已连接
     */
    boolean isWebSocketConnected();

    /**
     * 设置收到的消息列表是否为倒序排序
     *
     * @param reverse 是否逆序 true：逆序 false：正序
     */
    public void setReverseMessageOrder(boolean reverse);

    /**
     * 获取收到的消息列表是否为倒序排序
     *
     * @return 是否逆序 true：逆序 false：正序
     */
    public boolean isReverseMessageOrder();


    // ======================================== Conversation Api ========================================

    /**
     * 注册一个会话列表的监听器
     *
     * @param listener 会话列表监听器
     * @deprecated {@link #registerConversationObserver(IIMSimpleConversationObserver listener)}
     */
    @Deprecated
    void registerConversationObserver(IIMConversationObserver listener);

    /**
     * 取消注册一个会话列表的监听器
     *
     * @param listener 会话列表监听器
     * @deprecated {@link #unregisterConversationObserver(IIMSimpleConversationObserver listener)}
     */
    @Deprecated
    void unregisterConversationObserver(IIMConversationObserver listener);

    /**
     * 注册一个会话列表的监听器
     *
     * @param listener 会话列表监听器
     */
    void registerConversationObserver(IIMSimpleConversationObserver listener);

    /**
     * 取消注册一个会话列表的监听器
     *
     * @param listener 会话列表监听器
     */
    void unregisterConversationObserver(IIMSimpleConversationObserver listener);

    /**
     * 注册一个会话内部的变更监听器
     *
     * @param conversationId: 会话id
     * @param listener        监听器
     */
    void registerConversationObserver(String conversationId, IIMSimpleConversationObserver listener);

    /**
     * 取消一个会话内部的变更监听器
     *
     * @param conversationId: 会话id
     * @param listener        监听器
     */
    void unregisterConversationObserver(String conversationId, IIMSimpleConversationObserver listener);

    /**
     * 需要同步会话列表，会触发会话列表监听器
     */
    void syncConversationList();

    /**
     * 初始化分库列表
     *
     * @param inboxList 分库列表
     * @return 返回msg 与errorCode对应，正常反馈为null
     */
    String initWithInboxes(List<Long> inboxList);

    /**
     * 获取会话列表
     *
     * @param reload 是否需要强制刷新会话列表数据
     * @return 会话列表
     */
    List<IMConversation> getConversationList(boolean reload);

    /**
     * 获取会话列表
     *
     * @param inboxId 需要关注的分库列表
     * @return 指定分库会话列表
     */
    public List<IMConversation> getConversationList(String inboxId);

    /**
     * 通过ID来获取会话
     *
     * @param conversationId 会话ID
     * @return 会话，如果数据库中存在，则返回包含UI相关数据的会话数据，不存在或者失败则返回null
     */
    IMConversation getConversation(String conversationId);

    /**
     * 通过SID+ConversationShortId获取一个会话
     *
     * @param conversationType    会话类型
     * @param conversationShortID 会话短ID
     * @param tRequestId          事务ID
     * @param listener            请求结果监听
     */
    void getConversationAsync(int conversationType, String conversationShortID,
                              int tRequestId, IMRequestListener<IMConversation> listener);

    /**
     * 获取会话数量
     *
     * @return 会话数量
     */
    int getConversationCount();

    /**
     * 获取分库列表的会话数量
     *
     * @param inboxId 会话分库列表
     * @return 分库会话数量
     */
    public int getConversationCount(String inboxId);

    /**
     * 通过位置来获取当前一条会话
     *
     * @param position 会话位置
     * @return 会话，如果数据库中存在，则返回包含UI相关数据的会话数据，不存在或者失败则返回null
     */
    IMConversation getConversationByPosition(int position);

    /**
     * 获取分库列表的一条会话
     *
     * @param inboxId  会话分库列表
     * @param position 会话位置
     * @return 分库中指定位置的会话
     */
    public IMConversation getConversationByPosition(String inboxId, int position);

    /**
     * 保存草稿到会话
     *
     * @param conversationId 会话ID
     * @param draft          草稿内容
     */
    void saveDraft(String conversationId, String draft);

    /**
     * 标记该会话已读
     *
     * @param conversationId 会话ID
     */
    void markRead(String conversationId);

    /**
     * 标记该会话已读
     *
     * @param conversationId 会话ID
     * @param messageId      最后一条已读消息的ID
     * @param listener       当批量将消息已读时的结果监听
     */
    void markRead(String conversationId, String messageId, IMRequestListener<Boolean> listener);

    /**
     * 获取更新群或群内用户信息
     * 单聊为获取对方信息，群聊为获取群聊和群成员信息
     *
     * @param conversationId 会话ID
     * @param listener       操作结果监听
     */
    void updateConversation(String conversationId, ConversationOpListener listener);

    /**
     * 设置会话名称
     *
     * @param conversationId 会话ID
     * @param name           名称
     * @param extMap         外部扩展字段，不需要的话请传null
     * @param listener       操作结果监听
     */
    void setConversationName(String conversationId, String name, Map<String, String> extMap, ConversationOpListener listener);

    /**
     * 设置会话描述
     *
     * @param conversationId 会话ID
     * @param desc           描述
     * @param extMap         外部扩展字段，不需要的话请传null
     * @param listener       操作结果监听
     */
    void setConversationDesc(String conversationId, String desc, Map<String, String> extMap, ConversationOpListener listener);

    /**
     * 设置会话图标
     *
     * @param conversationId 会话ID
     * @param icon           图标
     * @param extMap         外部扩展字段，不需要的话请传null
     * @param listener       操作结果监听
     */
    void setConversationIcon(String conversationId, String icon, Map<String, String> extMap, ConversationOpListener listener);

    /**
     * 设置会话公告
     *
     * @param conversationId 会话ID
     * @param notice         公告信息
     * @param extMap         外部扩展字段，不需要的话请传null
     * @param listener       操作结果监听
     */
    void setConversationNotice(String conversationId, String notice, Map<String, String> extMap, ConversationOpListener listener);

    /**
     * 设置会话本地扩展信息
     *
     * @param conversationId 会话ID
     * @param localExtMap    外部扩展字段，不需要的话请传null
     * @param listener       操作结果监听
     */
    void setConversationLocalExt(String conversationId, Map<String, String> localExtMap, ConversationOpListener listener);

    /**
     * 设置会话核心扩展信息
     *
     * @param conversationId 会话ID
     * @param coreExtMap     核心扩展字段，不需要的话请传null
     * @param listener       操作结果监听
     */
    void setConversationCoreExt(String conversationId, Map<String, String> coreExtMap, ConversationOpListener listener);

    /**
     * 设置会话设置扩展信息
     *
     * @param conversationId   会话ID
     * @param conversationExtT 外部扩展字段，不需要的话请传null
     * @param listener         操作结果监听
     */
    void setConversationSettingExt(String conversationId, Map<String, String> conversationExtT, ConversationOpListener listener);

    /**
     * 创建会话(创建返回一个成员(自己))
     *
     * @param conversationType    会话类型，单聊or群聊
     * @param inboxId             存储库
     * @param initMembers         初始成员
     * @param conversationExtType 外部扩展字段，不需要的话请传null
     * @param conversationExt     外部扩展字段，不需要的话请传null
     * @param listener            操作结果监听
     */
    void createConversation(int conversationType, int inboxId, List<Long> initMembers,
                            String conversationExtType, Map<String, String> conversationExt, ConversationOpListener listener);

    /**
     * 删除一个会话
     *
     * @param conversationId 会话ID
     * @param clearMessages  是否清除该会话中的所有聊天记录,慎重操作;建议业务逻辑可以同时清理所有的消息
     * @param listener       数据库删除结果
     */
    void deleteConversation(String conversationId, boolean clearMessages,
                            IMRequestListener<Boolean> listener);

    /**
     * 清空该会话中的所有聊天记录,慎重操作;建议业务逻辑可以同时清理所有的消息
     *
     * @param conversationId 会话ID
     * @param listener       数据库删除结果
     */
    void clearConversationMsg(String conversationId,
                              IMRequestListener<Boolean> listener);

    /**
     * 群聊加人(群聊加成员需要角色为：所有者/管理员。若角色为访客，则会报错)
     *
     * @param conversationId 会话ID
     * @param members        要添加的成员的ID
     * @param extMap         外部扩展字段，不需要的话请传null
     */
    void addMembers(String conversationId, List<Long> members, Map<String, String> extMap, IMRequestListener<List<IMMember>> listener);

    /**
     * 加群操作
     * 邀请类型加群需要用户自己调用接口主动进群
     *
     * @param userId         用户id
     * @param conversationId 会话ID
     * @param extMap         外部扩展
     * @param listener       监听器，返回自己
     */
    void joinGroup(int userId, String conversationId, Map<String, String> extMap, IMRequestListener<IMMember> listener);

    /**
     * 群聊踢人（群聊踢人需要角色为：所有者/管理员。若角色为访客，则会报错）
     *
     * @param conversationId 会话ID
     * @param members        要移除的成员的ID
     * @param extMap         外部扩展字段，不需要的话请传null
     */
    void removeMembers(String conversationId, List<Long> members, Map<String, String> extMap, IMRequestListener<List<IMMember>> listener);

    /**
     * 自己退群
     *
     * @param conversationId 会话ID
     * @param listener       监听器
     */
    void leaveConversation(String conversationId, ConversationOpListener listener);

    /**
     * 解散群
     *
     * @param conversationId 会话ID
     * @param listener       监听器
     */
    void dissolveConversation(String conversationId, ConversationOpListener listener);


    /**
     * 设置用户角色
     *
     * @param conversationId 会话ID
     * @param userId         用户id
     * @param role           用户权限
     * @param listener       操作结果监听
     */
    void setMemberRole(String conversationId, long userId, int role, ConversationOpListener listener);

    /**
     * 设置成员名称
     *
     * @param conversationId 会话ID
     * @param userId         用户id
     * @param name           用户命名
     * @param listener       操作结果监听
     */
    void setMemberName(String conversationId, long userId, String name, ConversationOpListener listener);

    /**
     * 设置会话是否被静默
     *
     * @param conversationId 会话ID
     * @param mute           设置是否静默
     * @param listener       监听器,返回是否成功
     */
    void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener);

    /**
     * 获取群内的成员列表
     *
     * @param conversationId 会话ID
     * @param listener       监听器，返回成员列表
     */
    void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener);

    /**
     * 标记该会话已读,异步更新最终结果通过ConversationListener返回
     *
     * @param conversationId 会话ID
     */
    void setConversationRead(String conversationId);


    // ======================================== Message Api ========================================

    /**
     * 进入聊天列表
     *
     * @param conversationId 会话ID
     * @param listener       离线消息监听器
     * @return 请求ID
     * @deprecated {@link #enterChatRoom(String conversationId, IIMSimpleMessageObserver listener)}
     */
    @Deprecated
    int enterChatRoom(String conversationId,
                      IIMMessageObserver listener);

    /**
     * 进入聊天列表，支持配置本地数据拉取条数和服务端数据拉取条数
     *
     * @param conversationId 会话ID
     * @param offlineRequestCount 默认拉取服务器条数
     * @param localRequestCount   默认拉取本地条数
     * @param listener            离线消息监听器
     * @return 请求ID
     * @deprecated {@link #enterChatRoom(String conversationId, int offlineRequestCount, int localRequestCount, IIMSimpleMessageObserver listener)}
     */
    @Deprecated
    int enterChatRoom(String conversationId,
                      int offlineRequestCount, int localRequestCount,
                      IIMMessageObserver listener);

    /**
     * 进入聊天列表
     *
     * @param conversationId 会话ID
     * @param listener       离线消息监听器
     * @return 请求ID
     */
    int enterChatRoom(String conversationId,
                      IIMSimpleMessageObserver listener);

    /**
     * 进入聊天列表，支持配置本地数据拉取条数和服务端数据拉取条数
     *
     * @param conversationId 会话ID
     * @param offlineRequestCount 默认拉取服务器条数
     * @param localRequestCount   默认拉取本地条数
     * @param listener            离线消息监听器
     * @return 请求ID
     */
    int enterChatRoom(String conversationId,
                      int offlineRequestCount, int localRequestCount,
                      IIMSimpleMessageObserver listener);

    /**
     * 离开聊天列表，取消对msg列表的状态监听器
     *
     * @param conversationId 会话ID
     */
    void exitChatRoom(String conversationId);

    /**
     * 恢复聊天列表
     *
     * @param conversationId 会话ID
     */
    public void resumeChatRoom(String conversationId);

    /**
     * 离开聊天列表,非主动需要业务回调
     *
     * @param conversationId 会话ID
     */
    public void stopChatRoom(String conversationId);


    /**
     * 获取聊天列表
     *
     * @param conversationId 会话ID
     * @return 消息列表
     */
    List<IMMessage> getMessageList(String conversationId);

    /**
     * 加载旧消息
     *
     * @param conversationId 会话ID
     * @deprecated {@link #loadOldMessages(String conversationId, IMRequestListener<Boolean> listener)}
     */
    @Deprecated
    void loadOldMessages(String conversationId);

    /**
     * 拉取旧消息
     *
     * @param conversationId 会话ID
     */
    void loadOldMessages(String conversationId, IMRequestListener<Boolean> listener);

    /**
     * 拉取最新的消息
     *
     * @param conversationId 会话ID
     * @deprecated {@link #loadNewMessages(String conversationId, IMRequestListener<Boolean> listener)}
     */
    @Deprecated
    void loadNewMessages(String conversationId);

    /**
     * 拉取最新的消息
     *
     * @param conversationId 会话ID
     */
    void loadNewMessages(String conversationId, IMRequestListener<Boolean> listener);

    /**
     * 通过消息ID拉取msg
     *
     * @param conversationId 会话ID
     * @param messageId 消息ID
     * @param listener      结果返回监听器
     */
    public void getMessage(String conversationId, String messageId, IMRequestListener<IMMessage> listener);

    /**
     * 在LoadMessage接口中获取一条消息
     *
     * @param conversationId 会话id
     * @param loadMessageId  LoadMessage 值
     * @return 如果数据库中存在，则返回包含UI相关数据的消息数据，不存在或者失败则返回null
     */
    public IMMessage getLoadMessage(String conversationId,
                                    String loadMessageId);

    /**
     * apply发送一条消息，非立即发送结果，具体信息由接口返回
     *
     * @param conversationId 会话id
     * @param msg            消息体
     * @param listener       消息操作返回监听器
     */
    @Deprecated
    public String sendMessage(String conversationId,
                              MsgSendData msg,
                              MsgOpListener listener);

    /**
     * apply发送一条消息，非立即发送结果，具体信息由接口返回
     *
     * @param conversationId 会话id
     * @param msg            消息体
     * @param uploadListener 资源类型的消息上传监听器
     * @param listener       消息操作返回监听器
     */
    @Deprecated
    public String sendMessage(String conversationId,
                              IMMessage msg,
                              MediaMsgUploadListener uploadListener,
                              MsgOpListener listener);

    /**
     * apply发送一条消息，非立即发送结果，具体信息由接口返回
     *
     * @param conversationType 会话类型
     * @param inboxId          会话库
     * @param conversationId   会话id
     * @param msg              消息体
     * @param listener         消息操作返回监听器
     */
    public void sendMessage(int conversationType, String conversationId,
                            int inboxId,
                            MsgSendData msg,
                            MsgOpListener listener);

    /**
     * apply发送一条消息，非立即发送结果，具体信息由接口返回
     *
     * @param conversationType 会话类型
     * @param inboxId          会话库
     * @param conversationId   会话id
     * @param msg              消息体
     * @param uploadListener   资源类型的消息上传监听器
     * @param listener         消息操作返回监听器
     */
    public void sendMessage(int conversationType, String conversationId,
                            int inboxId,
                            IMMessage msg,
                            MediaMsgUploadListener uploadListener,
                            MsgOpListener listener);

    /**
     * 增加一条消息到消息队列,具体信息由接口返回
     *
     * @param conversationId 会话id
     * @param msg            消息体
     * @param listener       消息操作返回监听器
     */
    public String addMessage(String conversationId,
                             MsgSendData msg,
                             MsgOpListener listener);

    /**
     * 增加一条消息到消息队列，非立即发送结果，具体信息由接口返回
     *
     * @param conversationType 会话类型
     * @param inboxId          会话库
     * @param conversationId   会话id
     * @param msg              消息体
     * @param listener         消息操作返回监听器
     */
    public void addMessage(int conversationType, String conversationId,
                             int inboxId,
                             MsgSendData msg,
                             MsgOpListener listener);

    /**
     * 普通文本消息重发
     *
     * @param conversationId 消息会话id
     * @param msgId          重发的消息id
     * @param listener       消息的事务监听器，收到结果后将会刷新msg的发送状态，若成功则清除发送队列
     */
    public void resendMessage(String conversationId,
                              String msgId,
                              MsgOpListener listener);

    /**
     * 消息重发，资源类型的消息重新上传时通过uploadListener返回上传结果
     *
     * @param conversationId 消息会话id
     * @param msgId          重发的消息id
     * @param listener       消息的事务监听器
     * @param uploadListener 资源类型的消息上传监听器
     */
    public void resendMessage(String conversationId,
                              String msgId,
                              MsgOpListener listener,
                              MediaMsgUploadListener uploadListener);

    /**
     * 撤销一条消息
     *
     * @param conversationId 会话id
     * @param messageId      消息id
     * @param listener       成功的回调
     */
    void recallMessage(String conversationId,
                                   String messageId,
                                   IMRequestListener<IMMessage> listener);

    /**
     * 删除一条消息
     *
     * @param conversationId 消息会话id
     * @param messageId      要删除的消息id
     * @param listener       成功的回调,同时用于删除后结果回调
     */
    @Deprecated
    void deleteMessage(String conversationId,
                                String messageId,
                                MsgOpListener listener);

    /**
     * 删除一条消息
     *
     * @param conversationId 消息会话id
     * @param messageId      要删除的消息id
     * @param listener       成功的回调,同时用于删除后结果回调
     */
    void deleteMessage(String conversationId,
                                String messageId,
                                IMRequestListener<IMMessage> listener);

    /**
     * 获取当前内存中消息数量
     *
     * @param conversationId 消息会话id
     */
    int getMessageCount(String conversationId);

    /**
     * 获取当前内存中指定的对话消息
     *
     * @param conversationId 消息会话id
     * @param position       消息position
     */
    IMMessage getMessageByPosition(String conversationId,
                                   int position);

    /**
     * 获取指定消息在当前内存中的位置
     *
     * @param conversationId 消息会话id
     * @param message        消息id
     */
    int getMessagePosition(String conversationId,
                           String message);

    /**
     * 初始化消息列表
     *
     * @param conversationId 消息会话id
     */
    void initMessageList(String conversationId);

    /**
     * 消息初始化模式
     *
     * @param conversationId 消息会话id
     */
    void initMessageList(String conversationId, int mode, int waterMark);


    // ======================================== Broadcast Api ========================================

    /**
     * 发送一条广播消息
     *
     * @param type     消息类型
     * @param receiver 接收者ID
     * @param msg      广播消息
     * @param listener 广播消息发送失败时调用此回调
     * @return 本条消息对应的msgid
     */
    public String broadcastSendMessage(int type, long receiver,
                                       MsgSendData msg,
                                       MsgOpListener listener);


    /**
     * 发送一条广播消息
     *
     * @param type           消息类型
     * @param msg            广播消息
     * @param uploadListener 资源类型的消息上传监听器
     * @param listener       广播消息发送失败时调用此回调
     */
    @Deprecated
    public String broadcastSendMessage(int type, IMMessage msg,
                                       MediaMsgUploadListener uploadListener,
                                       MsgOpListener listener);

    /**
     * 接收广播新消息(实时拉取)
     *
     * @param type     消息类型
     * @param receiver 接收者
     * @param startCur 开始cursor
     * @param endCur   结尾cursor
     * @param listener 数据回调
     */
    void broadcastRecvNewMessage(int type, long receiver,
                                           long startCur, long endCur,
                                           IMRequestListener<IMMsgPageData> listener);

    /**
     * 接收广播新消息(实时拉取)
     *
     * @param type     消息类型
     * @param receiver 接收者
     * @param startCur 开始cursor
     * @param endCur   结尾cursor
     * @param onFetch  是否也需要获取消息回调
     * @param listener 数据回调
     */
    @Deprecated
    void broadcastRecvNewMessage(int type, long receiver,
                                              long startCur, long endCur, boolean onFetch,
                                              IMRequestListener<IMMsgPageData> listener);

    /**
     * 开始接收广播房间的广播消息
     *
     * @param conversationId 会话id
     * @param listener       广播房间消息接收监听器
     */
    @Deprecated
    public void startReceiveBroadcastMessage(String conversationId,
                                             BroadcastMsgReceiver listener);

    /**
     * 停止接收广播房间的广播消息
     *
     * @param conversationId 会话id
     * @param listener       广播房间消息接收监听器
     */
    @Deprecated
    public void stopReceiveBroadcastMessage(String conversationId,
                                            BroadcastMsgReceiver listener);

    /**
     * 设置广播房间心跳间隔
     *
     * @param broadcastReceiveInterval 时间间隔
     */
    void setBroadcastReceiveInterval(long broadcastReceiveInterval);


    /**
     * 广播房间设置recvNewCursor的基准cursor值
     *
     * @param serverId 服务器id
     * @param cursor   cursor
     */
    void setBroadcastInnerCursor(String serverId, long cursor);

    /**
     * 进入房间获取广播消息
     *
     * @param chatRoomType    房间类型
     * @param serverId        服务器id
     * @param receiveListener 广播消息接收监听器
     */
    void enterBroadcastChatRoom(int chatRoomType, String serverId, BroadcastMsgReceiver receiveListener);

    /**
     * 退出当前广播房间
     *
     * @param serverId 服务器id
     */
    void exitBroadcastChatRoom(String serverId);

    /**
     * 恢复当前广播聊天室
     *
     * @param serverId           服务器id
     * @param requestOfflineData 是否在恢复时拉取最新的广播数据
     */
    void resumeBroadcastChatRoom(String serverId, boolean requestOfflineData);

    /**
     * 暂停房间获取广播消息
     *
     * @param serverId 服务器id
     */
    void pauseBroadcastChatRoom(String serverId);

    /**
     * 直接获取某些人在线状态
     *
     * @param conversationType 会话类型
     * @param shortIDList      会话短ID列表
     * @param listener         回调函数
     */
    void getUserCount(int conversationType, List<IMConversationUserCount> shortIDList, IMRequestListener<List<IMConversationUserCount>> listener);

    /**
     * 获取用户信息
     *
     * @param openID   用户id
     * @param listener 回调函数
     */
    @Deprecated
    void getUserInfo(long openID, IMRequestListener<IMDetailUserInfo> listener);

    /**
     * 获取用户简单信息
     *
     * @param appId    业务线
     * @param openID   用户id
     * @param listener 回调函数
     */
    void fetchUserInfoInInbox(int appId, long openID, IMRequestListener<IMDetailUserInfo> listener);

    /**
     * 批量拉黑用户
     *
     * @param appId    业务线
     * @param others   用户id
     * @param block    true拉黑，false拉白
     * @param listener 回调函数
     */
    void modifyUsersBlockList(int appId, List<Long> others, boolean block, IMRequestListener<List<Long>> listener);

    /**
     * 查看拉黑状态
     *
     * @param appId    业务线
     * @param others   用户id
     * @param listener 回调函数
     */
    void fetchUserBlockStatusInInbox(int appId, long others, IMRequestListener<Boolean> listener);

    /**
     * 获取黑名单列表
     *
     * @param appId    业务线
     * @param others   用户id
     * @param page     页数
     * @param listener 回调函数
     */
    void fetchBlockListUsersInInbox(int appId, long others, int page, IMRequestListener<IMBlockListInfo> listener);

    /**
     * 批量拉黑用户
     *
     * @param appId       业务线
     * @param others      用户id
     * @param block       true拉黑，false拉白
     * @param sendMessage 是否发送通知 true: 发送通知、false: 不发送通知
     * @param remark      添加备注
     * @param overTime    过期时间
     * @param source      来源
     * @param listener    回调函数
     */
    void modifyUsersBlockList(int appId, List<Long> others, boolean block, boolean sendMessage, String remark, long overTime, int source, IMRequestListener<List<Long>> listener);

    /**
     * 查看拉黑状态
     *
     * @param appId       业务线
     * @param others      用户id
     * @param sendMessage 是否发送通知 true: 发送通知、false: 不发送通知
     * @param remark      添加备注
     * @param overTime    过期时间
     * @param source      来源
     * @param listener    回调函数
     */
    void fetchUserBlockStatusInInbox(int appId, long others, boolean sendMessage, String remark, long overTime, int source, IMRequestListener<Boolean> listener);

    /**
     * 获取黑名单列表
     *
     * @param appId       业务线
     * @param others      用户id
     * @param page        页数
     * @param sendMessage 是否发送通知 true: 发送通知、false: 不发送通知
     * @param remark      添加备注
     * @param overTime    过期时间
     * @param source      来源
     * @param listener    回调函数
     */
    void fetchBlockListUsersInInbox(int appId, long others, int page, boolean sendMessage, String remark, long overTime, int source, IMRequestListener<IMBlockListInfo> listener);

    /**
     * 设置是否使用ppe测试线
     *
     * @param ppeEnable 是否使用ppe
     */

    void usePPE(boolean ppeEnable);


    /**
     * 分库拉新
     *
     * @param shard 分库号
     */

    void pullNewMessage(int shard);


    /**
     * 消息轮询时轮询间隔时间
     */
    void setPollingIntervalSeconds(double time);

    /**
     * 获取当前对话中是否还有老数据
     */
    boolean hasOlderMessages(String  conversationId);


    /**
     * 用于测试环境，设置tokenhost
     */
    void setTokenHost(String tokenHost);

    /**
     * 使能标志：在被动加入群聊时是否从服务端刷新会话
     */
    void enableFetchConversationWhenAddedToGroup(boolean enable);
}
