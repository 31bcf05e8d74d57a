/*
 * Shows one or two agreement documents in an embedded web view and records whether the user
 * accepts them. onCreate reads the protocol list and show type from the arguments, initViews
 * builds the web view and wires the accept and decline buttons, and onViewCreated then labels the
 * radios and loads the first URL, so the views must exist before showProtocols runs. The decision
 * is written to the activity-scoped LoginViewModel and to persistent storage before the fragment
 * navigates back. Checking the first radio more than five times shows a line with the device id,
 * user id and SDK version.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.just.agentweb.AgentWeb;

import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.LoginViewModel;
import account.tt_sdk_account.ProtocolInfo;
import account.tt_sdk_account.SpManager;
import account.tt_sdk_common.CommonConstants;
import account.wrapper.common_business.applog_global.AppLogInfo;

import java.util.ArrayList;
import java.util.List;

public class ProtocolFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Starts as an empty list. It becomes null when the arguments have no "protocol_info" entry,
     * and both showProtocols and onCheckedChanged handle that case.
     */
    private List<ProtocolInfo> protocolList = new ArrayList<>();
    private ImageView closeButton;
    private RadioGroup protocolRadioGroup;
    private RadioButton firstProtocolRadio;
    private RadioButton secondProtocolRadio;
    private View countersignLayout;
    /**
     * A show type and a list size of this value both mean a single protocol. With one protocol,
     * the second radio and the countersign area are hidden.
     */
    public static final int ONLY_ONE_ITEM = 1;

    /**
     * This is the prepared web view from initViews, and each go call on it loads a URL into the
     * same view. agentWeb keeps only the instance returned by the first load in showProtocols.
     */
    private AgentWeb.PreAgentWeb agentWebBuilder;
    private AgentWeb agentWeb;

    private TextView didTipView;
    /**
     * Counts how many times the first radio becomes checked. The count goes back to 0 once it
     * passes MAX_CLICK_COUNT, so the device info appears on the sixth check and on every sixth
     * check after that.
     */
    private int clickCount;
    public static final int MAX_CLICK_COUNT = 5;

    /**
     * Stays -1 when no arguments were given, so the single-item branch in onCreate does not run.
     */
    private int showType = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            protocolList = (List<ProtocolInfo>) getArguments().getSerializable("protocol_info");
            showType = getArguments().getInt(CommonConstants.KEY_PROTOCOL_SHOW_TYPE);
        }

        //登录协议展示埋点
        AccountLogger.sendAgreementShow();

        // With the single-item show type, the agreement-success event is sent as soon as the
        // fragment is created, before any button is pressed.
        if (showType == ONLY_ONE_ITEM) {
            //登录协议确认按钮点击埋点
            AccountLogger.sendAgreementSuccess();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protocol, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        //初始化协议展示WebView
        FrameLayout webViewParent = rootView.findViewById(R.id.webview_parent);
        // The web settings and the SSL-aware client both come from the main internal service.
        // ready() only prepares the view, so nothing is shown until showProtocols calls go with a
        // URL.
        agentWebBuilder = AgentWeb.with(this)
                .setAgentWebParent(webViewParent, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setAgentWebWebSettings(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).generateWebSettings())
                .setWebViewClient(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).newSslWebViewClient())
                .closeWebViewClientHelper()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).createAgentWeb()
                .ready();


        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        countersignLayout = rootView.findViewById(R.id.ll_countersign);
        protocolRadioGroup = rootView.findViewById(R.id.rg);
        firstProtocolRadio = rootView.findViewById(R.id.rb_one);
        secondProtocolRadio = rootView.findViewById(R.id.rb_two);

        //添加监听器
        protocolRadioGroup.setOnCheckedChangeListener(this);

        //不同意
        Button unAcceptButton = rootView.findViewById(R.id.btn_disagree);
        //同意
        Button acceptButton = rootView.findViewById(R.id.btn_accept);

        // Declining sets the shared accept flag to false and stores "false" under
        // key_cb_agree_protocol. The activity check guards only the view model and the storage
        // write; navigating up happens even without an activity.
        unAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != getActivity()){
                    LoginViewModel viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                    viewModel.getAcceptPolicyLiveData().setValue(false);
                    //cb协议cb勾选状态sp存储 - key_cb_agree_protocol - false
                    SpManager.put("Login",
                            "key_cb_agree_protocol", "false");
                }
                Navigation.findNavController(v).navigateUp();

            }
        });
        // Accepting does the same as the decline handler with true and "true", and it also sends
        // the agreement-success event before leaving.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    LoginViewModel viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                    viewModel.getAcceptPolicyLiveData().setValue(true);
                    //cb协议cb勾选状态sp存储 - key_cb_agree_protocol - true
                    SpManager.put("Login",
                            "key_cb_agree_protocol", "true");
                }
                AccountLogger.sendAgreementSuccess();
                Navigation.findNavController(v).navigateUp();

            }
        });
    }

    /**
     * Only lists of one or two entries are displayed; a null, empty or longer list leaves the web
     * view without a URL. Example: with two entries A and B, the radios read A and B, the first
     * radio is checked and A's URL loads. With one entry C, C's URL loads, the second radio and
     * countersign area are hidden, and the first radio stays unchecked.
     */
    private void showProtocols(List<ProtocolInfo> protocolInfo) {
        if (protocolInfo != null && !protocolInfo.isEmpty()) {
            if (protocolInfo.size() == ONLY_ONE_ITEM) {
                ProtocolInfo item = protocolInfo.get(protocolInfo.size() - 1);
                agentWeb = agentWebBuilder.go(item.protocolUrl);
                firstProtocolRadio.setText(item.protocolTitle);
                secondProtocolRadio.setVisibility(View.GONE);
                countersignLayout.setVisibility(View.GONE);
                firstProtocolRadio.setChecked(false);
            } else if (protocolInfo.size() == 2) {
                ProtocolInfo item = protocolInfo.get(0);
                firstProtocolRadio.setChecked(true);
                firstProtocolRadio.setText(item.protocolTitle);

                ProtocolInfo item2 = protocolInfo.get(protocolInfo.size() - 1);
                secondProtocolRadio.setText(item2.protocolTitle);

                secondProtocolRadio.setVisibility(View.VISIBLE);

                agentWeb = agentWebBuilder.go(item.protocolUrl);

                countersignLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the radios and the prepared web view from initViews already
        // exist.
        showProtocols(protocolList);

        // The tip view stays null until this line runs, and showDeviceInfo skips a null view.
        didTipView = view.findViewById(R.id.tv_did_tip);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (R.id.rb_one == checkedId) {

            // Switches pages only when two protocols are listed. With one protocol, the page
            // loaded in showProtocols stays in place.
            if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                agentWebBuilder.go(protocolList.get(0).protocolUrl);
            }

            clickCount++;
            // When the count passes the limit, it is reset. The stored history accounts are then
            // observed for this fragment's lifecycle, and each update refreshes the tip with the
            // first account, or with none.
            if (clickCount > MAX_CLICK_COUNT) {
                clickCount = 0;
                ((IDatabaseService) ModuleManager.INSTANCE.getService(IDatabaseService.class)).getUserInfoDao().getHistoryAccount().observe(this, new Observer<List<UserInfoData>>() {
                    @Override
                    public void onChanged(@Nullable List<UserInfoData> userInfoData) {
                        UserInfoData current = null;
                        if (userInfoData != null && userInfoData.size() > 0) {
                            current = userInfoData.get(0);
                        }

                        showDeviceInfo(current, didTipView);
                    }
                });
            }

        } else if (R.id.rb_two == checkedId) {
            if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                // The second radio loads the last entry, which is the second protocol in the
                // two-item layout.
                agentWebBuilder.go(protocolList.get(protocolList.size() - 1).protocolUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            Navigation.findNavController(v).navigateUp();
        }

    }

    /**
     * Builds text of the form did:<device id>,uid:<user id>,sdkVersion:<version>, where uid is 0
     * when there is no history account. The SDK version getter used depends on whether the
     * international flavor is active. Any exception from the services is caught and printed, and
     * the tip is left unchanged.
     */
    private void showDeviceInfo(UserInfoData currentInfo, TextView dId) {
        try {

            String sdkVersion;
            if (FlavorUtilKt.isI18nFlavor()) {
                sdkVersion = ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getGlobalSdkVersion();
            } else {
                sdkVersion = ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getSdkVersion();
            }

            long uid = 0;

            if (currentInfo != null) {
                uid = currentInfo.userId;
            }

            String deviceInfo = String.format("did:%s,uid:%s,sdkVersion:%s", AppLogInfo.getDeviceId(), uid, sdkVersion);

            if (dId != null && !android.text.TextUtils.isEmpty(deviceInfo)) {
                dId.setVisibility(View.VISIBLE);
                dId.setText(deviceInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
