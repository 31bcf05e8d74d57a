/*
 * Creates LoginViewModel with the repository handed to this factory. Other ViewModel classes fall
 * back to NewInstanceFactory's no-argument construction.
 */
package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private LoginRepository repository;

    public LoginViewModelFactory(LoginRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        if(modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
