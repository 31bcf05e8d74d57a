/*
 * Initializes the Twitter SDK and registers a TwitterAuthService with the ServiceLocator under
 * TwitterAuthProvider.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class TwitterServiceFactory implements ServiceInitializer<TwitterAuthProvider> {

    private String consumerKey;
    private String consumerSecret;

    public TwitterServiceFactory() {
    }

    public TwitterServiceFactory(String consumerKey, String consumerSecret) {

        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    @Override
    public void init(Context context) {
        // Explicit consumer credentials are used only when both the key and the secret are
        // non-empty. Otherwise, including with the no-argument constructor, the SDK is initialized
        // from the context alone.
        if(!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
            Twitter.initialize(new TwitterConfig.Builder(context)
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .build());
        } else {
            Twitter.initialize(context);
        }
        TwitterAuthService  twitterAuthService= new TwitterAuthService();
        ServiceLocator.registerService(TwitterAuthProvider.class, twitterAuthService);

    }
}
