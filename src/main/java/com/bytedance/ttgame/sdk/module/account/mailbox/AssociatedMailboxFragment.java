/*
 * Links an email address to the current account. The user types an address, asks for a
 * verification code, types the code and confirms. Clicks go through onClick to the view model, and
 * results come back through two LiveData observers registered in onActivityCreated. Those
 * observers start a resend countdown, show toasts, report to LoginMonitor and, after a successful
 * bind, store a masked email on the cached user info. Views are looked up in onViewCreated, and
 * the view model, watchers and monitor are created in onActivityCreated, so both must run before
 * any click or text change uses them.
 */
package com.bytedance.ttgame.sdk.module.account.mailbox;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.LoginMonitor;
import account.tt_sdk_account.MailboxRepositoryImpl;
import account.tt_sdk_account.CaptchaCountDownTimer;
import account.tt_sdk_account.MailboxViewModel;
import account.tt_sdk_account.MailboxViewModelFactory;
import account.base.ToastUtils;
import account.tt_sdk_common.LoadingHost;

public class AssociatedMailboxFragment extends Fragment implements View.OnClickListener {

    private EditText emailInput;  //邮箱地址
    private EditText codeInput;   //验证码
    private TextView sendCodeView;  //发送验证码
    private ImageView clearEmailButton;
    private ImageView clearCodeButton;
    private Button confirmButton;
    private ImageView backButton;
    private ImageView closeButton;
    private MailboxViewModel viewModel;
    /**
     * Trimmed address captured when a code is requested, or at confirm time if none was captured
     * yet; after a successful bind it is masked by replaceUserName and stored on the user info.
     */
    private String email;
    /**
     * Stays null without arguments and becomes "" when the key is missing; TextUtils.isEmpty
     * treats both alike, and a non-empty value shows the back button and makes a successful bind
     * navigate to the user center.
     */
    private String source;
    /**
     * Replaced on each successful send; the old one is cancelled first and the current one in
     * onDestroy, so no stale timer keeps writing to sendCodeView.
     */
    private CaptchaCountDownTimer countDownTimer;
    private LoginMonitor monitor;
    /**
     * Snapshot taken in onViewCreated and used only for monitor user ids; when it is null the
     * failure reports use -1 as the id.
     */
    private TTUserInfo userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // The "" default means a missing key and missing arguments both end up as an empty
            // source.
            source = getArguments().getString("source", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_associated_mailbox, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailInput = view.findViewById(R.id.et_email);
        codeInput = view.findViewById(R.id.et_code);
        sendCodeView = view.findViewById(R.id.send_code);
        clearEmailButton = view.findViewById(R.id.img_clear_email);
        clearCodeButton = view.findViewById(R.id.img_clear_code);
        confirmButton = view.findViewById(R.id.btn_ok);
        backButton = view.findViewById(R.id.img_back);
        // With no source there is nothing to go back to, so the back button is hidden and its
        // listener is never reached.
        if (TextUtils.isEmpty(source)) {
            backButton.setVisibility(View.GONE);
        }
        clearEmailButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        userInfo = AccountManager.getInstance().getTTUserInfo();
        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers use the fragment as lifecycle owner, so results are delivered only while it is
        // started and stop after it is destroyed.
        viewModel = ViewModelProviders.of(this, MailboxViewModelFactory.getInstance(new MailboxRepositoryImpl())).get(MailboxViewModel.class);
        viewModel.sendEmailCodeResult().observe(this, userInfoResponseResource -> handleSendCodeResult(userInfoResponseResource));
        viewModel.bindEmailResult().observe(this, userInfoResponseResource -> handleBindEmailResult(userInfoResponseResource));
        // The watchers reference views found in onViewCreated, which runs before this callback.
        bindTextWatchers();
        monitor = new LoginMonitor();
    }

    /**
     * SUCCESS with code 0 starts the countdown; SUCCESS with another code shows the server message
     * and reports that code; ERROR shows the generic network toast and reports -3000. Any other
     * status, or SUCCESS with null data, does nothing.
     */
    private void handleSendCodeResult(Resource<UserInfoResponse> userInfoResponseResource) {
        if (userInfoResponseResource == null) return;
        switch (userInfoResponseResource.status) {
            case SUCCESS:
                UserInfoResponse response = userInfoResponseResource.data;
                if (response != null) {
                    if (response.code == 0) {
                        if (userInfo != null)
                            monitor.sendCodeSuccessMonitor(userInfo.getUserId());
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        // 60000 ms total with a 1000 ms tick gives 60 ticks before the timer
                        // finishes.
                        countDownTimer = new CaptchaCountDownTimer(sendCodeView, 60000, 1000);
                        countDownTimer.start();
                    } else {
                        ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),response.message);
                        if (userInfo != null)
                            monitor.sendCodeFailMonitor(userInfo.getUserId(), response.code, response.message);
                        else
                            monitor.sendCodeFailMonitor(-1, response.code, response.message);
                    }
                }
                break;
            case ERROR:
                showNetworkError();
                if (userInfo != null)
                    monitor.sendCodeFailMonitor(userInfo.getUserId(), -3000, userInfoResponseResource.message);
                else
                    monitor.sendCodeFailMonitor(-1, -3000, userInfoResponseResource.message);
                break;
            default:
                break;
        }
    }

    /**
     * Loading is hidden before the null check, so every delivered result clears the spinner shown
     * on confirm. Success re-reads the user info from AccountManager instead of the snapshot, and
     * the success report is sent only when that user info is non-null.
     */
    private void handleBindEmailResult(Resource<UserInfoResponse> userInfoResponseResource) {
        ((LoadingHost)getActivity()).hideLoading();
        if (userInfoResponseResource == null) return;
        switch (userInfoResponseResource.status) {
            case SUCCESS:
                UserInfoResponse response = userInfoResponseResource.data;
                if (response != null) {
                    if (response.code == 0) {
                        if (!TextUtils.isEmpty(source))
                            navigateToUserCenter();
                        TTUserInfo info = AccountManager.getInstance().getTTUserInfo();
                        if (info != null)
                            info.setEmail(replaceUserName(email));
                        if (info != null)
                            monitor.associateEmailSuccessMonitor(info.getUserId());
                    } else {
                        ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),response.message);
                        if (userInfo != null)
                            monitor.associateEmailFailMonitor(userInfo.getUserId(), response.code, response.message);
                        else
                            monitor.associateEmailFailMonitor(-1, response.code, response.message);
                    }
                }
                break;
            case ERROR:
                showNetworkError();
                if (userInfo != null)
                    monitor.associateEmailFailMonitor(userInfo.getUserId(), -3000, userInfoResponseResource.message);
                else
                    monitor.associateEmailFailMonitor(-1, -3000, userInfoResponseResource.message);
                break;
            default:
                break;
        }
    }

    private void bindTextWatchers() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw length, so whitespace alone counts as an address here, while
                // onClick trims before sending.
                if (s.length() == 0) {
                    sendCodeView.setClickable(false);
                    confirmButton.setEnabled(false);
                    clearEmailButton.setVisibility(View.GONE);
                } else {
                    sendCodeView.setClickable(true);
                    clearEmailButton.setVisibility(View.VISIBLE);
                    // Confirm is enabled only when both fields have text, and the code is trimmed
                    // first. For example, email "a" with code "  " leaves confirm disabled.
                    if (!TextUtils.isEmpty(codeInput.getText().toString().trim()))
                        confirmButton.setEnabled(true);
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    confirmButton.setEnabled(false);
                    clearCodeButton.setVisibility(View.GONE);
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(emailInput.getText().toString().trim()))
                        confirmButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_clear_email) {
            emailInput.setText("");
        } else if (v.getId() == R.id.img_clear_code) {
            codeInput.setText("");
        } else if (v.getId() == R.id.send_code) {
            // Stored in the field so that the confirm branch and the bind result reuse the address
            // the code was sent to.
            email = emailInput.getText().toString().trim();
            // An empty address is ignored silently, with no toast and no monitor event.
            if (!TextUtils.isEmpty(email)) {
                monitor.startSendCode();
                viewModel.startSendEmailCode(email);
            }
        } else if (v.getId() == R.id.img_back) {
            NavController controller = Navigation.findNavController(v);
            controller.navigateUp();
        } else if (v.getId() == R.id.btn_ok) {
            // Filled from the input only when no code was requested. Once set, later edits to the
            // email field do not change it.
            if (TextUtils.isEmpty(email))
                email = emailInput.getText().toString().trim();
            String verifyCode = codeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(verifyCode)) {
                monitor.startAssociateEmail();
                // The spinner is shown only for a live LoadingHost activity; handleBindEmailResult
                // hides it again.
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoadingHost)
                    ((LoadingHost) getActivity()).showLoading();
                // Only the code is passed; an empty code skips the request and shows no loading.
                viewModel.startBindEmail(verifyCode);
            }
        } else if (v.getId() == R.id.img_close) {
            // Close finishes the whole host activity, not just this screen.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    private void showNetworkError() {
        String error = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
        ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating sendCodeView after the fragment is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((LoadingHost) getActivity()).hideLoading();
        }
    }

    /**
     * Empties the fragment back stack, then navigates to user_center with popUpTo user_center
     * inclusive, so any earlier user_center entry is removed instead of being stacked twice. Any
     * exception is printed and swallowed, which leaves the current screen in place.
     */
    private void navigateToUserCenter() {
        try {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            NavOptions navOptions = new NavOptions.Builder()
                    .setPopUpTo(R.id.user_center, true).build();
            if (getActivity() != null && !getActivity().isFinishing()) {
                View navHostView = getActivity().findViewById(R.id.my_nav_host_fragment);
                NavController navController = Navigation.findNavController(navHostView);
                navController.navigate(R.id.user_center, null, navOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取邮箱@前的用户名：少于3位原样返回，否则保留前3位并追加***；没有@时返回空串
    public String replaceUserName(String email) {
        String res = "";
        int atIndex = email.indexOf("@");
        if (atIndex >= 0) {
            // "@x.com" yields an empty prefix, which is returned as "".
            String prefix = email.substring(0, email.indexOf("@"));
            if (prefix.length() < 3)
                res = prefix;
            else
                res = prefix.substring(0, 3) + "***";
        }
        return res;
    }
}
