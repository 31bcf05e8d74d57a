/*
 * Drives the screen where a signed-in user links and unlinks third-party login methods on the
 * current game account. Rows are built from the sorted login-type list and the account passed in
 * the fragment arguments. In multi-bind mode every row reflects the account's connections;
 * otherwise only the current login type is marked. A row click leads to platform authorization, or
 * to a confirmation dialog, and then to a bind, change-bind, force-rebind or unbind request on the
 * activity-scoped AccountViewModel. Each request registers a one-shot observer on the matching
 * LiveData, updates the row, saves the returned account, logs and monitors the outcome, and most
 * paths finish by posting a LoginStatusEvent on EventBus.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.BindConflictTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.ChangeBindTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindAlertDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindTipDialog;
import com.bytedance.melbevia.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.base.ToastUtils;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.AccountStorageKeys;
import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.AccountViewModel;
import account.tt_sdk_account.ConfirmCallback;
import account.tt_sdk_account.GoogleSignService;
import account.tt_sdk_account.ItemClickListener;
import account.tt_sdk_account.LoginErrorHelper;
import account.tt_sdk_account.LoginMonitor2;
import account.tt_sdk_account.LoginMethodItem;
import account.tt_sdk_account.LoginRepositoryImpl;
import account.tt_sdk_account.BindAuthInfo;
import account.tt_sdk_account.AuthBindAdapter;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.PlatformUtils;
import account.tt_sdk_account.SdkLogger;
import account.tt_sdk_account.ServiceLocator;
import account.tt_sdk_account.UuidHelper;
import account.tt_sdk_common.LoginActivityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The View.OnClickListener it implements serves only the close button; row clicks go through
 * itemClickListener, which the row binder receives.
 */
public class AccountManagementFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter; //adapter
    private ItemClickListener itemClickListener; // 单项点击
    /**
     * Rows shown by the adapter, one per entry of loginTypes and in the same order, so a click
     * position indexes both lists. Handlers flip isBind on these objects in place and then notify
     * the adapter for that position.
     */
    private List<BindAuthInfo> items = new ArrayList<>(); // 显示项
    private UserInfoData userInfo; // 当前用户信息
    /**
     * Index of the single bound row in single-bind mode, or -1 when none is bound. It is set by
     * buildItemsFromUserType, startSingleBind and changeBindItem, and each time it is copied into
     * itemBinder with setBindPosition. showChangeBindTip reads items.get(bindPosition), which the
     * click listener reaches only when the value is at least 0. The multi-bind paths never change
     * it.
     */
    private int bindPosition = -1; // 绑定位置
    /**
     * Replaced, not appended to, in loadLoginTypes; row i of items is built from entry i of this
     * list.
     */
    private List<LoginMethodItem> loginTypes = new ArrayList<>(); // 登录方式列表
    /**
     * Activity-scoped, so it is the same instance the host activity and changeBindItem obtain. It
     * stays null if the fragment had no activity when its view was created.
     */
    private AccountViewModel viewModel; // ViewModel
    /**
     * Renders each BindAuthInfo row. It receives bindPosition at construction, when it is still
     * -1, and later updates through setBindPosition.
     */
    private AuthBindAdapter itemBinder;

    private ImageView closeButton; // 关闭按钮

    /**
     * Reads the current account from the arguments. Without arguments userInfo stays null; several
     * flows check for that, but addLoginTypeItem, unbindItem, forceRebind and the multi-bind
     * parameters read its fields directly, so the host is expected to supply CURRENT_ACCOUNT.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (null != getArguments()) {
            // 获取当前用户信息
            userInfo = (UserInfoData) getArguments().getSerializable(AccountStorageKeys.CURRENT_ACCOUNT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化recycleview
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 初始化adapter
        adapter = new MultiTypeAdapter();
        // The listener must exist before AuthBindAdapter is built because the binder takes it as
        // an argument. The binder must exist before the rows are built because
        // buildItemsFromUserType calls itemBinder.setBindPosition.
        createItemClickListener();
        itemBinder = new AuthBindAdapter(itemClickListener, bindPosition);
        adapter.register(BindAuthInfo.class, itemBinder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged(); // 初始立刻刷新

        // 属性赋值
        loadLoginTypes(); // 加载登录方式列表
        // The global flag picks the mode: in multi-bind mode each row's bound state comes from the
        // account's connect_infos, otherwise only the row for the account's own login type is
        // marked bound.
        if (AccountConfig.AccountGlobals.multiBindStatus) {
            // 初始所有可能的登录项
            addAllLoginTypeItems();
        } else {
            // 初始化渲染具体数据
            buildItemsFromUserType();
        }

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        if (getActivity() != null) {
            // ViewModelProviders.of scopes the ViewModel to the activity, so its LiveData objects
            // outlive this fragment's view and are shared with the activity.
            viewModel = ViewModelProviders.of(getActivity()).get(AccountViewModel.class);
        }

        // Paired with sendBindingManageCardClose in onDestroy.
        AccountLogger.sendBindingManageCardShow();
    }

    /**
     * 初始化登录方式
     */
    private void loadLoginTypes() {
        // The order returned for AccountGlobals.sort becomes the row order, so every position used
        // later is an index into this sorted list.
        loginTypes = PlatformUtils.getLoginTypes(AccountConfig.AccountGlobals.sort);
    }


    /**
     * 添加所有可能的登录项
     */
    private void addAllLoginTypeItems() {
        for (LoginMethodItem loginType : loginTypes) {
            addLoginTypeItem(loginType);
        }
    }

    /**
     * 添加登录项
     * @param loginType 登录方式
     */
    private void addLoginTypeItem(LoginMethodItem loginType) {
        // 绑定/已解绑
        boolean isBind = false;
        // Linear scan of the account's connections. For example, if connect_infos has user types 5
        // and 7 and this login type's platform maps to 7, the loop stops at the second entry and
        // the row is added as bound; with no match the row is added unbound.
        for (ConnectInfoData connect_info : userInfo.connect_infos) {
            if(connect_info.user_type == PlatformUtils.getUserType(loginType.getPlatform())) {
                // 已绑定
                isBind = true;
                break;
            }
        }
        items.add(new BindAuthInfo(loginType, isBind)); // 添加
    }
    /**
     * 根据当前用户登录方式设置初始化布局
     */
    private void buildItemsFromUserType() {
        BindAuthInfo item = new BindAuthInfo();
        // 获取当前登录项
        if (userInfo != null) {
            // Only user types 5 to 10 map to a login type; any other value leaves item as the
            // no-argument constructor made it, and then a row is marked bound only if a login type
            // equals that default.
            switch (userInfo.userType) {
                case 5:
                    item.loginType = LoginMethodItem.Gmail;
                    item.isBind = true;
                    break;
                case 6:
                    item.loginType = LoginMethodItem.Facebook;
                    item.isBind = true;
                    break;
                case 7:
                    item.loginType = LoginMethodItem.Twitter;
                    item.isBind = true;
                    break;
                case 8:
                    item.loginType = LoginMethodItem.Line;
                    item.isBind = true;
                    break;
                case 9:
                    item.loginType = LoginMethodItem.Kakao;
                    item.isBind = true;
                    break;
                case 10:
                    item.loginType = LoginMethodItem.VK;
                    item.isBind = true;
                    break;
                default:
                    break;
            }
        }

        // 初始化显示所有登陆项
        for (int i=0; i<loginTypes.size(); i++) {
            if (loginTypes.get(i) == item.loginType) {
                bindPosition = i;
                this.itemBinder.setBindPosition(bindPosition);
                items.add(new BindAuthInfo(loginTypes.get(i), true));
            } else {
                items.add(new BindAuthInfo(loginTypes.get(i), false));
            }
        }
    }

    /**
     * 点击登录方式列表响应
     */
    private void createItemClickListener() {
        // Decision tree for a row click. A bound row is acted on only in multi-bind mode and only
        // when the cloud value allows it; in single-bind mode clicking a bound row does nothing.
        // An unbound row always logs the click, then goes to the limit check in multi-bind mode or
        // to the change-bind or direct bind path in single-bind mode.
        itemClickListener = (view, position) -> {
            if (items.get(position).isBind) {
                // 已绑定，补充逻辑触发授权进行解绑
                if (AccountConfig.AccountGlobals.multiBindStatus) {
                    // 多绑状态

                    // 判断是否可解绑
                    boolean isCanUnbind = (boolean) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("is_can_unbind");

                    if (isCanUnbind) {
                        // 可解绑
                        // 上报点击绑定
                        int unBindType = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());
                        AccountLogger.sendBindingBindClick(items.get(position).isBind, unBindType);

                        // 解绑
                        TTUserInfo currentUser = AccountManager.getInstance().getTTUserInfo();
                        // A guest (user type 1), or an account with more than one connection, gets
                        // the confirm dialog that can unbind. Otherwise only the alert is shown;
                        // for example a non-guest with exactly one connection sees the alert and
                        // nothing is unbound.
                        if (currentUser.getUserType() == 1 || (currentUser.getConnect_infos() != null && currentUser.getConnect_infos().size() > 1)) {
                            // 游客，或者有其他绑定信息
                            // 显示解绑弹窗询问
                            showUnbindTip(position);
                        } else {
                            showUnbindAlert(position);
                        }
                    }
                }
            } else {
                // 未绑定，补充逻辑触发授权进行绑定
                int unBindType = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());
                // Logged before the mode check, so the click is recorded even when the bind limit
                // then stops it.
                AccountLogger.sendBindingBindClick(items.get(position).isBind, unBindType);

                if (AccountConfig.AccountGlobals.multiBindStatus) {
                    // 多绑定状态

                    // 判断是否可绑定
                    boolean isCanBind = false;
                    // canBindMore is consulted only when the host is AccountManagementActivity;
                    // under any other host isCanBind stays false and the limit toast is shown.
                    if (getActivity() instanceof AccountManagementActivity) {
                        isCanBind = ((AccountManagementActivity)getActivity()).canBindMore();
                    }

                    if (isCanBind) {
                        // 可绑定
                        startMultiBind(view, position);
                    } else {
                        // 多绑达到当前的上限
                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_bind_limit));
                    }

                } else {
                    // 老状态
                    if (bindPosition >= 0) {
                        // 有其他登录方式已绑定
                        // 显示切换绑定弹窗询问
                        showChangeBindTip(view, position);
                    } else {
                        startSingleBind(view, position);
                    }
                }
            }
        };
    }

    /**
     * 显示解绑提示
     * @param position 解绑的位置
     */
    private void showUnbindAlert(int position) {
        int userType = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());

        UnbindAlertDialog dialog =UnbindAlertDialog.create(getContext(), () -> {
            AccountLogger.sendBindingKnownClick(userType);
        });
        // The dialog is shown, and its display logged, only when create returned a dialog that is
        // not already showing.
        if (null != dialog && !dialog.isShowing()) {
            dialog.showDialog();
            AccountLogger.sendBindingReserveShow(userType);
        }
    }

    /**
     * 显示解绑弹窗
     * @param position 解绑的位置
     */
    private void showUnbindTip(final int position) {
        int userType = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());

        UnbindTipDialog dialog = UnbindTipDialog.create(getContext(), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                AccountLogger.sendBindingUnbindConfirmClick(userType);
                unbindItem(position);
            }

            @Override
            public void onCancel() {
                AccountLogger.sendBindingUnbindCancelClick(userType);
            }
        });

        if (null != dialog && !dialog.isShowing()) {
            dialog.showDialog();
            AccountLogger.sendBindingUnbindCardShow(userType);
        }
    }

    /**
     * 显示切换绑定弹窗
     * @param view          视图
     * @param position      切换的位置
     */
    private void showChangeBindTip(View view, final int position) {
        // Relies on bindPosition being a valid row; the click listener calls this method only when
        // bindPosition is at least 0.
        final String fromName = items.get(bindPosition).loginType.getName();
        final String toName = items.get(position).loginType.getName();
        ChangeBindTipDialog dialog = ChangeBindTipDialog.create(getContext(), new ChangeBindTipDialog.ChangeBindListener() {
            @Override
            public void onChange() {
                AccountLogger.sendChangeBindConfirm(fromName, toName);
                // The clicked view is passed through so changeBindItem can start the platform
                // authorization from it.
                changeBindItem(view, position);
            }

            @Override
            public void onCancel() {
                AccountLogger.sendChangeBindCancel(fromName, toName);
            }
        }, fromName, toName);

        if (null != dialog && !dialog.isShowing()) {
            dialog.showDialog();
            AccountLogger.sendChangeBindShow(fromName, toName);
        }
    }

    /**
     * 显示绑定冲突弹窗
     * @param position      绑定的位置
     * @param raw_message   报错信息
     */
    private void showBindConflictTip(int position, String raw_message) {
        int userType = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());

        BindConflictTipDialog dialog = BindConflictTipDialog.create(getContext(), new ConfirmCallback() {

            @Override
            public void onConfirm() {
                AccountLogger.sendBindingConflictConfirmClick(userType);
                forceRebind(position);

            }

            @Override
            public void onCancel() {
                AccountLogger.sendBindingConflictCancelClick(userType);
                // 上报结果
                if (getActivity() instanceof AccountManagementActivity) {
                    ((AccountManagementActivity)getActivity()).bindFailProcess(userInfo);
                }
                AccountLogger.sendBindingBindResult(false, userType, -1014, raw_message, 1);
            }
        }, raw_message);

        if (null != dialog && !dialog.isShowing()) {
            dialog.showDialog();
            AccountLogger.sendBindingConflictShow(userType);
        }
    }


    /**
     * 单绑定授权
     * @param view 视图
     * @param position 绑定项位置
     */
    private void startSingleBind(View view, int position) {
        // 绑定日志
        long start_time = System.currentTimeMillis();
        // Rejects an empty list or an out-of-range position before any logging or authorization
        // happens.
        if (items == null || items.isEmpty() || items.size() <= position) {
            SdkLogger.debug("gsdk_bind", "authorizeLogin -> single bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }
        LoginMethodItem loginType = items.get(position).loginType;

        // start_time is taken before authorization, so the durations reported on success include
        // the time the user spends in the platform's authorization flow.
        AccountLogger.startBind(userInfo, 1, loginType.getPlatform().getPlatformName());

        int bind_type = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());
        // onClickAction runs the platform authorization; the bind request is sent only from
        // onSuccess, with the authorization response kept for its ttUserId.
        loginType.onClickAction(view, new LoginMethodItem.AuthorizeCallback() {
            @Override
            public void onSuccess(UserInfoResponse authResponse) {
                if (getActivity() instanceof LoginActivityCallback) {
                    ((LoginActivityCallback)getActivity()).showLoading();
                }
                // 调用绑定接口
                HashMap<String, Object> params = buildBindParams(0, PlatformUtils.getUserType(items.get(position).loginType.getPlatform()), 1);
                viewModel.startBind(params);
                // A new observer is added for each attempt on the ViewModel's shared bind
                // LiveData, tied to this fragment's lifecycle. It removes itself after an ERROR or
                // handled SUCCESS so a later emission cannot run this attempt's handling again;
                // other statuses fall to default and keep it waiting.
                viewModel.getBindData().observe(AccountManagementFragment.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponse) {
                        if (userInfoResponse == null) {
                            return;
                        }
                        switch (userInfoResponse.status) {
                            case ERROR:
                                signOutGoogleIfNeeded();
                                // 网络异常
                                AccountLogger.sendBindingBindResult(false,
                                        bind_type, -3000, userInfoResponse.message, 1);
                                // In single-bind mode results go to getBindLiveData rather than to
                                // toasts or postLoginStatus, so whatever observes that LiveData
                                // handles the user-facing outcome.
                                viewModel.getBindLiveData().setValue(LoginErrorHelper.failWithNetWorkError());
                                if (userInfoResponse != null && userInfo != null) {
                                    LoginMonitor2.authBindFailMonitor(-3000,
                                            userInfoResponse.message,
                                            "bsdk_fail", userInfo.userId,
                                            PlatformUtils.getPlatformNameByUserType(bind_type), true);
                                }
                                viewModel.getBindData().removeObserver(this);
                                return;
                            case SUCCESS:
                                // 接口获取成功
                                UserInfoResponse response = userInfoResponse.data;
                                if (null != response && response.isSuccess()) {
                                    // check的response值
                                    long end_time = System.currentTimeMillis();
                                    // Marks the row, moves bindPosition to it and updates the
                                    // binder before refreshing that row, so the binder sees the
                                    // new position when it redraws.
                                    items.get(position).isBind = true;
                                    bindPosition = position;
                                    itemBinder.setBindPosition(bindPosition);
                                    adapter.notifyItemChanged(position);
                                    // 使用授权返回的ttUserId
                                    response.data.ttUserId = authResponse.data.ttUserId;
                                    new LoginRepositoryImpl().saveLoginAccount(response.data);

                                    //上报绑定结果
                                    AccountLogger.sendBindingBindResult(true, bind_type,0, "", 1);

                                    viewModel.getBindLiveData().setValue(response);
                                    // response.data was already dereferenced above, so in practice
                                    // the first branch runs; the fallback passes -1 as the user
                                    // id.
                                    if (response != null && response.data != null) {
                                        LoginMonitor2.authBindSuccessMonitor(response.data.userId,
                                                PlatformUtils.getPlatformNameByUserType(bind_type),
                                                true, end_time - start_time);
                                    } else {
                                        LoginMonitor2.authBindSuccessMonitor(-1,
                                                PlatformUtils.getPlatformNameByUserType(bind_type),
                                                true, end_time - start_time);
                                    }
                                } else {
                                    // Builds a fresh failure response carrying only code and
                                    // message; when the Resource has no data the pushed response
                                    // keeps the constructor's defaults and no result is logged.
                                    response = new UserInfoResponse();
                                    if (userInfoResponse.data != null) {
                                        response.code = userInfoResponse.data.code;
                                        response.message = userInfoResponse.data.message;
                                        // 上报绑定结果
                                        AccountLogger.sendBindingBindResult(false, loginType.getPlatform().getPlatformName(), userInfoResponse.data.code, userInfoResponse.data.message, 1);
                                    }
                                    viewModel.getBindLiveData().setValue(response);

                                    if (userInfoResponse != null && userInfoResponse.data != null) {
                                        LoginMonitor2.authBindFailMonitor(userInfoResponse.data.code,
                                                userInfoResponse.data.message,
                                                "bsdk_fail", (userInfo != null)?userInfo.userId : -1L, PlatformUtils.getPlatformNameByUserType(bind_type),true);
                                    }
                                    signOutGoogleIfNeeded();
                                }
                                viewModel.getBindData().removeObserver(this);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int returnCode, String errMsg, String errCodeOrigin) {
                // 认证错误
                String messageLg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
                // Authorization failure: the localized message becomes the failure response pushed
                // to the bind LiveData, while the log gets the platform's own return code and
                // message.
                UserInfoResponse response = LoginErrorHelper.authTriFailure(messageLg);
                // 上报认证结果
                AccountLogger.sendBindingBindResult(false, bind_type, returnCode, errMsg, 1);

                viewModel.getBindLiveData().setValue(response);
                signOutGoogleIfNeeded();
            }
        });
    }

    /**
     * 多绑定授权
     * @param view 视图
     * @param position 绑定项位置
     */
    private void startMultiBind(View view, int position) {
        // Multi-bind counterpart of startSingleBind: results are shown with toasts, kept in sync
        // with the host activity and posted through postLoginStatus.
        SdkLogger.debug("gsdk_bind", "authorizeBind()");
        // 绑定日志
        long start_time = System.currentTimeMillis();

        if (items == null || items.isEmpty() || items.size() <= position) {
            SdkLogger.debug("gsdk_bind", "authorizeBind -> multi bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }
        LoginMethodItem loginType = items.get(position).loginType;

        AccountLogger.startBind(userInfo, 1, loginType.getPlatform().getPlatformName());

        final int bind_type = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());
        // For bind type 5, the type buildItemsFromUserType maps to Gmail, the sign-out step runs
        // before authorization starts, and again on the failure paths below.
        if (bind_type == 5) {
            signOutGoogleIfNeeded();
        }

        loginType.onClickAction(view, new LoginMethodItem.AuthorizeCallback() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                // 授权成功，请求绑定接口
                if (viewModel == null) {
                    SdkLogger.debug("gsdk_bind", "authorizeBind -> accountManagementViewModel is null, so return");
                    return;
                }

                if (getActivity() instanceof LoginActivityCallback) {
                    ((LoginActivityCallback)getActivity()).showLoading();
                }

                // Unlike the single-bind path, user_type is the current account's own type.
                HashMap<String, Object> params = buildBindParams(0, bind_type, userInfo.userType);
                viewModel.startBind(params);
                viewModel.getBindData().observe(AccountManagementFragment.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponseResource) {
                        if (userInfoResponseResource == null) {
                            return;
                        }
                        switch (userInfoResponseResource.status) {
                            case ERROR:
                                // 绑定网络请求失败
                                signOutGoogleIfNeeded();
                                // Network failure: hides loading, lets the activity handle the
                                // failure, logs with -3000, toasts, and posts a network-error
                                // status with bindStatus 1 before the observer removes itself.
                                if (getActivity() instanceof LoginActivityCallback) {
                                    ((LoginActivityCallback)getActivity()).hideLoading();
                                }
                                if (getActivity() instanceof AccountManagementActivity) {
                                    ((AccountManagementActivity)getActivity()).bindFailProcess(userInfo);
                                }
                                AccountLogger.sendBindingBindResult(false, bind_type,
                                        -3000, userInfoResponseResource.message, 1);
                                if (userInfo != null) {
                                    LoginMonitor2.authBindFailMonitor(-3000,
                                            userInfoResponseResource.message,
                                            "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(bind_type), true);
                                }

                                SdkLogger.debug("gsdk_bind", "authorizeBind -> bind fail, message:%s, loginId:", userInfoResponseResource.message, userInfoResponseResource.logId);

                                ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                                postLoginStatus(LoginErrorHelper.failWithNetWorkError(), bind_type, 1);
                                viewModel.getBindData().removeObserver(this);
                                return;
                            case SUCCESS:
                                // 绑定接口响应成功
                                UserInfoResponse response = userInfoResponseResource.data;
                                if (response == null) {
                                    SdkLogger.debug("gsdk_bind", "authorizeBind -> userInfoResponse is null, so return");
                                    return;
                                }

                                if (getActivity() instanceof LoginActivityCallback) {
                                    ((LoginActivityCallback)getActivity()).hideLoading();
                                }

                                // On success only the clicked row changes; bindPosition is left
                                // alone because in multi-bind mode each row keeps its own flag.
                                if (response.isSuccess()) {
                                    // check的response值
                                    long end_time = System.currentTimeMillis();
                                    // 更新列表显示绑定状态
                                    items.get(position).isBind = true;
                                    adapter.notifyItemChanged(position);
                                    // 使用授权返回的ttUserId
                                    response.data.ttUserId = userInfoResponse.data.ttUserId;
                                    // 保存绑定后账号信息到本地
                                    new LoginRepositoryImpl().saveLoginAccount(response.data);
                                    // Keeps the activity's current account in step with what was
                                    // just saved.
                                    if (getActivity() instanceof AccountManagementActivity) {
                                        ((AccountManagementActivity)getActivity()).mCurrentUserInfoData = response.data;
                                    }
                                    // 上报绑定结果
                                    AccountLogger.sendBindingBindResult(true, bind_type,0, "", 1);
                                    if (userInfo != null) {
                                        LoginMonitor2.authBindSuccessMonitor(userInfo.userId,
                                                PlatformUtils.getPlatformNameByUserType(bind_type),
                                                true, end_time - start_time);
                                    }

                                    ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_bind_success));
                                    SdkLogger.debug("gsdk_bind", "authorizeBind -> bind success");
                                } else {
                                    signOutGoogleIfNeeded();
                                    // Code -1014 opens the conflict dialog, and the observer
                                    // removes itself and returns before postLoginStatus. The
                                    // outcome is posted later by forceRebind, or, on cancel, only
                                    // logged.
                                    if (response.code == -1014) {
                                        // 账号已绑定
                                        showBindConflictTip(position, response.message);;
                                        viewModel.getBindData().removeObserver(this);
                                        return;
                                    } else {
                                        if (getActivity() instanceof AccountManagementActivity) {
                                            ((AccountManagementActivity)getActivity()).bindFailProcess(userInfo);
                                        }
                                        // 上报绑定结果
                                        AccountLogger.sendBindingBindResult(false, bind_type,response.code, response.message, 1);
                                        if (userInfo != null) {
                                            LoginMonitor2.authBindFailMonitor(response.code,
                                                    response.message,
                                                    "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(bind_type),true);
                                        }

                                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                                response.message);
                                        SdkLogger.debug("gsdk_bind", "authorizeBind -> bind fail, code:%s, message:%s", response.code, response.message);
                                    }
                                }
                                // Both a successful bind and a non-conflict failure post a status
                                // with bindStatus 1 (bind).
                                postLoginStatus(response, bind_type, 1);
                                viewModel.getBindData().removeObserver(this);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int returnCode, String errMsg, String errCodeOrigin) {
                // 认证错误
                String messageLg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
                // Authorization failure: the localized message is shown, the platform's raw codes
                // are logged, and a failure status built from that message is posted.
                ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                        messageLg);
                // 上报认证结果
                AccountLogger.sendBindingBindResult(false, bind_type, returnCode, errMsg, 1);
                SdkLogger.debug("gsdk_bind", "authorizeBind -> authorize fail, errorCode:%s, errorMsg:%s, originErrCode:%s", returnCode, errMsg, errCodeOrigin);

                postLoginStatus(LoginErrorHelper.authTriFailure(messageLg), bind_type, 1);
            }
        });
    }
    /**
     * 解绑
     * @param position 选中的已有绑定位置
     */
    private void unbindItem(final int position) {
        if (items == null || items.isEmpty() || items.size() <= position) {
            SdkLogger.debug("gsdk_bind", "unBind -> single unbind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        if (getActivity() instanceof LoginActivityCallback) {
            ((LoginActivityCallback)getActivity()).showLoading();
        }

        // 解绑时长日志
        long start_time = System.currentTimeMillis();
        LoginMethodItem loginType = items.get(position).loginType;
        final int unbind_type = PlatformUtils.getUserType(loginType.getPlatform());

        // 上报开始解绑
        AccountLogger.unbindStart(userInfo, 1, loginType.getPlatform().getPlatformName());

        // Request fields: the login type being removed plus the current account's type and token.
        HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", unbind_type);
        params.put("user_type", userInfo.userType);
        params.put("token", userInfo.token);

        // 调用解绑接口
        viewModel.startUnBind(params);
        // One-shot observer on the shared unbind LiveData, removed after ERROR or a SUCCESS that
        // carries data.
        viewModel.getUnBindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponse) {
                if (userInfoResponse == null) {
                    return;
                }
                switch (userInfoResponse.status) {
                    case ERROR:
                        if (getActivity() instanceof LoginActivityCallback) {
                            ((LoginActivityCallback)getActivity()).hideLoading();
                        }
                        // 上报解绑结果
                        AccountLogger.sendBindingUnbindResult(false, unbind_type,
                                -3000, userInfoResponse.message, 1);
                        if (userInfo != null) {
                            LoginMonitor2.unBindFailMonitor(-3000,
                                    userInfoResponse.message,
                                    "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(unbind_type));
                        }

                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                        // bindStatus 0 marks the posted status as an unbind, as opposed to 1 for
                        // the bind paths.
                        postLoginStatus(LoginErrorHelper.failWithNetWorkError(), unbind_type, 0);
                        viewModel.getUnBindData().removeObserver(this);
                        return;
                    case SUCCESS:
                        // 接口获取成功
                        UserInfoResponse response = userInfoResponse.data;
                        if (null == response) {
                            return;
                        }
                        if (getActivity() instanceof LoginActivityCallback) {
                            ((LoginActivityCallback)getActivity()).hideLoading();
                        }

                        if (response.isSuccess()) {
                            // 解绑成功
                            long end_time = System.currentTimeMillis();
                            // 判断当前用户如果是游客，则去除游客数据
                            if (UuidHelper.isUnbindVisitor(response.data)) {
                                UuidHelper.deleteOtherVisitor(response.data);
                                UuidHelper.setLastLoginVisitorClientUUID(response.data);
                            }
                            // 更新列表显示解绑状态
                            items.get(position).isBind = false;
                            adapter.notifyItemChanged(position);

                            if (getActivity() instanceof AccountManagementActivity) {
                                // 判断是否是当前账号的解绑操作，处理本地的保存
                                AccountManagementActivity activity = (AccountManagementActivity)getActivity();
                                // findBackCurrentPassportUid runs before isUnBindCurrentAccount.
                                // If the removed login is the current account's, the activity's
                                // unbindCurrentProcess handles local state; otherwise the returned
                                // account is saved and becomes the activity's current account.
                                activity.findBackCurrentPassportUid(response.data);
                                if (activity.isUnBindCurrentAccount(unbind_type, response.data)) {
                                    activity.unbindCurrentProcess(response.data);
                                } else {
                                    new LoginRepositoryImpl().saveLoginAccount(response.data);
                                    activity.mCurrentUserInfoData = response.data;
                                }
                            }

                            AccountLogger.sendBindingUnbindResult(true, unbind_type,0, "", 1);
                            if (userInfo != null) {
                                LoginMonitor2.unBindSuccessMonitor(userInfo.userId, PlatformUtils.getPlatformNameByUserType(unbind_type), end_time - start_time);
                            }

                            ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_unbind_success));
                        } else {
                            AccountLogger.sendBindingUnbindResult(false, unbind_type, response.code, response.message, 1);
                            if (userInfo != null) {
                                LoginMonitor2.unBindFailMonitor(response.code,
                                        response.message,
                                        "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(unbind_type));
                            }
                            ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                    response.message);
                        }

                        // Success and server-side failure both post with bindStatus 0.
                        postLoginStatus(response, unbind_type, 0);
                        viewModel.getUnBindData().removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 切换绑定，切换则解绑前一个绑定项，绑定并设置新绑定项
     * @param view 视图
     * @param position 新绑定项位置
     */
    private void changeBindItem(View view, int position) {
        // 绑定日志
        long start_time = System.currentTimeMillis();

        if (items == null || items.isEmpty() || items.size() <= position) {
            SdkLogger.debug("gsdk_bind", "changeBind -> single bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }
        final LoginMethodItem loginType = items.get(position).loginType;

        final int bind_type = PlatformUtils.getUserType(loginType.getPlatform());

        AccountLogger.startBind(userInfo, 1, loginType.getPlatform().getPlatformName());

        loginType.onClickAction(view, new LoginMethodItem.AuthorizeCallback() {
            @Override
            public void onSuccess(UserInfoResponse authResponse) {
                // 授权成功，请求绑定接口
                if (getActivity() instanceof LoginActivityCallback) {
                    ((LoginActivityCallback)getActivity()).showLoading();
                }

                // flag 1 distinguishes a change of binding from the plain bind in startSingleBind,
                // which sends 0.
                HashMap<String, Object> params = buildBindParams(1, PlatformUtils.getUserType(items.get(position).loginType.getPlatform()), 1);
                viewModel.startBind(params);
                viewModel.getBindData().observe(AccountManagementFragment.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponseResource) {
                        // Evaluates to the same value as bind_type; it is what the monitor calls
                        // below receive.
                        int ttUserType = PlatformUtils.getUserType(items.get(position).loginType.getPlatform());
                        if (null == userInfoResponseResource) {
                            return;
                        }
                        switch (userInfoResponseResource.status) {
                            case ERROR:
                                signOutGoogleIfNeeded();
                                // 网络异常
                                // 上报绑定结果
                                AccountLogger.sendBindingBindResult(false, bind_type,
                                        -3000, userInfoResponseResource.message, 1);

                                // 网络请求错误
                                viewModel.getBindLiveData().setValue(LoginErrorHelper.failWithNetWorkError());

                                if (userInfoResponseResource != null) {
                                    LoginMonitor2.authBindFailMonitor(-3000,
                                            userInfoResponseResource.message, "bsdk_fail",
                                            (userInfo != null)?userInfo.userId : -1L, PlatformUtils.getPlatformNameByUserType(ttUserType), false);
                                }
                                viewModel.getBindData().removeObserver(this);
                                return;
                            case SUCCESS:
                                // 绑定接口返回成功
                                UserInfoResponse userInfoResponse = userInfoResponseResource.data;
                                // Exits without a context because the success path obtains the
                                // ViewModel by casting getContext to the activity.
                                if (null == userInfoResponse || null == getContext()) {
                                    return;
                                }
                                if (userInfoResponse.isSuccess()) {
                                    // check的response值
                                    long end_time = System.currentTimeMillis();
                                    // 更新列表显示解绑状态
                                    items.get(bindPosition).isBind = false;
                                    adapter.notifyItemChanged(bindPosition);

                                    items.get(position).isBind = true;
                                    adapter.notifyItemChanged(position);
                                    bindPosition = position;
                                    itemBinder.setBindPosition(bindPosition);
                                    // As in the single bind, the saved account takes ttUserId from
                                    // the authorization response.
                                    userInfoResponse.data.ttUserId = authResponse.data.ttUserId;
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);

                                    // 上报绑定结果
                                    AccountLogger.sendBindingBindResult(true, bind_type,
                                            0, "", 1);

                                    ((AccountViewModel) ViewModelProviders.of((AccountManagementActivity)getContext()).get(AccountViewModel.class))
                                            .getBindLiveData().setValue(userInfoResponse);


                                    LoginMonitor2.authBindSuccessMonitor((userInfo != null)?userInfo.userId :-1,
                                            PlatformUtils.getPlatformNameByUserType(ttUserType), false, end_time - start_time);
                                } else {
                                    signOutGoogleIfNeeded();

                                    // 上报绑定结果
                                    AccountLogger.sendBindingBindResult(false, bind_type,
                                            userInfoResponse.code, userInfoResponse.message, 1);

                                    // 其他返回
                                    viewModel.getBindLiveData().setValue(userInfoResponse);

                                    LoginMonitor2.authBindFailMonitor(userInfoResponse.code,
                                            userInfoResponse.message, "bsdk_fail",
                                            (userInfo != null)?userInfo.userId : -1,
                                            PlatformUtils.getPlatformNameByUserType(ttUserType), false);
                                }
                                viewModel.getBindData().removeObserver(this);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int returnCode, String errMsg, String errCodeOrigin) {
                // 认证错误
                String messageLg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
                UserInfoResponse response = LoginErrorHelper.authTriFailure(messageLg);
                // 上报认证结果
                AccountLogger.sendBindingBindResult(false, bind_type, returnCode, errMsg, 1);

                viewModel.getBindLiveData().setValue(response);
                signOutGoogleIfNeeded();
            }
        });
    }

    /**
     * Force bind after a -1014 conflict, called from the conflict dialog's confirm button with the
     * same row position.
     */
    public void forceRebind(final int position) {
        if (items == null || items.isEmpty() || items.size() <= position) {
            SdkLogger.debug("gsdk_bind", "forceRebind -> multi force bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        if (getActivity() instanceof LoginActivityCallback) {
            ((LoginActivityCallback)getActivity()).showLoading();
        }

        // 绑定时长日志
        long start_time = System.currentTimeMillis();
        LoginMethodItem loginType = items.get(position).loginType;
        final int bind_type = PlatformUtils.getUserType(loginType.getPlatform());

        // 上报点击覆盖
        AccountLogger.startForciblyBind(userInfo, 1, loginType.getPlatform().getPlatformName());

        HashMap<String, Object> params = new HashMap<>();
        // flag is 1 when the account is already bound and 0 otherwise; force 1 asks the server to
        // override the conflict.
        params.put("flag", userInfo.isBound?1:0);
        params.put("bind_type", bind_type);
        params.put("force", 1);
        params.put("user_type", userInfo.userType);
        params.put("user_id", userInfo.userId);
        params.put("token", userInfo.token);

        // Same pre-request sign-out as startMultiBind for bind type 5.
        if (bind_type == 5) {
            signOutGoogleIfNeeded();
        }

        // 调用强制绑定接口
        viewModel.startForceReBind(params);
        // One-shot observer on the force-rebind LiveData, handled the same way as the multi-bind
        // observer.
        viewModel.getForceRebindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> forceRebindResult) {
                if (forceRebindResult == null)
                    return;

                switch (forceRebindResult.status) {
                    case ERROR:
                        // 网络请求错误
                        signOutGoogleIfNeeded();
                        if (getActivity() instanceof LoginActivityCallback) {
                            ((LoginActivityCallback)getActivity()).hideLoading();
                        }
                        if (getActivity() instanceof AccountManagementActivity) {
                            ((AccountManagementActivity)getActivity()).bindFailProcess(userInfo);
                        }
                        AccountLogger.sendBindingBindResult(false, bind_type,
                                -3000, forceRebindResult.message, 1);
                        if (userInfo != null) {
                            LoginMonitor2.authBindFailMonitor(-3000,
                                    forceRebindResult.message,
                                    "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(bind_type), true);
                        }

                        ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                        postLoginStatus(LoginErrorHelper.failWithNetWorkError(), bind_type, 1);
                        viewModel.getForceRebindData().removeObserver(this);
                        return;
                    case SUCCESS:
                        // 接口获取成功
                        UserInfoResponse response = forceRebindResult.data;
                        if (null == response) {
                            return;
                        }
                        if (getActivity() instanceof LoginActivityCallback) {
                            ((LoginActivityCallback)getActivity()).hideLoading();
                        }
                        if (response.isSuccess()) {
                            // check的response值
                            long end_time = System.currentTimeMillis();
                            // 更新列表显示绑定状态
                            items.get(position).isBind = true;
                            adapter.notifyItemChanged(position);
                            if (getActivity() instanceof AccountManagementActivity) {
                                AccountManagementActivity activity = (AccountManagementActivity)getActivity();
                                // With an AccountManagementActivity host, ttUserId is replaced by
                                // the id the activity finds for this bind type before saving; with
                                // any other host the response's own value is saved.
                                long tempPuid = activity.findPuidForforceReind(bind_type, response.data);
                                response.data.ttUserId = tempPuid;
                                activity.mCurrentUserInfoData = response.data;
                            }
                            new LoginRepositoryImpl().saveLoginAccount(response.data);
                            AccountLogger.sendBindingBindResult(true, bind_type,0, "", 1);
                            if (userInfo != null) {
                                LoginMonitor2.authBindSuccessMonitor(userInfo.userId,
                                        PlatformUtils.getPlatformNameByUserType(bind_type),
                                        true, end_time - start_time);
                            }

                            ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_bind_success));
                        } else {
                            signOutGoogleIfNeeded();
                            if (getActivity() instanceof AccountManagementActivity) {
                                ((AccountManagementActivity)getActivity()).bindFailProcess(userInfo);
                            }
                            // Logs the server's code and message taken from the Resource's data,
                            // the same object as response.
                            AccountLogger.sendBindingBindResult(false, bind_type,forceRebindResult.data.code, forceRebindResult.data.message, 1);
                            if (userInfo != null) {
                                LoginMonitor2.authBindFailMonitor(forceRebindResult.data.code,
                                        forceRebindResult.data.message, "bsdk_fail", userInfo.userId,
                                        PlatformUtils.getPlatformNameByUserType(bind_type), true);
                            }

                            ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                    response.message);
                        }
                        // Success and failure both post with bindStatus 1, which also delivers the
                        // status that startMultiBind held back on the conflict.
                        postLoginStatus(response, bind_type, 1);
                        viewModel.getForceRebindData().removeObserver(this);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Acts only when an SDK config exists and its channel op equals the literal compared here; the
     * Google sign-in service may be absent, in which case nothing happens.
     */
    private void signOutGoogleIfNeeded() {
        if (null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()
                && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
            GoogleSignService googleSignService = ServiceLocator.getService(GoogleSignService.class);
            if (googleSignService != null) {
                googleSignService.googleSignOut();
            }
        }
    }

    /**
     * 打包绑定参数
     */
    private HashMap<String, Object> buildBindParams(int flag, int bindType, int userType) {
        // With no current account the map stays empty and the request goes out without fields.
        // Example: buildBindParams(1, 6, 1) for a present account gives bind_type 6, flag 1,
        // user_type 1, plus the account's user_id and token.
        HashMap<String, Object> params = new HashMap<>();
        if (userInfo != null) {
            params.put("bind_type", bindType);
            params.put("flag", flag);
            params.put("user_type", userType);
            params.put("user_id", userInfo.userId);
            params.put("token", userInfo.token);
        }
        return params;
    }


    @Override
    public void onClick(View view) {
        // Only the close button uses this listener; it finishes the host activity when attached.
        if (view.getId() == R.id.img_close) {
            if (getActivity() == null)
                return;

            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Logs the card close before super.onDestroy, pairing with the show log in onViewCreated.
        AccountLogger.sendBindingManageCardClose();
        super.onDestroy();
    }

    /**
     * 发送绑定状态返回
     */
    private void postLoginStatus(UserInfoResponse response, final int bind_type, int bindStatus) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.code = response.code;
        result.message = response.message;
        // Only code 0 with data counts as success: the data is adapted, tagged with the bind type
        // and status, stored as the manager's current user, and read back as the result. Example:
        // an unbind success for type 7 stores a user with bind type 7 and bind status 0.
        if (response.code == 0 && response.data != null) {
            TTUserInfo userInfo = AccountManager.getInstance().adapt(response.data);
            userInfo.setBindType(bind_type);
            userInfo.setBindStatus(bindStatus);
            AccountManager.getInstance().setTTUserInfo(userInfo);
            result.data = AccountManager.getInstance().getTTUserInfo();
        } else {
            // On failure a blank TTUserInfo carries only the bind type and status, so subscribers
            // can still tell which operation failed; the manager's current user is not touched.
            TTUserInfo userInfo = new TTUserInfo();
            userInfo.setBindType(bind_type);
            userInfo.setBindStatus(bindStatus);
            // 捕获账号已绑定其他账号异常
            if (response.data != null) {
                // Copies the conflicting account's id when the failed response carries data.
                userInfo.setConflictUserId(response.data.conflictUserId);
            }
            result.data = userInfo;
        }
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, 3);
        // Delivered to subscribers registered on the default EventBus.
        EventBus.getDefault().post(loginStatusEvent);
    }
}
