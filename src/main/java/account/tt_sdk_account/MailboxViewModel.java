/*
 * Turns user input into email server calls. startSendEmailCode and startBindEmail set input
 * LiveData, and Transformations.switchMap calls EmailApi, exposing its LiveData through the two
 * result getters. As with any switchMap, the call runs only while the result LiveData has an
 * active observer.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class MailboxViewModel extends ViewModel {

    private MutableLiveData<String> emailInput =new MutableLiveData<>();
    private MutableLiveData<String> bindEmailInput = new MutableLiveData<>();
    private LiveData<Resource<UserInfoResponse>> sendEmailCodeResult;
    private LiveData<Resource<UserInfoResponse>> bindEmailResult;

    public MailboxViewModel(EmailApi emailApi){
        // Each new email replaces the previous source, so a reply to an earlier request is no
        // longer delivered.
        sendEmailCodeResult = Transformations.switchMap(emailInput,
                email -> emailApi.sendEmailCode(email));

        bindEmailResult = Transformations.switchMap(bindEmailInput,
                code -> emailApi.bindEmail(code));
    }

    public void startSendEmailCode(String email){
        // setValue must be called on the main thread.
        emailInput.setValue(email);
    }
    //发送邮箱验证码
    public LiveData<Resource<UserInfoResponse>> sendEmailCodeResult(){
        return sendEmailCodeResult;
    }

    public void startBindEmail(String code){
        // The code is sent as entered; bindEmailResult delivers the server's answer.
        bindEmailInput.setValue(code);
    }
    //绑定邮箱
    public LiveData<Resource<UserInfoResponse>> bindEmailResult(){
        return bindEmailResult;
    }
}
