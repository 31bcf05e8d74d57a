/*
 * Starts a visitor-account bind request and exposes its result as LiveData. Each startBindVisitor
 * call sets the trigger, and switchMap swaps in the LiveData that repository.bindVisitor returns
 * for that type. Observers of bindVisitor therefore see only the latest request.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class BindVisitorViewModel extends ViewModel {

    private MutableLiveData<Integer> bindVisitorTrigger = new MutableLiveData<>();
    private LiveData<Resource<UserInfoResponse>> bindVisitorResult;

    public BindVisitorViewModel(VisitorBindingSource repository) {
        this.bindVisitorResult = Transformations.switchMap(bindVisitorTrigger,
                type -> repository.bindVisitor(type));
    }

    public LiveData<Resource<UserInfoResponse>> bindVisitor() {
        return bindVisitorResult;
    }

    /**
     * setValue must run on the main thread, and the repository call happens only while
     * bindVisitor() has an active observer.
     */
    public void startBindVisitor(int type) {
        bindVisitorTrigger.setValue(type);
    }
}
