/*
 * Creates BindVisitorViewModel with a repository for ViewModelProvider, through one shared factory
 * instance.
 */
package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BindVisitorViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private VisitorBindingSource repository;
    private static BindVisitorViewModelFactory instance;
    
    /**
     * Only the repository from the first call is kept; later calls get the existing factory and
     * their argument is ignored.
     */
    public static BindVisitorViewModelFactory getInstance(VisitorBindingSource repository) {
        if (instance == null) {
            instance = new BindVisitorViewModelFactory(repository);
        }
        return instance;
    }

    private BindVisitorViewModelFactory(VisitorBindingSource repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        if(modelClass.isAssignableFrom(BindVisitorViewModel.class)) {
            return (T) new BindVisitorViewModel(repository);
        }
        return super.create(modelClass);
    }
}
