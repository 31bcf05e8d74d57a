/*
 * Switches the signed-in account by user id through the BD account API and turns the listener
 * result into a Resource<TTSwitchAccountResponse>. Both callbacks wrap the response in
 * Resource.success. Callers tell them apart by message, "success" or "fail", and by
 * data.error_code. When errorInfo is null, ssCallback is not called.
 */
package account.tt_sdk_account;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;

import timber.log.Timber;

public class SwitchAccountHelper {
    
    public interface SwitchAccountCallback {
        void onResult(Resource<TTSwitchAccountResponse> ttSwitchAccountInfo);
    }
    
    public static void startSwithAccount(long userId, final SwitchAccountCallback ssCallback) {
        BDAccountApiFactory.createBDAccountApi(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext())
                .switchAuth(userId + "", new SwitchAccountListener() {
            @Override
            public void onSuccess(AccountErrorInfo errorInfo) {
                // On success, error_code and description are copied from errorInfo.error and
                // errorMsg, and captcha is empty.
                if (null != errorInfo) {
                    TTSwitchAccountResponse response = new TTSwitchAccountResponse();
                    response.message = "success";
                    response.data = response.new Data();
                    response.data.error_code = errorInfo.error;
                    response.data.description = errorInfo.errorMsg;
                    response.data.captcha = "";
                    Resource<TTSwitchAccountResponse> resource = Resource.success(response);
                    ssCallback.onResult(resource);
                }
            }
            
            @Override
            public void onError(AccountErrorInfo errorInfo, int error) {
                if (null != errorInfo) {
                    TTSwitchAccountResponse response = new TTSwitchAccountResponse();
                    response.message = "fail";
                    response.data = response.new Data();
                    // error_code takes the error argument, while detailErrorInfo.errorCode below
                    // takes errorInfo.error, so the caller receives both values.
                    response.data.error_code = error;
                    // For detail code -100030 the description is the
                    // gsdk_account_cert_date_invalid string rather than the server message.
                    if (errorInfo.mDetailErrorCode == -100030) {
                        response.data.description =
                                ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext()
                                .getResources()
                                .getString(R.string.gsdk_account_cert_date_invalid);
                    } else {
                        // fall back to a generic network error text when no message was given
                        if (error == -1005 && TextUtils.isEmpty(errorInfo.errorMsg)) {
                            // The fallback is written into errorInfo itself, so
                            // detailErrorInfo.errorMsg below carries it as well.
                            errorInfo.errorMsg =
                                    ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext()
                                    .getResources()
                                    .getString(R.string.gsdk_account_network_error);
                        }
                        response.data.description = errorInfo.errorMsg;
                    }
                    Timber.tag("gsdk")
                            .e("switch_account error," + error + ",msg:" + errorInfo.mDetailErrorMsg);
                    response.data.captcha = "";
                    // Built with zero and empty values, then filled field by field from errorInfo.
                    response.detailErrorInfo = new TTDetailErrorInfo(0, "", 0, "");
                    response.detailErrorInfo.errorCode = errorInfo.error;
                    response.detailErrorInfo.errorMsg = errorInfo.errorMsg;
                    response.detailErrorInfo.detailErrorCode = errorInfo.mDetailErrorCode;
                    response.detailErrorInfo.detailErrorMsg = errorInfo.mDetailErrorMsg;
                    Resource<TTSwitchAccountResponse> resource = Resource.success(response);
                    ssCallback.onResult(resource);
                }
            }
        });
    }
}
