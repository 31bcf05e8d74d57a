/*
 * Lists the login methods beyond the first few in the configured order, and lets the user go back
 * or close the login screen. The list is built once in onCreate from AccountConfig's sort order
 * and handed to the adapter, which the RecyclerView uses once the view exists. The fragment
 * observes the activity-scoped policy-acceptance LiveData so that a method tapped before the
 * policy was accepted is replayed once acceptance arrives. Showing the screen sets the config
 * service's source and login type to more_options and logs the show with the caller's source.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

import account.base.LanguageChecker;
import account.tt_sdk_account.AccountConfig;
import account.tt_sdk_account.LoginMethodItem;
import account.tt_sdk_account.LoginMoreAdapter;
import account.tt_sdk_account.LoginViewModel;
import account.tt_sdk_account.AccountLogger;
import account.tt_sdk_account.PlatformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 更多登录方式 Fragment
 */
public class LoginMoreFragment extends Fragment implements View.OnClickListener {

    private List<LoginMethodItem> loginTypeItems;
    private LoginMoreAdapter loginTypeAdapter;
    private ImageView backButton;
    private ImageView closeButton;
    /**
     * Taken from the source argument. It stays "" when the argument is missing or empty, and is
     * cleared after the first show log.
     */
    private String source = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments() && !TextUtils.isEmpty(getArguments().getString("source"))) {
            source = getArguments().getString("source");
        }
        loginTypeItems = loadLoginTypes();
        loginTypeAdapter = new LoginMoreAdapter(loginTypeItems);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_more, container, false);
        backButton = view.findViewById(R.id.iv_back_btn);
        // In a right-to-left language the back icon is swapped. This needs a non-null app context
        // and resources.
        if (LanguageChecker.getInstance().isRtlLanguage(Locale.getDefault().getLanguage()) && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() != null) {
            backButton.setImageDrawable(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
        }
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation("more_options");

        RecyclerView recyclerView = view.findViewById(R.id.rv_login_more);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(loginTypeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AccountLogger.sendLoginMoreClick(0);
        observeAcceptPolicy();

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        //设置loginType
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("more_options");
        AccountLogger.sendLoginShow(0, "more_options", source);
        // 用过清空
        source = "";
    }

    private List<LoginMethodItem> loadLoginTypes() {
        List<LoginMethodItem> loginTypes = new ArrayList<>();
        // The list is built only when more than 4 entries exist, and it starts at index 3. For
        // example, 6 names give the items at indices 3, 4 and 5, while 4 or fewer give an empty
        // list.
        if (AccountConfig.AccountGlobals.sort != null && AccountConfig.AccountGlobals.sort.size() > 4) {
            List<String> sort = AccountConfig.AccountGlobals.sort;
            loginTypes = PlatformUtils.getLoginTypes(sort.subList(3, sort.size()));
        }
        return loginTypes;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_back_btn) {

            // findNavController throws when the view has no NavController. The exception is
            // swallowed so that the back click is still logged.
            try {
                NavController navController = Navigation.findNavController(v);
                navController.navigateUp();
            } catch (Exception ignored) {
            }
            AccountLogger.sendLoginShowClose("back", "more_options");
        } else if (viewId == R.id.img_close) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            AccountLogger.sendLoginShowClose("quit", "more_options");
        }
    }

    private void observeAcceptPolicy(){
        if (getActivity() == null) {
            return;
        }
        // The LiveData is shared through the activity-scoped view model but observed with this
        // fragment's lifecycle.
        ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getAcceptPolicyLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                //同意之后 点击事件处理
                if (aBoolean && loginTypeAdapter != null && loginTypeAdapter.isAuthClick() && loginTypeAdapter.getOnClickItem() != -1) {
                    loginTypeItems.get(loginTypeAdapter.getOnClickItem()).onClickAction(getView(), loginTypeAdapter.getItemCount());//点击
                }
                //重置点击的item
                loginTypeAdapter.setAuthClick(false);
                loginTypeAdapter.setOnClickItem(-1);
            }
        });
    }

}
