/*
 * Holds settings for periodic info updates: the refresh interval and an optional callback for
 * exceptions raised inside the update work. setUpdateInfoInterval returns this, so calls can be
 * chained.
 */
package account.tt_sdk_account;

public class UpdateConfig {
    /**
     * The default works out to 10*60*1000 = 600000, which stays well within int range before
     * widening to long.
     */
    private long updateInfoInterval = 10*60*1000;
    private ExceptionCatcher innerExceptionCatcher;

    public long getUpdateInfoInterval() {
        return updateInfoInterval;
    }

    public UpdateConfig setUpdateInfoInterval(long updateInfoInterval) {
        this.updateInfoInterval = updateInfoInterval;
        return this;
    }
    public void setInnerExceptionCatcher(ExceptionCatcher catcher) {
        innerExceptionCatcher = catcher;
    }

    public ExceptionCatcher getInnerExceptionCatcher() {
        return innerExceptionCatcher;
    }


    public interface ExceptionCatcher {
        void onException(Throwable e);

    }

}
