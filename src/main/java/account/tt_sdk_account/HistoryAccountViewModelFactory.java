/*
 * Supplies HistoryAccountViewModel to ViewModelProvider, using the repository given at
 * construction. Any other class goes to NewInstanceFactory, which needs a no-argument constructor.
 */
package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class HistoryAccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private UserInfoRepository userInfoRepository;

    public HistoryAccountViewModelFactory(UserInfoRepository userInfoRepository) {
        this.userInfoRepository = userInfoRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requesting HistoryAccountViewModel, or a supertype of it, gets a new instance through an
        // unchecked cast.
        if (modelClass.isAssignableFrom(HistoryAccountViewModel.class)) {
            return (T) new HistoryAccountViewModel(userInfoRepository);
        } else {
            return super.create(modelClass);
        }
    }
}
