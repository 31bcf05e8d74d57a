/*
 * Shows the most recently used stored account, lets the user pick or delete another one from a
 * popup list, and signs in with the chosen account. onViewCreated starts the history query.
 * handleHistoryResult then fills accountList with up to six accounts followed by a String entry,
 * which the popup shows as an add-account row, and it makes the first account both current and
 * latest. The popup, its adapter, the listeners and the delete-result observer are built on the
 * first tap on the current-account row. Entering the game first checks the logout state. It then
 * sends either a switch-account request or a background second login, and both results are handed
 * to AccountManager.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.DeleteAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.utils.RecyclerLinearLayoutManager;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.base.DensityUtils;
import account.base.LanguageChecker;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.AddAccountViewBinder;
import account.tt_sdk_account.DateUtils;
import account.tt_sdk_account.HistoryAccountAdapter;
import account.tt_sdk_account.HistoryAccountViewModel;
import account.tt_sdk_account.HistoryAccountViewModelFactory;
import account.tt_sdk_account.ImageLoader;
import account.tt_sdk_account.ItemClickListener;
import account.tt_sdk_account.ItemDeleteListener;
import account.tt_sdk_account.LoginViewModel;
import account.tt_sdk_account.LogoutManager;
import account.tt_sdk_account.PlatformUtils;
import account.tt_sdk_account.SdkLogger;
import account.tt_sdk_account.SwitchAccountHelper;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.UserInfoRepositoryImpl;
import account.tt_sdk_common.LoginActivityCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import com.drakeet.multitype.MultiTypeAdapter;

import timber.log.Timber;

public class SwitchAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Both listeners are created in initListeners when the popup is first built, and they are null
     * before that.
     */
    private ItemClickListener itemClickListener;
    private ItemDeleteListener deleteListener;

    private ImageView avatarIcon;
    private ImageView showAllIcon;
    private TextView nicknameText;

    private TextView lastLoginTipText;
    private TextView lastLoginTimeText;
    private Button enterGameButton;
    private RelativeLayout currentAccountLayout;

    /**
     * Holds UserInfoData items followed by one trailing String that serves as the add-account row.
     * The adapter reads this same list, so changes appear after notifyDataSetChanged.
     */
    private List<Object> accountList = new ArrayList<>();

    private PopupWindow historyPopup;

    private ViewModelProvider.Factory viewModelFactory;
    private HistoryAccountViewModel viewModel;
    private MultiTypeAdapter historyAdapter;

    private UserInfoRepositoryImpl repository;

    /**
     * One account plus the trailing add-account entry. This is the smallest list for which a
     * history login is attempted.
     */
    public static final int MIN_ACCOUNT_IN_RECYCLER_DATA = 2;
    /**
     * currentAccount is the account shown in the header and used for login. latestAccount is the
     * first account from the first successful query, and deletions are checked against it.
     */
    private UserInfoData currentAccount;
    private UserInfoData latestAccount;

    private TextView moreText;
    private ImageView closeButton;

    private ImageView logoImage;
    /**
     * When this many or more accounts are stored, only the first six are copied into accountList.
     */
    private int maxDisplayCount = 6;

    /**
     * Set to "home" when leaving for the main login page. It is sent with the next login-show
     * event in onViewCreated and then cleared.
     */
    private String loginExtra = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switch_account, container, false);
        showAllIcon = view.findViewById(R.id.img_show_all_count);
        showAllIcon.setImageResource(R.drawable.icon_down);
        avatarIcon = view.findViewById(R.id.img_icon);
        nicknameText = view.findViewById(R.id.tv_nickname);
        lastLoginTipText = view.findViewById(R.id.tv_last_login_tip);
        lastLoginTimeText = view.findViewById(R.id.tv_last_login_time);
        currentAccountLayout = view.findViewById(R.id.rl_current_acount);
        currentAccountLayout.setOnClickListener(this);
        moreText = view.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        enterGameButton = view.findViewById(R.id.btn_enter_game);
        enterGameButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        logoImage = view.findViewById(R.id.img_logo);

        // The logo is replaced only when the cloud config returns a non-empty logo_url; otherwise
        // the layout's own image stays.
        String logoUrl = (String) ((ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class)).fetchValue("logo_url");

        if (!TextUtils.isEmpty(logoUrl) && logoImage!=null){
            ImageLoader.setNetworkImage(getActivity(),logoImage,logoUrl,R.drawable.logo);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //埋点
        ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setSourceToActivation("history");

        // The view model is scoped to this fragment and built through a factory, which is how it
        // receives the repository.
        repository = new UserInfoRepositoryImpl();
        viewModelFactory = new HistoryAccountViewModelFactory(repository);
        viewModel = ViewModelProviders.of(this, viewModelFactory).
                get(HistoryAccountViewModel.class);
        //观察查询结果
        viewModel.queryHistoryAccounts().observe(getViewLifecycleOwner(), (Resource<List<UserInfoData>> resource) -> handleHistoryResult(resource));

        // The query starts after its observer is attached, and its result is handled by
        // handleHistoryResult.
        viewModel.startQueryHistoryData();

        //自动登录观察
        viewModel.secondLoginResult().observe(getViewLifecycleOwner(), (Resource<UserInfoResponse> resource) -> handleAutoLoginResult(resource));

        // 登录展示埋点
        AccountLogger.sendLoginShow(1, "history", loginExtra);
        loginExtra = "";
    }

    /**
     * 后台静默登录返回处理
     */
    private void handleAutoLoginResult(Resource<UserInfoResponse> resource) {

        // Stays -1 when the resource or its data is null. A response without inner data falls back
        // to the current account's type. A full response also updates the global multi-bind status
        // before AccountManager receives the list and type.
        int userType = -1;

        if(null != resource && null != resource.data){
            if(resource.data.data!=null){

                AccountConfig.AccountGlobals.multiBindStatus = resource.data.data.multiBindStatus;
                userType = resource.data.data.userType;
                Timber.tag("gsdk_login").d(String.valueOf(userType));

            }else if(currentAccount != null){

                userType = currentAccount.userType;
            }
        }

        AccountManager.getInstance().autoLoginResult(this,resource,accountList,userType,"history");
    }

    /**
     * 切号结果处理
     */
    private void handleSwitchResult(Resource<TTSwitchAccountResponse> resource) {

            // A loginWay of 0 is replaced with the user type before the result and the account are
            // handed to AccountManager.
            if(currentAccount != null && currentAccount.loginWay == 0){
                currentAccount.loginWay = currentAccount.userType;
            }

        AccountManager.getInstance().switchAccountResult(getActivity(),resource,viewModel,currentAccount);
    }

    private void handleDeleteResult(Resource<UserInfoData> resource) {
        // Nothing changes unless the deletion succeeded and accountList still held an equal entry,
        // since remove returns false otherwise.
        if (resource != null && resource.status == Resource.Status.SUCCESS) {
            if (resource.data != null && accountList.remove(resource.data)) {
                //删除的是最近一次登录的账号
                if(latestAccount!=null&&resource.data.userId==latestAccount.userId){
                    UserInfoResponse userInfoResponse = new UserInfoResponse();
                    userInfoResponse.code = -100000;
                    userInfoResponse.data = latestAccount;
                    if(getActivity()!=null){
                        LoginViewModel viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                        viewModel.getLoginLiveData().setValue(userInfoResponse);
                    }
                }

                // After the refresh, more than one remaining entry means at least one account is
                // left besides the add-account row. Example: deleting A from [A, B, add] leaves
                // [B, add], size 2, so B becomes current. Deleting B then leaves [add], size 1,
                // and the fragment moves to the main page.
                historyAdapter.notifyDataSetChanged();


                //删除后还有账号，不需要跳转至登录主页面
                if (accountList.size() > 1) {
                    setCurrentAccount((UserInfoData) accountList.get(0));
                } else {
                    //没账号，跳转至登录主页面
                    dismissPopup();

                    // Pops switch_account inclusively, so going back from the main page does not
                    // return to this fragment.
                    NavOptions navOptions = new NavOptions.Builder()
                            .setPopUpTo(R.id.switch_account, true)
                            .build();

                    if (getActivity() != null) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "history");
                            Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment))
                                    .navigate(R.id.action_to_main, bundle, navOptions);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }


            }
        }
    }


    /**
     * 历史账户查询结果处理
     */
    private void handleHistoryResult(Resource<List<UserInfoData>> resource) {

        // Only SUCCESS is handled; any other status leaves the screen as it is.
        switch (resource.status) {
            case SUCCESS:

                // The list is built only once, and later successful results do not reload it.
                if (accountList.isEmpty()) {

                    if (resource != null) {

                        if (resource.data != null && !resource.data.isEmpty()) {
                            setCurrentAccount(resource.data.get(0));
                            latestAccount = resource.data.get(0);

                            // Example: eight stored accounts give the first six plus the
                            // add-account row, seven entries in all. Two stored accounts give
                            // three entries.
                            if (resource.data.size() >= maxDisplayCount) {
                                accountList.addAll(resource.data.subList(0, 6));
                            } else {
                                accountList.addAll((Collection<?>) resource.data);
                            }

                        }
                        // The add-account row is added even when no account was found. That leaves
                        // a one-entry list, and no current account is set.
                        accountList.add(new String());

                        // The adapter exists only after the popup has been opened once.
                        if (historyAdapter != null) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On later results the chosen account is kept, and the first entry is used
                    // only when none is set. A list that holds only the add-account row is
                    // skipped.
                    if (accountList.get(0) instanceof UserInfoData) {
                        setCurrentAccount(currentAccount == null ? (UserInfoData) accountList.get(0) : currentAccount);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.rl_current_acount) {
            //切换
            showAccountPopup(currentAccountLayout);
        } else if (viewId == R.id.tv_more) {
            //更多
            navigateToMain();
            AccountLogger.sendLoginMoreClick(1);
        } else if (viewId == R.id.btn_enter_game) {
            //进入游戏,会判断当前登录账号有没有切换，有的话需要去切换
            onEnterGame();
        } else if (viewId == R.id.img_close) {
            //关闭弹窗
            if(null != getActivity()){
                // Closing finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
            AccountLogger.sendLoginShowClose("quit", "history");
        }
    }

    /**
     * 进入游戏
     *
     */
    private void onEnterGame() {
        //登录按钮点击埋点
        if (getActivity() instanceof LoginActivityCallback) {
            ((LoginActivityCallback) getActivity()).onLoginClickStart();
        }

        // The click event is sent only when at least one account is listed and one is selected.
        if (this.accountList != null && !this.accountList.isEmpty() && this.accountList.size() >= MIN_ACCOUNT_IN_RECYCLER_DATA) {
            if (currentAccount != null) {
                AccountLogger.sendLoginClick(currentAccount.userType, false);
            }
        }

        //判断掉线
        LogoutManager.judgeLogout(new LogoutManager.LogoutCallback() {
            @Override
            public void logoutSuccess() {
                // Only a successful logout check goes on to the login. A failed check ends the
                // click tracking instead.
                loginWithSelected();
            }

            @Override
            public void logoutFailed() {
                //登录按钮点击结束埋点
                if (getActivity() instanceof LoginActivityCallback) {
                    ((LoginActivityCallback) getActivity()).onLoginClickFinish();
                }
            }
        });
    }

    private void loginWithSelected() {
        // Clears the stored TT user info before either login path runs.
        AccountManager.getInstance().setTTUserInfo(null);

        ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginType("history");

        if (accountList != null && !accountList.isEmpty() && accountList.size() >= MIN_ACCOUNT_IN_RECYCLER_DATA) {
            if (currentAccount != null) {

                ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginWay(PlatformUtils.getPlatformNameByUserType(currentAccount.userType));
                // Sets the login way from the current account's user type, then reads it back for
                // the login event.
                AccountLogger.sendLogin(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginWay(),
                        1, "", false, "", "history");

                //按账号类型选择切号或自动登录
                if (currentAccount.userType != 1 && currentAccount.userType != 100
                        && currentAccount.isScLogin != 1) {
                    // User types other than 1 and 100 whose isScLogin is not 1 go through a
                    // switch-account request keyed by ttUserId, and its result goes to
                    // handleSwitchResult.
                    if (currentAccount != null) {
                        SdkLogger.debug("SwitchAccountFragment", "startLogin -> start switch login, currentChoseData:%s", currentAccount);

                        SwitchAccountHelper.startSwithAccount(currentAccount.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                SdkLogger.debug("SwitchAccountFragment", "startLogin -> switch login result:%s", resource);
                                //处理切号结果
                                handleSwitchResult(resource);
                            }
                        });
                    }
                } else {
                    SdkLogger.debug("SwitchAccountFragment", "startLogin -> start auto login, currentChoseData:%s", currentAccount);
                    // All other accounts use the view model's second login. Its result comes back
                    // through the secondLoginResult observer set in onViewCreated, which passes it
                    // to handleAutoLoginResult.
                    viewModel.startSecondLogin(currentAccount);
                }

            }
        }
    }

    private void initListeners() {
        // A tap on the last row while more than one entry is listed opens the main login page,
        // since that row is the add-account entry. A tap on any other account row makes that
        // account current and refreshes the header and login time. Unlike setCurrentAccount, this
        // path does not update the global multi-bind status. The popup is dismissed afterwards
        // unless the list is empty.
        itemClickListener = (v, position) -> {

            if (accountList != null && position == accountList.size() - 1 && accountList.size() > 1) {

                //recycler最后一项不是历史账号，跳转至登录主页面
                navigateToMain();

            } else {

                if (accountList == null || accountList.isEmpty()) {
                    return;
                }

                Object object = accountList.get(position);
                if (object instanceof UserInfoData) {
                    UserInfoData accountItem = (UserInfoData) object;
                    currentAccount = accountItem;

                    if (isLatestAccount()) {
                        lastLoginTipText.setVisibility(View.VISIBLE);
                    } else {
                        lastLoginTipText.setVisibility(View.GONE);
                    }

                    refreshAccountView(accountItem);

                    lastLoginTimeText.setText(String.format(getString(R.string.gsdk_account_last_login_time), DateUtils.getYMDByLocale(accountItem.loginTime, Locale.ENGLISH)));
                }
            }

            dismissPopup();
        };

        // Deletion runs only after the dialog is confirmed. The listener is given only to the
        // account-row binder, so the entry at that position is an account. The result comes back
        // through the deleteAccount observer.
        deleteListener = position -> {
            DeleteAccountDialog.create(getContext(), new DeleteAccountDialog.DeleteAccountCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onDelete() {
                    if (accountList != null && !accountList.isEmpty()) {
                        UserInfoData currentData = (UserInfoData) accountList.get(position);

                        viewModel.startDeleteData(currentData);
                    }
                }
            }).showDialog();
        };
    }

    /**
     * 设置并刷新界面当前账号信息
     */
    private void setCurrentAccount(UserInfoData userInfoData) {
        // A null account is ignored. The global multi-bind status is set before
        // refreshAccountView, because that method reads it to choose the icon and nickname.
        if (userInfoData != null) {
            currentAccount = userInfoData;
            AccountConfig.AccountGlobals.multiBindStatus = currentAccount.multiBindStatus;
            lastLoginTimeText.setText(String.format(getString(R.string.gsdk_account_last_login_time), DateUtils.getYMDByLocale(userInfoData.loginTime, Locale.ENGLISH)));

            refreshAccountView(userInfoData);
        }
    }

    /**
     * 显示popup弹窗，select账号
     */
    private void showAccountPopup(View anchorView) {
        // Built only once, on the first tap. The delete observer is also registered here, so
        // deletions are handled only after the popup has been opened.
        if (historyPopup == null) {

            viewModel.deleteAccount().observe(this, (Resource<UserInfoData> resource) -> handleDeleteResult(resource));

            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_popup_history_account, null, false);
            RecyclerView recyclerView = contentView.findViewById(R.id.ry_history_account);
            // The layout manager is given 176dp converted to pixels using the application context.
            recyclerView.setLayoutManager(new RecyclerLinearLayoutManager(getActivity(), DensityUtils.dip2px(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), 176f)));

            initListeners();

            historyAdapter = new MultiTypeAdapter();
            historyAdapter.register(String.class, new AddAccountViewBinder(itemClickListener, getActivity()));
            historyAdapter.register(UserInfoData.class, new HistoryAccountAdapter(itemClickListener, deleteListener, getActivity()));

            historyAdapter.setItems(accountList);
            recyclerView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();

            // The last argument makes the popup focusable.
            historyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            historyPopup.setTouchable(true);

            // Returning false lets each touch go on to the popup's normal handling.
            historyPopup.setTouchInterceptor((v, event) -> {
                return false;
            });

            historyPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_auto_login_acc));

            // While the popup is shown, the current-account row, the more text and the enter
            // button are hidden; dismissing the popup shows them again.
            historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setContentVisibility(View.VISIBLE);
                }
            });

        }

        // Right-to-left languages pass true, which selects the left-gravity placement in
        // displayPopup.
        if (LanguageChecker.getInstance().isRtlLanguage(Locale.getDefault().getLanguage())) {
            displayPopup(true, anchorView);
        } else {
            displayPopup(false, anchorView);
        }

        setContentVisibility(View.GONE);
    }

    private void setContentVisibility(int visible) {
        if (null != currentAccountLayout) {
            currentAccountLayout.setVisibility(visible);
        }
        if (null != moreText) {
            moreText.setVisibility(visible);
        }
        if (null != enterGameButton) {
            enterGameButton.setVisibility(visible);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing, so its window is not left open after the
        // fragment is destroyed.
        dismissPopup();
    }

    private void dismissPopup() {
        if (historyPopup != null && historyPopup.isShowing()) {
            historyPopup.dismiss();
        }
    }

    /**
     * 跳转至登录主页面
     */
    private void navigateToMain() {
        // Marks the next login-show event of this screen as a return from the main page.
        loginExtra = "home";
        Bundle bundle = new Bundle();
        bundle.putString("source", "history");
        bundle.putBoolean("is_need_shou_back", true);
        if (getActivity() != null) {
            try {
                Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment))
                        .navigate(R.id.action_to_main, bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 当前账号是不是最近一次登录的账号
     */
    private boolean isLatestAccount() {

        if (accountList != null && !accountList.isEmpty()) {
            // Compares user ids with the first entry, which is the latest account from the history
            // query. Callers reach this only after selecting an account row, so that entry is an
            // account. An empty list counts as latest.
            return ((UserInfoData) accountList.get(0)).userId == currentAccount.userId;
        } else {
            return true;
        }

    }

    /**
     * 刷新当前账号展示
     */
    private void refreshAccountView(UserInfoData accountItem) {

        if (accountItem == null) {
            return;
        }

        //多绑定
        if (AccountConfig.AccountGlobals.multiBindStatus && accountItem.userType == 1
                && accountItem.connect_infos != null && accountItem.connect_infos.size() > 0) {

            // When multi-bind is active on a type 1 account with connected accounts, the last
            // connected entry supplies both the icon and the nickname. Otherwise the account's own
            // type and nickname are used.
            avatarIcon.setImageDrawable(PlatformUtils.getIconIdByUserType(getContext(), accountItem.connect_infos.get(accountItem.connect_infos.size() - 1).user_type));
            nicknameText.setText(accountItem.connect_infos.get(accountItem.connect_infos.size() - 1).nickname);

        } else {
            avatarIcon.setImageDrawable(PlatformUtils.getIconIdByUserType(getContext(), accountItem.userType));
            nicknameText.setText(accountItem.nickname);
        }
    }

    /**
     * pop位置
     */
    private void displayPopup(boolean isCenter, View anchorView) {
        // On API 24 exactly, the popup is placed at the anchor's window coordinates on the decor
        // view and then updated. On other versions it drops down from the anchor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // 7.0兼容
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            if (isCenter) {

                historyPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT, location[0], location[1]);
            } else {
                historyPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1]);
            }

            historyPopup.update();
        } else {
            if (isCenter && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // The y offset of minus the anchor height places the popup at the anchor's top
                // edge, so it covers the row instead of appearing below it. The overload that
                // takes a gravity needs API 19.
                historyPopup.showAsDropDown(anchorView, 0, -anchorView.getHeight(), Gravity.LEFT);
            } else {
                historyPopup.showAsDropDown(anchorView, 0, -anchorView.getHeight());
            }

        }
    }
}
