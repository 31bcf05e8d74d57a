/*
 * Sends an access token the caller already holds, from a third-party platform, to the host's
 * client, for a login, an account bind or a profile lookup. Factory builds one instance per host
 * kind through the matching superclass constructor. Each do method reads the token fields from the
 * Bundle and calls the host's client with a callback made as an inner instance of that host.
 * Cancelling a login or bind cancels that callback and drops the host.
 */
package account.tt_sdk_account;

import android.os.Bundle;

/**
 * 第三方以access token方式授权
 */
class AccessTokenAuthenticator extends AuthRequest {
	private String userId;
	private String accessToken;
	private long expiresIn;
	private BaseAccountLoginCallback.LoginCallback loginCallback;
	private BindHost.BindCallback bindCallback;
	private ProfileRequest.ProfileCallback profileCallback;
	
	AccessTokenAuthenticator(BaseAccountLoginCallback loginHost) {
		super(loginHost);
	}
	
	AccessTokenAuthenticator(BindHost bindHost) {
		super(bindHost);
	}
	
	AccessTokenAuthenticator(ProfileRequest profileRequest) {
		super(profileRequest);
	}
	
	/**
	 * A key absent from the Bundle leaves a null string, or an expiry of 0 for expires_in.
	 */
	private void loadFromBundle(Bundle bundle) {
		accessToken = bundle.getString("access_token");
		userId = bundle.getString("user_id");
		expiresIn = bundle.getLong("expires_in");
	}

	@Override
	void doLogin(Bundle data) {
		// The host is null when this instance was built for another request kind or after
		// cancelLogin, so the call does nothing.
		if (null == loginTarget) {
			return;
		}
		loadFromBundle(data);
		// The callback is kept in a field so cancelLogin can cancel it later.
		loginCallback = loginTarget.new LoginCallback();
		loginTarget.client.ssoWithAccessTokenLogin(loginTarget.platformAppId, loginTarget.platform, accessToken, expiresIn, null, loginCallback);
	}
	
	@Override
	void doBind(Bundle data) {
		if (null == bindTarget) {
			return;
		}
		loadFromBundle(data);
		bindCallback = bindTarget.new BindCallback();
		bindTarget.client.ssoWithAccessTokenBind(bindTarget.platformAppId, bindTarget.platform, accessToken, expiresIn, null, bindCallback);
	}
	
	@Override
	void doProfile(Bundle data) {
		if (null == profileTarget) {
			return;
		}
		loadFromBundle(data);
		profileCallback = profileTarget.new ProfileCallback();
		profileTarget.client.getOauthProfileByAccessToken(profileTarget.platformAppId, profileTarget.platform, accessToken, expiresIn, null, profileCallback);
	}

	@Override
	void cancelLogin() {
		if (null != loginCallback) {
			loginCallback.cancel();
			loginCallback = null;
		}
		// Clearing the host makes any later doLogin return early.
		loginTarget = null;
	}

	@Override
	void cancelBind() {
		if (null != bindCallback) {
			bindCallback.cancel();
			bindCallback = null;
		}
		bindTarget = null;
	}
	
	static class Factory implements AuthRequestFactory {
		@Override
		public AuthRequest createLogin(BaseAccountLoginCallback loginHost) {
			return new AccessTokenAuthenticator(loginHost);
		}
		@Override
		public AuthRequest createBind(BindHost bindHost) {
			return new AccessTokenAuthenticator(bindHost);
		}
		@Override
		public AuthRequest createProfile(ProfileRequest profileRequest) {
			return new AccessTokenAuthenticator(profileRequest);
		}
	}
}
