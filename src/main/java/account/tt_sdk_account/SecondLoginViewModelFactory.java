/*
 * Builds SecondLoginViewModel with its repository for ViewModelProvider. Any other class goes to
 * NewInstanceFactory's no-argument creation.
 */
package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SecondLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private SecondEnterRepository repository;

    public SecondLoginViewModelFactory(SecondEnterRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        if (modelClass.isAssignableFrom(SecondLoginViewModel.class)) {
            return (T) new SecondLoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
