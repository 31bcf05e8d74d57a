/*
 * Shows the main login screen: a fast visitor-login button, a horizontal list of login methods, a
 * protocol-agreement checkbox, and protocol text whose two titles become tappable links. A
 * fast-login tap first requires the checkbox to be checked; otherwise it opens the protocol
 * screen, and when the activity-scoped accept-policy LiveData later reports acceptance, the
 * pending tap is replayed. Once the user has agreed, a logout check leads to a visitor-status
 * query. That query ends in a visitor login after a bind-reminder dialog or, for an already bound
 * visitor, in switching to a stored history account or authorizing through that account's
 * platform. Results go to the activity-scoped LoginViewModel's login LiveData, and the shared
 * "is_auto_login" preference is written true after a successful visitor login or authorization and
 * false on the failure paths.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsBindAccountDialog;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import account.base.DensityUtils;
import account.base.SharedPrefsUtils;
import account.base.StringUtils;
import account.base.LanguageChecker;
import account.base.ToastUtils;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.AuthorizeServiceProvider;
import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.AgeGateNoUIManager;
import account.tt_sdk_account.LoginMethodItem;
import account.tt_sdk_account.LogoutManager;
import account.tt_sdk_account.UuidHelper;
import account.tt_sdk_account.LinkClickSpan;
import account.tt_sdk_account.ProtocolInfo;
import account.tt_sdk_account.LoginRepositoryImpl;
import account.tt_sdk_account.LoginMethodAdapter;
import account.tt_sdk_account.LoginErrorHelper;
import account.tt_sdk_account.SwitchAccountHelper;
import account.tt_sdk_account.LoginViewModel;
import account.tt_sdk_account.LoginViewModelFactory;
import account.tt_sdk_account.SpManager;
import account.tt_sdk_account.UserInfoRepositoryImpl;
import account.tt_sdk_account.HistoryAccountViewModel;
import account.tt_sdk_account.HistoryAccountViewModelFactory;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.ImageLoader;
import account.tt_sdk_account.PlatformUtils;
import account.tt_sdk_account.LoginMonitor2;
import account.tt_sdk_common.CommonConstants;
import account.tt_sdk_common.LoginActivityCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener only for the back and close images; the fast-login button uses a
 * method reference and the protocol links use LinkClickSpan lambdas.
 */
public class LoginMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key read in onCreate; true shows the back image, and false or a missing value hides
     * it.
     */
    public static String IS_NEED_SHOU_BACK = "is_need_shou_back";
    private Button fastGameButton;
    private RecyclerView loginRecyclerView;
    private LoginMethodAdapter loginTypeAdapter;
    private List<LoginMethodItem> loginTypes;
    private CheckBox agreeCheckBox;
    private boolean needShowBack;

    /**
     * Set when a tap on the unchecked fast-login button opens the protocol screen, so the
     * accept-policy observer reruns onFastLoginClick instead of an adapter item; it is cleared
     * after every accept-policy change.
     */
    private boolean pendingProtocolClick;
    private ViewModelProvider.Factory loginViewModelFactory;
    private LoginViewModel loginViewModel;
    /**
     * Written just before startVisitorLogin in the bind-reminder dialog's enter path and read by
     * onLoginResult to report login duration.
     */
    private long visitorLoginStartTime;
    private LoginRepositoryImpl loginAccountRepository;
    private ViewModelProvider.Factory historyViewModelFactory;
    private HistoryAccountViewModel historyViewModel;
    /**
     * History accounts from the history query, held as Object and matched by userId in
     * handleAccountSwitch; the list stays empty until the first non-empty query result arrives.
     */
    private List<Object> historyAccounts = new ArrayList<>();
    /**
     * Bound account from the latest switch attempt; onAutoLoginResult reads its userType.
     */
    private UserInfoData lastUserInfo;
    /**
     * History entry matched in handleAccountSwitch, handed to AccountManager when the switch
     * result arrives.
     */
    private UserInfoData switchAccountInfo;
    private TextView protocolText;
    /**
     * These fields are static, so every instance shares the texts; onCreate rewrites all three
     * each time, and setupProtocolText locates the two titles inside fullContentText with indexOf.
     */
    private static String userAgreeText;
    private static String privacyPolicyText;
    private static String fullContentText;
    /**
     * Passed to the protocol screen as AGREE_BEFORE_ENTER, telling it whether the checkbox was
     * checked when the screen was opened.
     */
    private int agreeStatusChecked = 1;
    private int agreeStatusUnchecked = 2;
    /**
     * Shared static log source. onCreate may take it from the arguments, navigateToProtocol
     * overwrites it with the link that opened the protocol screen, and onViewCreated logs it in
     * the show event and then resets it to empty.
     */
    public static String source = "";
    /**
     * Protocol type codes read by navigateToProtocol; any other value, such as the 0 passed by
     * onFastLoginClick, means both documents.
     */
    private int userProtocolType = 3;
    private int privacyPolicyType = 4;
    private ImageView logoImage;
    private ImageView closeImage;
    private ImageView backImage;

    /**
     * Reads the arguments, builds the protocol sentence and prepares the login-method list before
     * any view exists. sortLoginTypes must run before loadLoginTypes because it reorders the
     * shared AccountGlobals.sort list that loadLoginTypes reads.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            needShowBack = getArguments().getBoolean(IS_NEED_SHOU_BACK, false);
            // An empty or missing source argument leaves the static source unchanged.
            if (!TextUtils.isEmpty(getArguments().getString("source"))) {
                source = getArguments().getString("source");
            }
        }
        userAgreeText = getStringById(R.string.gsdk_account_user_agree);
        privacyPolicyText = getStringById(R.string.gsdk_account_privacy_policy);
        // The age-confirmation variant formats the age limit into the sentence; the other variant
        // has no placeholder.
        if (AgeGateNoUIManager.getShouldShowAgeConfirmInfo()) {
            int ageLimit = AgeGateNoUIManager.getAgeLimitWithDefaultStrategy();
            fullContentText = getContext().getResources().getString(R.string.gsdk_account_full_content, String.valueOf(ageLimit));
        } else {
            fullContentText = getContext().getResources().getString(R.string.gsdk_account_full_content_without_age);
        }
        fullContentText += "\u200B";
        sortLoginTypes();
        loginTypes = loadLoginTypes();
        // The same canShowVisitor check is repeated in onViewCreated to hide the fast-login
        // button.
        boolean showVisitor = ((ISecureService) ModuleManager.INSTANCE.getService(ISecureService.class)).canShowVisitor();
        loginTypeAdapter = new LoginMethodAdapter(this.loginTypes, showVisitor);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_login_main, container, false);
    }

    /**
     * Binds the views, then wires the ViewModels. Each observer here is tied to the view
     * lifecycle, so it stops when the view is destroyed. The ViewModels themselves belong to the
     * fragment, except the login and accept-policy LiveData, which belong to the activity.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setSourceToActivation("home");
        protocolText = view.findViewById(R.id.tv_content_protocol);
        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol);
        // Every change, including the programmatic ones from onResume and the accept-policy
        // observer, stores the state as a "true" or "false" string that isAgreeCached reads back.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpManager.put("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
            }
        });

        fastGameButton = view.findViewById(R.id.btn_fast_game);
        backImage = view.findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        if (needShowBack) {
            backImage.setVisibility(View.VISIBLE);
            // Right-to-left locales get the mirrored back arrow; if the app context or its
            // resources are null, the default drawable stays.
            if (LanguageChecker.getInstance().isRtlLanguage(Locale.getDefault().getLanguage())) {
                if (((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext() != null && ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources() != null) {
                    backImage.setImageDrawable(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
                }
            }
        } else {
            backImage.setVisibility(View.GONE);
        }
        logoImage = view.findViewById(R.id.img_logo);
        // The logo URL comes from cloud config; R.drawable.logo is handed to the loader as the
        // fallback image.
        String logoUrl = (String) ((ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class)).fetchValue("logo_url");
        ImageLoader.setNetworkImage(getActivity(), logoImage, logoUrl, R.drawable.logo);
        closeImage = view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        fastGameButton.setOnClickListener(this::onFastLoginClick);
        // Enlarges the checkbox's touch target so that taps near it also toggle it.
        expandTouchArea(agreeCheckBox);

        loginRecyclerView = view.findViewById(R.id.rv_login);
        // setHasFixedSize tells RecyclerView that adapter content changes do not change its own
        // size, so item updates skip a full relayout.
        loginRecyclerView.setHasFixedSize(true);
        loginRecyclerView.setAdapter(loginTypeAdapter);
        loginRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        updateVisitorLayout(((ISecureService) ModuleManager.INSTANCE.getService(ISecureService.class)).canShowVisitor());

        // setupProtocolText sets plain text now and attaches the link spans after the first
        // layout; observeAcceptPolicy needs the checkbox bound above.
        setupProtocolText();
        observeAcceptPolicy();
        loginAccountRepository = new LoginRepositoryImpl();
        loginViewModelFactory = new LoginViewModelFactory(loginAccountRepository);
        // This is the fragment-scoped instance, which starts the visitor login and the
        // visitor-status query; the activity-scoped LoginViewModel used elsewhere is a separate
        // instance.
        loginViewModel = ViewModelProviders
                .of(this, loginViewModelFactory)
                .get(LoginViewModel.class);
        loginViewModel.visitorLoginInfo().observe(getViewLifecycleOwner(), new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                onLoginResult(resource);
            }
        });
        historyViewModelFactory = new HistoryAccountViewModelFactory(new UserInfoRepositoryImpl());
        historyViewModel = ViewModelProviders.of(this, historyViewModelFactory).get(HistoryAccountViewModel.class);
        historyViewModel.queryHistoryAccounts().observe(getViewLifecycleOwner(), new Observer<Resource<List<UserInfoData>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<UserInfoData>> resource) {
                onHistoryAccounts(resource);
            }
        });

        // The query starts after its observer is registered; its results fill historyAccounts for
        // handleAccountSwitch.
        historyViewModel.startQueryHistoryData();
        // Second-login results from the history ViewModel are routed through onAutoLoginResult to
        // AccountManager.
        historyViewModel.secondLoginResult().observe(getViewLifecycleOwner(), new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                onAutoLoginResult(resource);
            }
        });

        // The show event carries the source captured in onCreate or set by navigateToProtocol;
        // clearing it afterwards keeps the next show event from reusing it.
        AccountLogger.sendLoginShow(0, "home", source);
        source = "";
        ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginType("home");
    }

    /**
     * Restores the checkbox from storage each time the fragment resumes, so it follows the stored
     * value rather than any state the view kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        agreeCheckBox.setChecked(isAgreeCached());
    }

    /**
     * Handles the visitor login started from the bind-reminder dialog. Error and rejected
     * responses are logged with the codes below and clear auto-login. A successful response is
     * published to the activity-scoped login LiveData, saved as the last login account and visitor
     * UUID, and timed against visitorLoginStartTime.
     */
    private void onLoginResult(Resource<UserInfoResponse> resource) {
        // Read once here; the reported duration is loginTime minus this value, so a start of 1000
        // ms and a result at 3500 ms give 2500 ms.
        long startTime = visitorLoginStartTime;
        // A detached fragment ignores the result, so nothing is logged or published.
        if (null == getContext() || getActivity() == null) {
            return;
        }
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            // A transport failure is always reported with code -3000; the server's own code goes
            // into the extra message only when a response body exists.
            case ERROR: {
                if (getActivity() != null && getActivity() instanceof LoginActivityCallback) {
                    ((LoginActivityCallback)getActivity()).hideLoading();
                }
                LoginErrorHelper.showNetworkErrorToast();
                SharedPrefsUtils.putBoolean("is_auto_login", false, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                if (resource.data != null) {
                    AccountLogger.sendLoginRes(String.valueOf(-3000),
                            resource.data.message,
                            PlatformUtils.getPlatformNameByUserType(1), "normal");
                    AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                            -3000, resource.data.message,
                            AccountLogger.combineExtraMsg(resource.data.code, resource.data.message),
                            resource.logId, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                    LoginMonitor2.visitorLoginFailMonitor(-3000, resource.data.message, "login_error");
                } else {
                    AccountLogger.sendLoginRes(String.valueOf(-3000),
                            resource.message,
                            PlatformUtils.getPlatformNameByUserType(1), "normal");
                    AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                            -3000, resource.message,
                            AccountLogger.combineExtraMsg(-3000, resource.message),
                            resource.logId, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                    LoginMonitor2.visitorLoginFailMonitor(-3000, resource.message, "login_error");
                }
                break;
            }
            // SUCCESS only means a response arrived; isSuccess decides whether the login itself
            // was accepted.
            case SUCCESS: {
                UserInfoResponse data = resource.data;
                // A rejected body is logged with its server code and passed to onLoginFailed,
                // which may start the account switch; with no body at all, code -1 is logged and
                // nothing else follows.
                if (data == null || !data.isSuccess()) {
                    if (resource.data != null) {
                        AccountLogger.sendLoginRes(String.valueOf(resource.data.code),
                                resource.data.message,
                                PlatformUtils.getPlatformNameByUserType(1), "normal");
                        AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                                resource.data.code, resource.data.message,
                                null, resource.logId, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                        SharedPrefsUtils.putBoolean("is_auto_login", false, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                        onLoginFailed(resource.data);
                    } else {
                        AccountLogger.sendLoginRes(String.valueOf(-1),
                                resource.message,
                                PlatformUtils.getPlatformNameByUserType(1), "normal");
                        AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                                -1, resource.message,
                                null, resource.logId, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                    }
                    return;
                }
                long loginTime = System.currentTimeMillis();
                if (getActivity() == null) {
                    return;
                }
                AccountLogger.sendLoginRes(null, null,
                        PlatformUtils.getPlatformNameByUserType(1), "normal");
                // Publishes to the activity-scoped ViewModel, not to the fragment-scoped
                // loginViewModel field.
                ViewModelProviders.of(getActivity())
                        .get(LoginViewModel.class)
                        .getLoginLiveData()
                        .setValue(resource.data);
                UserInfoData userInfo = data.data;
                // multiBindStatus is copied into the global account config only when the response
                // carries user data.
                if (userInfo != null) {
                    AccountConfig.AccountGlobals.multiBindStatus = userInfo.multiBindStatus;
                }
                loginAccountRepository.saveLoginAccount(userInfo);
                UuidHelper.setLastLoginVisitorClientUUID(userInfo);
                SharedPrefsUtils.putBoolean("is_auto_login", true, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                // -1 is reported as the user id when the response had no user data.
                LoginMonitor2.visitorLoginSuccessMonitor(userInfo != null ? userInfo.userId : -1L, (loginTime - startTime));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Listens to the activity-scoped accept-policy flag and resumes whichever tap sent the user to
     * the protocol screen: the fast-login button when pendingProtocolClick is set, otherwise the
     * adapter item recorded with an authorization click. Without an activity, nothing is observed.
     */
    private void observeAcceptPolicy() {
        if (getActivity() == null) {
            return;
        }
        ViewModelProviders.of(getActivity())
                .get(LoginViewModel.class)
                .getAcceptPolicyLiveData()
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isAccept) {
                        // setChecked also triggers the checkbox listener, so the accept decision
                        // is persisted.
                        agreeCheckBox.setChecked(isAccept);
                        if (isAccept) {
                            if (pendingProtocolClick) {
                                onFastLoginClick(getView());
                            } else {
                                // Replays the adapter's recorded item only when the adapter marked
                                // an authorization click and stored a real position; -1 means no
                                // item.
                                if (null != loginTypeAdapter && loginTypeAdapter.isAuthClick() && loginTypeAdapter.getOnClickItem() != -1) {
                                    loginTypes.get(loginTypeAdapter.getOnClickItem()).onClickAction(getView(), loginTypeAdapter.getItemCount());
                                }
                            }
                        }
                        // 不论是否勾选了同意协议都要还原状态
                        pendingProtocolClick = false;
                        loginTypeAdapter.setAuthClick(false);
                        loginTypeAdapter.setOnClickItem(-1);
                    }
                });
    }

    /**
     * Reads the string written by the checkbox listener. The sentinel "null" means nothing has
     * been stored yet, so the age-gate default decides. Boolean.valueOf turns any value other than
     * "true" (ignoring case) into false.
     */
    private boolean isAgreeCached() {
        String isAgree = SpManager.get("Login", "key_cb_agree_protocol", "null");
        if ("null".equals(isAgree)) {
            return AgeGateNoUIManager.getCheckboxDefaultStatus();
        }
        return Boolean.valueOf(isAgree);
    }

    /**
     * Observes the visitor-status LiveData with the fragment itself, not its view, as the
     * lifecycle owner; a null LiveData means nothing is observed.
     */
    private void observeVisitorStatus(View view) {
        LiveData<Resource<VisitorStatusResponse>> visitorStatus = loginViewModel.getVisitorStatus();
        if (visitorStatus != null) {
            visitorStatus.observe(this, new Observer<Resource<VisitorStatusResponse>>() {
                @Override
                public void onChanged(@Nullable Resource<VisitorStatusResponse> resource) {
                    onVisitorStatusResult(resource);
                }
            });
        }
    }

    /**
     * Entry point for the visitor button, and for the replay from the accept-policy observer.
     */
    private void onFastLoginClick(View view) {
        // With the box checked: show loading, log the click, then let LogoutManager end any
        // current session. Only a successful logout leads on to the visitor-status query; a
        // failure just hides loading.
        if (agreeCheckBox.isChecked()) {
            if (getActivity() != null && getActivity() instanceof LoginActivityCallback) {
                ((LoginActivityCallback)getActivity()).showLoading();
            }
            AccountLogger.sendLoginClick(1, false);
            LogoutManager.judgeLogout(new LogoutManager.LogoutCallback() {
                @Override
                public void logoutSuccess() {
                    observeVisitorStatus(view);
                }

                @Override
                public void logoutFailed() {
                    if (getActivity() != null && getActivity() instanceof LoginActivityCallback) {
                        ((LoginActivityCallback)getActivity()).hideLoading();
                    }
                }
            });
        } else {
            // Unchecked: remember the tap and open the protocol screen with both documents and the
            // unchecked status; type 0 makes navigateToProtocol record the combined source.
            pendingProtocolClick = true;
            ICloudService cloudService = (ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class);
            ProtocolInfo protocolInfo1 = new ProtocolInfo();
            // Quotation marks are stripped from the texts before they are used as protocol titles.
            protocolInfo1.protocolTitle = userAgreeText.replace("\"", "");
            protocolInfo1.protocolUrl = cloudService.userProtocolUrl();
            ProtocolInfo protocolInfo2 = new ProtocolInfo();
            protocolInfo2.protocolTitle = privacyPolicyText.replace("\"", "");
            protocolInfo2.protocolUrl = cloudService.privatePolicyUrl();
            ArrayList<ProtocolInfo> infos = new ArrayList<>();
            infos.add(protocolInfo1);
            infos.add(protocolInfo2);
            navigateToProtocol(view, infos, agreeStatusUnchecked, 0);
        }

    }

    /**
     * Posting defers the work until after layout, when getHitRect returns real bounds. The rect
     * grows by 50 px up and down and by 100 px left and right, in raw pixels; for example, a hit
     * rect of (10, 20, 60, 70) becomes (-90, -30, 160, 120). A parent keeps a single
     * TouchDelegate, so this replaces any delegate the parent already had.
     */
    private static void expandTouchArea(final View view) {
        view.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= 50;
            rect.bottom += 50;
            rect.left -= 100;
            rect.right += 100;
            TouchDelegate touchDelegate = new TouchDelegate(rect, view);
            if (view.getParent() instanceof View) {
                ((View)view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Shows at most four entries. A list of up to four is used as is; a longer list keeps its
     * first three types plus a More entry, so six configured types become three plus More.
     */
    private List<LoginMethodItem> loadLoginTypes() {
        if (AccountConfig.AccountGlobals.sort != null && AccountConfig.AccountGlobals.sort.size() > 0) {
            List<String> mainLoginType =  AccountConfig.AccountGlobals.sort;
            if (mainLoginType.size() <= 4) {
                return PlatformUtils.getLoginTypes(mainLoginType);
            } else {
                // keep the first three types and put the rest behind "More"
                mainLoginType = mainLoginType.subList(0, 3);
                List<LoginMethodItem> sortInfo = PlatformUtils.getLoginTypes(mainLoginType);
                sortInfo.add(LoginMethodItem.More);
                return sortInfo;
            }
        }
        // Reached with a null or empty sort list, which is passed to PlatformUtils unchanged.
        return PlatformUtils.getLoginTypes(AccountConfig.AccountGlobals.sort);
    }
    /**
     * Sets the plain sentence first. After the first layout, when the view's width and line count
     * are known, it rebuilds the text with manual line breaks and attaches two link spans, one per
     * title.
     */
    private void setupProtocolText() {
        protocolText.setText(fullContentText);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps tapped links from showing a coloured selection background.
        protocolText.setHighlightColor(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext()
                .getResources().getColor(android.R.color.transparent));
        protocolText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the rebuild runs only once; the setText at the end would
                // otherwise trigger another layout pass into this listener.
                protocolText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final String fullText = fullContentText;
                StringBuilder sb = new StringBuilder();
                Paint paint = protocolText.getPaint();
                // The width available for text; each candidate line is measured against it with
                // the view's own Paint.
                float textWidth = protocolText.getWidth() - protocolText.getPaddingLeft() - protocolText.getPaddingRight();
                // Start and end offsets of each title in the original text. They are shifted below
                // as spaces are dropped or newlines inserted, so they keep pointing at the titles
                // in the rebuilt string.
                int aggrementindex1 = fullContentText.indexOf(userAgreeText);
                int aggrementindex2 = fullContentText.indexOf(userAgreeText) + userAgreeText.length();
                int aggrementindex3 = fullContentText.indexOf(privacyPolicyText);
                int aggrementindex4 = fullContentText.indexOf(privacyPolicyText) + privacyPolicyText.length();
                //判断字符串是是否大于1行
                if (protocolText.getLineCount() > 1) {
                    // Rebuilds the text greedily: begin marks the start of the current line, and
                    // each character is kept while the line up to and including it still fits.
                    int begin = 0;
                    for (int i = 0; i < fullText.length(); i++) {
                        char codePoint = fullText.charAt(i);
                        // if 开头的是空行且codePoint为空格，则跳过空格
                        if (begin == i && codePoint == ' ') {
                            // A space at the start of a line is dropped, so every offset after it
                            // moves back by one; for example, a title starting at 40 starts at 39
                            // once the space at 20 is skipped.
                            ++begin;
                            //当前 分割出来的字符串 中的index都往后移动1位
                            aggrementindex1 = aggrementindex1 <= i ? aggrementindex1 : aggrementindex1 - 1;
                            aggrementindex2 = aggrementindex2 <= i ? aggrementindex2 : aggrementindex2 - 1;
                            aggrementindex3 = aggrementindex3 <= i ? aggrementindex3 : aggrementindex3 - 1;
                            aggrementindex4 = aggrementindex4 <= i ? aggrementindex4 : aggrementindex4 - 1;
                        } else {
                            // Measures the whole current line, including the new character.
                            String str = fullText.substring(begin, i + 1);
                            float width = paint.measureText(String.valueOf(str));
                            if (width <= textWidth) {
                                sb.append(codePoint);
                            } else {
                                // Overflow: the next line starts at this character and a newline
                                // is inserted before it. Offsets at or after i move forward by one
                                // to account for that newline.
                                begin = i;
                                sb.append("\n");
                                aggrementindex1 = aggrementindex1 > (begin - 1) ? aggrementindex1 + 1 : aggrementindex1;
                                aggrementindex2 = aggrementindex2 > (begin - 1) ? aggrementindex2 + 1 : aggrementindex2;
                                aggrementindex3 = aggrementindex3 > (begin - 1) ? aggrementindex3 + 1 : aggrementindex3;
                                aggrementindex4 = aggrementindex4 > (begin - 1) ? aggrementindex4 + 1 : aggrementindex4;
                                // Retries the same character on the new line, where the branch
                                // above drops it if it is a space. For example, if only ten
                                // characters fit, i = 10 overflows, a newline is added, and i = 10
                                // is measured again as the first character of the next line.
                                --i;
                            }
                        }
                    }
                } else {
                    // Single-line text is used unchanged, with the original offsets.
                    sb.append(fullContentText);
                }
                Spannable textSpan = Spannable.Factory.getInstance().newSpannable(sb.toString());
                ICloudService cloudService = (ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class);
                ProtocolInfo protocolInfo1 = new ProtocolInfo();
                protocolInfo1.protocolTitle = userAgreeText.replace("\"", "");
                protocolInfo1.protocolUrl = cloudService.userProtocolUrl();
                ArrayList<ProtocolInfo> infos = new ArrayList<>();
                infos.add(protocolInfo1);
                // Each link reads the checkbox when tapped, so the protocol screen gets the agree
                // status at tap time rather than at layout time.
                textSpan.setSpan(new LinkClickSpan(view -> navigateToProtocol(view, infos,
                        agreeCheckBox.isChecked() ? agreeStatusChecked : agreeStatusUnchecked, userProtocolType),
                        getResources().getColor(R.color.gsdk_account_color_999)
                ), aggrementindex1, aggrementindex2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ProtocolInfo protocolInfo2 = new ProtocolInfo();
                protocolInfo2.protocolTitle = privacyPolicyText.replace("\"", "");
                protocolInfo2.protocolUrl = cloudService.privatePolicyUrl();
                ArrayList<ProtocolInfo> infos1 = new ArrayList<>();
                infos1.add(protocolInfo2);
                // The privacy link follows the same pattern with privacyPolicyType, so the source
                // becomes "privacy_policy".
                textSpan.setSpan(new LinkClickSpan(view -> navigateToProtocol(view, infos1,
                        agreeCheckBox.isChecked() ? agreeStatusChecked : agreeStatusUnchecked, privacyPolicyType),
                        getResources().getColor(R.color.gsdk_account_color_999)
                ), aggrementindex3, aggrementindex4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                protocolText.setText(textSpan);
            }
        });
    }


    /**
     * Records the log source for the tapped link, packs the protocol list and the agree status for
     * the protocol screen, and navigates only while the current destination is the main login
     * screen, so a second call after navigation does nothing.
     */
    private void navigateToProtocol(View view, ArrayList<ProtocolInfo> protocolInfo, int agreeBeforeEnter, int protocolType) {
        if (protocolType == privacyPolicyType) {
            source = "privacy_policy";
        } else if (protocolType == userProtocolType) {
            source = "user_protocol";
        } else {
            source = "user_protocol_privacy_policy";
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocolInfo);
        bundle.putInt(CommonConstants.AGREE_BEFORE_ENTER, agreeBeforeEnter);
        // The source is updated even when the activity is gone or finishing and no navigation
        // happens.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        NavController navigation = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));
        if (navigation != null) {
            NavDestination navDestination = navigation.getCurrentDestination();
            if (navDestination != null && navDestination.getId() == R.id.main) {
                navigation.navigate(R.id.action_login_main_to_protocol, bundle);
            }
        }
    }

    /**
     * Splits rejected logins. Code -1007 goes to handleAccountSwitch, which reports its own
     * outcome. Any other code is sent to the monitor and published unchanged to the
     * activity-scoped login LiveData.
     */
    private void onLoginFailed(UserInfoResponse loginInfo) {
        if (null == loginInfo) {
            return;
        }
        switch (loginInfo.code) {
            case -1007: { // visitor already bound to another account
                handleAccountSwitch(loginInfo);
                break;
            }
            default: {
                if (loginInfo != null) {
                    LoginMonitor2.visitorLoginFailMonitor(((UserInfoResponse) loginInfo).code,
                            ((UserInfoResponse) loginInfo).message, "login_error");
                }
                break;
            }

        }

        // Repeats the -1007 check so that the switch path never publishes the failure.
        if (loginInfo.code != -1007 && getActivity() != null && !getActivity().isFinishing()) {
            LoginViewModel loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
            loginViewModel.getLoginLiveData().setValue(loginInfo);
        }
    }

    /**
     * Resolves a visitor bound to another account. A history account with the same userId is
     * switched to by its ttUserId, stopping at the first match; otherwise the bound account's
     * platform is authorized from scratch. Each path reports its own monitor tag. An empty
     * history, for example before the history query returns, always takes the authorize path.
     */
    private void handleAccountSwitch(UserInfoResponse loginInfo) {
        UserInfoData userInfo = loginInfo.data;
        if (null == userInfo) {
            return;
        }

        // Kept for onAutoLoginResult, which needs the bound account's userType.
        lastUserInfo = userInfo;
        if (null != historyAccounts && historyAccounts.size() > 0) {
            for (Object account : historyAccounts) {
                if (account instanceof UserInfoData && ((UserInfoData) account).userId == userInfo.userId) {
                    switchAccountInfo = (UserInfoData) account;
                    ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginWay(PlatformUtils.getPlatformNameByUserType(switchAccountInfo.userType));
                    AccountLogger.sendLogin(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginWay(),
                            0, "",
                            false, "",
                            ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                    SwitchAccountHelper.startSwithAccount(((UserInfoData) account).ttUserId,
                            new SwitchAccountHelper.SwitchAccountCallback() {
                        @Override
                        public void onResult(Resource<TTSwitchAccountResponse> resource) {
                            onSwitchAccountResult(resource);
                        }
                    });
                    if (loginInfo != null) {
                        LoginMonitor2.visitorLoginFailMonitor(((UserInfoResponse) loginInfo).code,
                                ((UserInfoResponse) loginInfo).message, "switch_login");
                    }
                    return;
                }
            }
        }

        authorizeAccount(userInfo);
        if (loginInfo != null) {
            LoginMonitor2.visitorLoginFailMonitor(((UserInfoResponse) loginInfo).code,
                    ((UserInfoResponse) loginInfo).message, "auth_login");
        }
    }

    /**
     * A null result, or one with null or empty data, leaves the previous list in place; a
     * non-empty result replaces the list entirely.
     */
    private void onHistoryAccounts(Resource<List<UserInfoData>> resource) {
        if (null == resource) {
            return;
        }
        if (resource.data != null && !resource.data.isEmpty()) {
            historyAccounts.clear();
            historyAccounts.addAll(resource.data);
        }
    }

    /**
     * Hands the switch result, the history ViewModel and the matched history entry to
     * AccountManager.
     */
    private void onSwitchAccountResult(Resource<TTSwitchAccountResponse> resource) {
        AccountManager.getInstance().switchAccountResult(getActivity(), resource, historyViewModel, switchAccountInfo);
    }

    /**
     * Hands the second-login result to AccountManager, with the history accounts and the userType
     * of the last bound account set by handleAccountSwitch.
     */
    private void onAutoLoginResult(Resource<UserInfoResponse> resource) {
        AccountManager.getInstance().autoLoginResult(this, resource, historyAccounts, lastUserInfo.userType, "normal");
    }

    /**
     * Logs a login attempt for the bound account's platform, then runs that platform's
     * authorization. Both callbacks publish to the LoginActivity-scoped login LiveData, so the
     * fragment must be hosted in LoginActivity; a callback that arrives after detachment is
     * ignored. Failures are wrapped in a new UserInfoResponse that carries only the code and
     * message.
     */
    private void authorizeAccount(UserInfoData userInfo) {
        AccountLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                0, "",
                false, "",
                ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
        AuthorizeServiceProvider.provideAuthorizeService().authorize(
                (Activity)getContext(),
                PlatformUtils.getPlatformByUserType(userInfo.userType),
                new LoginMethodItem.AuthorizeListener() {
                    @Override
                    public void onSuccess(UserInfoResponse data) {
                        if (getContext() == null) {
                            return;
                        }
                        ViewModelProviders.of((LoginActivity) LoginMainFragment.this.getContext())
                                .get(LoginViewModel.class)
                                .getLoginLiveData()
                                .setValue(data);
                        // Success turns auto-login on; onFailed below turns it off.
                        SharedPrefsUtils.putBoolean("is_auto_login", true, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                    }

                    @Override
                    public void onFailed(int code, String message, String extraMsg) {
                        if (getContext() == null) {
                            return;
                        }
                        UserInfoResponse data = new UserInfoResponse();
                        data.code = code;
                        data.message = message;
                        ViewModelProviders.of((LoginActivity) LoginMainFragment.this.getContext())
                                .get(LoginViewModel.class)
                                .getLoginLiveData()
                                .setValue(data);
                        SharedPrefsUtils.putBoolean("is_auto_login", false, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                    }
                },
                "normal");
    }

    /**
     * Back pops the navigation stack, catching the exception findNavController throws when the
     * view has no NavController, then logs "back". Close finishes the activity unless it is
     * already finishing, then logs "quit".
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_back) {
            try {
                Navigation.findNavController(v).navigateUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AccountLogger.sendLoginShowClose("back", "home");

        } else if (i == R.id.img_close) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            AccountLogger.sendLoginShowClose("quit", "home");

        }
    }

    /**
     * Returns the same text as getString(id), as a new String.
     */
    private String getStringById(int id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(id));
        return buffer.toString();
    }

    /**
     * When visitors are not allowed, the fast-login button is hidden and the method list gets 30
     * dp of top padding; when they are allowed, the layout is left as inflated.
     */
    private void updateVisitorLayout(boolean showVisitor) {
        if(!showVisitor) {
            loginRecyclerView.setPadding(0, DensityUtils.dp2px(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), 30f), 0, 0);
            fastGameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Decides what follows a visitor-status query. A code-0 answer with bindStatus set becomes a
     * synthetic -1007 failure for onLoginFailed, and an unbound visitor sees the bind-reminder
     * dialog. Any other code, or a transport error, hides loading, clears auto-login and shows a
     * toast.
     */
    private void onVisitorStatusResult(Resource<VisitorStatusResponse> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS: {
                VisitorStatusResponse data = resource.data;
                if (null != data && data.code == 0) {
                    VisitorStatusInfo visitorStatusInfo = data.data;
                    if (visitorStatusInfo != null) {
                        if (visitorStatusInfo.bindStatus) {
                            SharedPrefsUtils.putBoolean("is_auto_login", false, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                            // 之前绑定过，自动绑定登录
                            UserInfoResponse statusResult = new UserInfoResponse();
                            // The synthetic response carries the bound user id and type, which are
                            // what handleAccountSwitch and authorizeAccount read from it; for
                            // example, bindUserId "42" becomes userId 42L.
                            statusResult.code = -1007;
                            statusResult.message =  data.message;
                            UserInfoData userInfoData = new UserInfoData();
                            userInfoData.userId = Long.parseLong(visitorStatusInfo.bindUserId);
                            userInfoData.userType = visitorStatusInfo.bindType;
                            statusResult.data = userInfoData;
                            onLoginFailed(statusResult);
                        } else { // 未绑定，提醒，游客登录
                            if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoginActivityCallback) {
                                ((LoginActivityCallback)getActivity()).hideLoading();
                            }
                            ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginWay(PlatformUtils.getPlatformNameByUserType(1));
                            AccountLogger.sendLogin(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginWay(),
                                    0, "",
                                    false, "",
                                    ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                            // Loading is hidden before the dialog appears; each button ends with
                            // its own logging, and the enter button turns loading back on.
                            TipsBindAccountDialog.create(getActivity(), new TipsBindAccountDialog.TipsBindAccountCallback() {

                                @Override
                                public void onBind() {
                                    String cancel =  ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getString(R.string.gsdk_account_visitor_login_cancel);
                                    AccountLogger.sendGuestContinue(0, 0L);
                                    AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1),
                                            String.valueOf(-100021), -100021, cancel,
                                            AccountLogger.combineExtraMsg(-2, cancel),
                                            null, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());
                                    if (getActivity() != null && getActivity() instanceof LoginActivityCallback) {
                                        ((LoginActivityCallback)getActivity()).hideLoading();
                                    }
                                }

                                @Override
                                public void onEnter() {
                                    AccountLogger.sendGuestContinue(1, 0L);
                                    ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setLoginWay(PlatformUtils.getPlatformNameByUserType(1));
                                    if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoginActivityCallback) {
                                        ((LoginActivityCallback)getActivity()).showLoading();
                                    }
                                    if (loginViewModel != null) {
                                        visitorLoginStartTime = System.currentTimeMillis();
                                        loginViewModel.startVisitorLogin(false);
                                    }
                                }
                            }).showDialog();
                        }
                    }
                } else {
                    // Non-zero code or missing body: the server message is shown as a toast only
                    // when one is present.
                    if (getActivity() != null && getActivity() instanceof LoginActivityCallback) {
                        ((LoginActivityCallback)getActivity()).hideLoading();
                    }
                    SharedPrefsUtils.putBoolean("is_auto_login", false, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                    if (data != null && !TextUtils.isEmpty(data.message)) {
                        ToastUtils.showToast(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), data.message);
                    }
                    if (data != null) {
                        LoginMonitor2.visitorLoginFailMonitor(((VisitorStatusResponse) data).code, ((VisitorStatusResponse) data).message, "");
                    }

                }
            }
            break;
            case ERROR: {
                if (getActivity() != null && getActivity() instanceof LoginActivityCallback) {
                    ((LoginActivityCallback)getActivity()).hideLoading();
                }
                // A certificate-date error gets its own message, and every other error shows the
                // generic network toast; both cases clear auto-login and report -3000.
                if (resource != null && StringUtils.isCertDateInvalid(((Resource<VisitorStatusResponse>) resource).message)) {
                    String msg = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                    ToastUtils.showToast(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), msg);
                }else {
                    LoginErrorHelper.showNetworkErrorToast();
                }
                SharedPrefsUtils.putBoolean("is_auto_login", false, ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext());
                LoginMonitor2.visitorLoginFailMonitor(-3000, ((Resource<VisitorStatusResponse>) resource).message, "login_error");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reorders the shared AccountGlobals.sort list in place so that the types named in the cloud
     * "login_list" come first, in cloud order, while the rest keep their relative order. With
     * distinct cloud entries, local [a, b, c, d] and cloud [c, x, a] yield [c, a, b, d]; x is not
     * local and is ignored. An empty local list leaves the order unchanged.
     */
    private void sortLoginTypes() {
        List<String> mainLoginType =  AccountConfig.AccountGlobals.sort;
        List<Integer> list = (List<Integer>) ((ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class)).fetchValue("login_list");
        List<String> cloudLoginType =  new ArrayList<>();
        List<String> localLoginType = mainLoginType;
        // Without a cloud list nothing changes, and the local order is used as is.
        if (list == null) return;
        if (localLoginType != null) {
            if (localLoginType.size() > 0 ) {
                final Iterator iterator = list.iterator();

                while(iterator.hasNext()) {
                    Integer loginTypeNumber =  (Integer) iterator.next();
                    String loginType =  PlatformUtils.getPlatformNameByUserType(loginTypeNumber);
                    //遍历替换
                    if(localLoginType.contains(loginType)) {
                        // Only types present locally are kept, so every entry of cloudLoginType is
                        // found again below.
                        cloudLoginType.add(PlatformUtils.getPlatformNameByUserType(loginTypeNumber.intValue()));
                    }
                }
            }

        }

        String str;
        if (localLoginType != null && !localLoginType.isEmpty()) {
            // Moving entry i to position i keeps earlier moves in place: with distinct cloud
            // entries, positions before i already hold the first i cloud types.
            for(int i = 0; i < cloudLoginType.size(); ++i) {
                str = (String)cloudLoginType.get(i);
                if (localLoginType.contains(str)) {
                    int index = localLoginType.indexOf(str);
                    String localStr = (String)localLoginType.remove(index);
                    localLoginType.add(i, localStr);
                }
            }

            // Assigns the same list object back; no new list is created.
            AccountConfig.AccountGlobals.sort = (List<String>) localLoginType;
        }
    }
}
