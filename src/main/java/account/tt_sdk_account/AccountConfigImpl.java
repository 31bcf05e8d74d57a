/*
 * Supplies the account SDK's configuration: the passport host, the context, fixed feature flags,
 * and factories for a network adapter, a monitor adapter, a verifier and a security initializer.
 * The network adapter builds an AuthorizeApi from a new retrofit instance for each request URL. It
 * converts AccountHeader lists to Header lists with toNetworkParams, runs the call synchronously
 * and turns the SsResponse back into an AccountResponse with toResponse. The monitor forwards
 * events to the main internal service's log and pushes device identity into the app-log globals.
 */
package account.tt_sdk_account;

import android.content.Context;

import account.base.NetworkErrorUtils;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import account.wrapper.common_business.applog_global.AppLogConfig;
import account.wrapper.common_business.applog_global.AppLogInfo;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.account.api.AuthorizeApi;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountConfigImpl implements AccountSdkConfig {

    private Context context;

    /**
     * The stored context is returned unchanged by getApplicationContext.
     */
    public AccountConfigImpl(Context context) {
        this.context = context;
    }

    @Override
    public String host() {
        return ChannelConstants.getHostToPassport();
    }

    @Override
    public Context getApplicationContext() {
        return this.context;
    }

    @Override
    public AccountNetwork getNetwork() {
        // Each call builds a fresh anonymous adapter that holds no state of its own.
        return new AccountNetwork() {
            @Override
            public AccountResponse executeGet(int i, String url, List<AccountHeader> list) throws Exception {
                // Sends the converted headers and passes null for the remaining optional slots;
                // execute() below runs the call on the calling thread and returns its response.
                Call retrofitCall = ((AuthorizeApi)((IRetrofitService)ModuleManager.INSTANCE.getService(IRetrofitService.class))
                        .createNewRetrofit(url).create(AuthorizeApi.class))
                        .ttAccountWithPassportGet(true, url, null, toNetworkParams(list),null);

                SsResponse<String> response = retrofitCall.execute();
                return toResponse(response);
            }

            @Override
            public AccountResponse executePost(int i, String url, Map<String, String> map, List<AccountHeader> list) throws Exception {
                // Same path as the GET, except the map is passed as the final argument after the
                // converted headers.
                Call retrofitCall = ((AuthorizeApi)((IRetrofitService)ModuleManager.INSTANCE.getService(IRetrofitService.class))
                        .createNewRetrofit(url).create(AuthorizeApi.class))
                        .ttAccountWithPassportPost(true, url, toNetworkParams(list),map);

                SsResponse<String> response = retrofitCall.execute();
                return toResponse(response);
            }

            @Override
            public AccountResponse postFile(int i, String url, Map<String, String> map, String formName, String fileName, List<AccountHeader> list) throws Exception {
                return null;
            }

            @Override
            public int checkResponseException(Context context, Throwable throwable) {
                // A throwable whose message NetworkErrorUtils classes as forbidden maps to
                // -100030; any other throwable, or null, yields 0.
                if (throwable != null && NetworkErrorUtils.isForbiddenError(throwable.getMessage())) {
                    return -100030;
                }
                return 0;
            }
        };
    }

    /**
     * Fixed capability flags: secure captcha off, multi-login supported, login info not saved, and
     * local test off further down.
     */
    @Override
    public boolean isSecureCaptchaEnabled() {
        return false;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return true;
    }

    @Override
    public boolean isSaveLoginInfo() {
        return false;
    }

    @Override
    public AccountMonitor getMonitor() {
        return new AccountMonitor() {
            @Override
            public void onEvent(String event, JSONObject jsonObject) {
                // The main internal service is looked up again on every event rather than cached.
                IMainInternalService mainService =
                        ModuleManager.INSTANCE.getService(IMainInternalService.class);
                mainService.sendLog(event, jsonObject);
            }

            @Override
            public void setAppLogInfo(long did, String device) {
                AppLogConfig.setDeviceId(did);
                AppLogInfo.setDevice(device);
            }
        };
    }

    @Override
    public VerifyDialogHandler getIBdTruing() {
        // Each call returns new instances of the verifier and of the security initializer.
        return new NoOpVerifier();
    }

    @Override
    public SecurityInitializer getISec() {
        return new DefaultSecurityInitializer();
    }

    @Override
    public boolean isLocalTest() {
        return false;
    }

    /**
     * Copies name and value pairs in order into new Header objects; expects a non-null list, and
     * an empty list yields an empty list.
     */
    private List<Header> toNetworkParams(List<AccountHeader> params ){
        List<Header> networkParams = new ArrayList<>();
        for (int i = 0;i<params.size();i++){
            networkParams.add(new Header(params.get(i).getName(),params.get(i).getValue()));
        }
        return networkParams;
    }

    /**
     * Returns null for a null response. Otherwise url and status come from raw(), defaulting to ""
     * and -1 when raw() is null. Null headers are skipped, and the body is cast to String.
     */
    private AccountResponse toResponse(SsResponse response) {
        AccountResponse accountResponse = null;
        if(response != null) {
            String url = "";
            int status = -1;
            if(response.raw() != null) {
                url = response.raw().getUrl();
                status = response.raw().getStatus();
            }
            List<AccountHeader> headers = new ArrayList<>();
            List<Header> h = response.headers();
            if(h != null && h.size() > 0) {
                for(Header header : h) {
                    if(header != null) {
                        headers.add(new AccountHeader(header.getName(), header.getValue()));
                    }
                }
            }
            accountResponse = new AccountResponse(url, status, headers, (String)response.body());
        }
        return accountResponse;
    }

}
