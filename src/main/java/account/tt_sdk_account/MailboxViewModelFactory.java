/*
 * Lazily creates one process-wide factory that builds MailboxViewModel around an EmailApi.
 */
package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MailboxViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private static MailboxViewModelFactory instance;
    /**
     * Public and mutable: reassigning it changes the EmailApi used by MailboxViewModels created
     * afterwards.
     */
    public EmailApi mailboxRepository;

    public static MailboxViewModelFactory getInstance(EmailApi mailboxRepository) {
        if (instance == null) {
            // Only the first caller's EmailApi is kept; later getInstance arguments are ignored.
            instance = new MailboxViewModelFactory(mailboxRepository);
        }
        return instance;
    }

    private MailboxViewModelFactory(EmailApi mailboxRepository) {
        this.mailboxRepository = mailboxRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requesting MailboxViewModel or a supertype gets a new instance through an unchecked
        // cast; other classes fall back to the no-argument factory.
        if (modelClass.isAssignableFrom(MailboxViewModel.class)) {
            return (T) new MailboxViewModel(mailboxRepository);
        } else {
            return super.create(modelClass);
        }
    }


}
