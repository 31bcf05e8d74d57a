/*
 * Implements the visitor account service by turning each call into a request object: most public
 * methods pass the stored Context and their arguments to a static factory on a request class, then
 * call start() on what it returns. Many login and register methods first call
 * LoginInfoCache.cacheLoginInfo with a numeric type and the identifier used, and that call always
 * comes before the request is started. Overloads with fewer parameters fill in defaults, such as a
 * null ticket, null extras, 0 or -1, and forward to a fuller overload or factory. The two
 * no-argument one-login methods work differently: they read the latest saved account, delete and
 * re-query while that entry has type 7, and then build the request from the saved uid or secUid.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Package-private, so code outside this package reaches it only through the VisitorAccountService
 * interface. Its only state is the Context shared by every request.
 */
class AccountApiImpl implements VisitorAccountService {

    /**
     * Set once by the constructor and passed unchanged to every request factory below. It is
     * neither final nor private, so reassigning it changes the Context used by all later calls.
     */
    Context context;

    /**
     * Stores the given Context without checks. A null here is not rejected and would reach each
     * request factory as is.
     */
    public AccountApiImpl(Context context){
        this.context = context;
    }

    @Override
    public void logout(String accessToken, Map extraParams, Callback<LogoutResponse> callback) {
        // Logout does not touch LoginInfoCache. The raw Map of extra parameters goes to the
        // factory unchanged.
        LogoutRequest.logout(context, accessToken, extraParams, callback).start();
    }

    @Override
    public void register(String mobile, String code, String password, String ticket, RegisterCallback callback) {
        // Records type 2 with the mobile number before the request starts. Type 2 is also used by
        // the quickLogin, quickLoginOnly, quickLoginContinue, bindLogin and
        // loginByTicketAfterRegister paths in this class.
        LoginInfoCache.cacheLoginInfo(2, mobile);
        RegisterRequest.register(context, mobile, code, password, ticket, callback).start();
    }

    @Override
    public void loginWithEmail(String email, String code, String password, EmailLoginCallback callback) {
        // Email-based flows in this class record type 4 with the email address before starting
        // their request.
        LoginInfoCache.cacheLoginInfo(4, email);
        EmailLoginRequest.emailLogin(context, email, code, password, callback).start();
    }

    @Override
    public void registerWithEmail(String email, String password, String code, String ticket, EmailRegisterCallback callback) {
        // Forwards with null extraParams so that the cache call and the request start happen only
        // once, in the six-argument overload.
        registerWithEmail(email, password, code, ticket, null, callback);
    }

    @Override
    public void registerWithEmail(String email, String password, String code, String ticket, Map<String, String> extraParams, EmailRegisterCallback callback) {
        LoginInfoCache.cacheLoginInfo(4, email);
        EmailRegisterRequest.emailRegister(context, email, password, code, ticket, extraParams, callback).start();
    }

    @Override
    public void login(String mobile, String password, String ticket, MobileLoginCallback callback) {
        // Mobile-plus-password logins record type 3, while code-based mobile flows such as
        // register and quickLogin record type 2.
        LoginInfoCache.cacheLoginInfo(3, mobile);
        LoginRequest.login(context, mobile, password, ticket, callback).start();
    }

    @Override
    public void quickLogin(String mobile, String code, Integer type, String ticket, QuickLoginCallback callback) {
        // Delegates with null extra. Only the six-argument overload calls cacheLoginInfo, so the
        // cache entry is written once per call.
        quickLogin(mobile, code, type, ticket, null, callback);
    }

    @Override
    public void quickLogin(String mobile, String code, Integer type, String ticket, Map<String, String> extra, QuickLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(2, mobile);
        QuickLoginRequest.quickLogin(context, mobile, code, type, ticket, extra, callback).start();
    }

    @Override
    public void quickLogin(String mobile, String code, String ticket, QuickLoginCallback callback) {
        // Chains through two overloads: a null type goes to the five-argument version, which adds
        // null extra for the six-argument version. A call such as quickLogin(m, c, t, cb)
        // therefore reaches QuickLoginRequest with type null and extra null.
        quickLogin(mobile, code, null, ticket, callback);
    }

    @Override
    public void quickLoginOnly(String mobile, String code, String ticket, QuickLoginOnlyCallback callback) {
        // Adds null extra. The five-argument overload does the caching and starts the request.
        quickLoginOnly(mobile, code, ticket, null, callback);
    }

    @Override
    public void quickLoginOnly(String mobile, String code, String ticket, Map<String, String> extra, QuickLoginOnlyCallback callback) {
        LoginInfoCache.cacheLoginInfo(2, mobile);
        QuickLoginOnlyRequest.quickLoginOnly(context, mobile, code, ticket, extra, callback).start();
    }

    @Override
    public void quickLoginContinue(String mobile, String code, QuickLoginContinueCallback callback) {
        // Forwards with null extra to the Map overload, which caches type 2 and starts the request
        // without a type value.
        quickLoginContinue(mobile, code, null, callback);
    }

    @Override
    public void quickLoginContinue(String mobile, String code, Map<String, String> extra, QuickLoginContinueCallback callback) {
        LoginInfoCache.cacheLoginInfo(2, mobile);
        QuickLoginContinueRequest.quickLoginContinue(context, mobile, code, extra, callback).start();
    }

    @Override
    public void refreshCaptcha(RefreshCaptchaCallback callback) {
        RefreshCaptchaRequest.refreshCaptcha(context, callback).start();
    }

    @Override
    public void quickLoginContinue(String mobile, String code, int type, Map extra, QuickLoginContinueCallback callback) {
        // This overload takes a primitive int type and a raw Map. It goes to a different
        // QuickLoginContinueRequest factory from the typed-Map overload, but both record type 2
        // first.
        LoginInfoCache.cacheLoginInfo(2, mobile);
        QuickLoginContinueRequest.quickLoginContinue(context, mobile, code, type, extra, callback).start();
    }

    @Override
    public void refreshCaptcha(int quickType, RefreshCaptchaCallback callback) {
        // Same as the single-argument refreshCaptcha, but also forwards quickType to the factory.
        RefreshCaptchaRequest.refreshCaptcha(context, quickType, callback).start();
    }

    @Override
    public void sendCodeForLogin(String mobile, SendCodeCallback callback) {
        // Uses a fixed send type of 24 and no ticket. Changing this number changes what the server
        // receives for every login code request.
        SendCodeRequest.sendCode(context, mobile, null, 24, callback).start();
    }

    @Override
    public void sendCodeForBind(String mobile, SendCodeCallback callback) {
        // Same shape as sendCodeForLogin, but with the fixed send type 8.
        SendCodeRequest.sendCode(context, mobile, null, 8, callback).start();
    }

    @Override
    public void sendCode(String mobile, String ticket, int type, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, ticket, type, callback).start();
    }

    /**
     * Each sendCode2 overload mirrors the sendCode overload with matching parameters, except that
     * it passes null where sendCode passes a ticket.
     */
    @Override
    public void sendCode2(String mobile, int type, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, null, type, callback).start();
    }

    @Override
    public void sendCode(String mobile, String ticket, int type, int pluralCode, SendCodeCallback callback) {
        // Overloads without a forceRobot argument pass -1 in that position.
        SendCodeRequest.sendCode(context, mobile, ticket, type, pluralCode, -1, callback).start();
    }

    @Override
    public void sendCode2(String mobile, int type, int pluralCode, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, null, type, pluralCode, -1, callback).start();
    }

    @Override
    public void sendCode(String mobile, String ticket, int type, int pluralCode, int forceRobot, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, ticket, type, pluralCode, forceRobot, callback).start();
    }

    @Override
    public void sendCode2(String mobile, int type, int pluralCode, int forceRobot, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, null, type, pluralCode, forceRobot, callback).start();
    }

    @Override
    public void sendCode(String mobile, String ticket, int type, int pluralCode, String deviceId, int forceRobot, int needCaptcha, SendCodeCallback callback) {
        // The deviceId and needCaptcha overloads extend the forceRobot form. The longer ones below
        // add cd and token, and then extraParams, in the same order.
        SendCodeRequest.sendCode(context, mobile, ticket, type, pluralCode, deviceId, forceRobot, needCaptcha, callback).start();
    }

    @Override
    public void sendCode2(String mobile, int type, int pluralCode, String deviceId, int forceRobot, int needCaptcha, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, null, type, pluralCode, deviceId, forceRobot, needCaptcha, callback).start();
    }

    @Override
    public void sendCode(String mobile, String ticket, int type, int pluralCode, String deviceId, int forceRobot, int needCaptcha, String cd, String token, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, ticket, type, pluralCode, deviceId, forceRobot, needCaptcha, cd, token, callback).start();
    }

    @Override
    public void sendCode2(String mobile, int type, int pluralCode, String deviceId, int forceRobot, int needCaptcha, String cd, String token, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, null, type, pluralCode, deviceId, forceRobot, needCaptcha, cd, token, callback).start();
    }

    @Override
    public void sendCode(String mobile, String token, String codeType, int type, SendCodeCallback callback) {
        // Here the String after the mobile number is a token, not a ticket, and it is followed by
        // codeType. This overload goes to a different SendCodeRequest factory from the
        // ticket-based forms.
        SendCodeRequest.sendCode(context, mobile, token, codeType, type, callback).start();
    }

    @Override
    public void sendCode2(String mobile, String token, int type, SendCodeCallback callback) {
        // Passes null for codeType and puts the token in the same position as the four-String
        // sendCode above.
        SendCodeRequest.sendCode(context, mobile, token, null, type, callback).start();
    }

    @Override
    public void sendCode(String mobile, String ticket, int type, int pluralCode, String deviceId, int forceRobot, int needCaptcha, String cd, String token, Map extraParams, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, ticket, type, pluralCode, deviceId, forceRobot, needCaptcha, cd, token, extraParams, callback).start();
    }

    @Override
    public void sendCode2(String mobile, int type, int pluralCode, String deviceId, int forceRobot, int needCaptcha, String cd, String token, Map extraParams, SendCodeCallback callback) {
        SendCodeRequest.sendCode(context, mobile, null, type, pluralCode, deviceId, forceRobot, needCaptcha, cd, token, extraParams, callback).start();
    }

    @Override
    public void sendCode(int mobileNumType, String mobileNum, String ticket, int type, int pluralCode, String cd, String token, String areaCode, SendCodeCallback callback) {
        // The only overload that takes a mobile number type before the number itself. It also
        // forwards areaCode and drops deviceId, forceRobot and needCaptcha.
        SendCodeRequest.sendCode(context, mobileNumType, mobileNum, ticket, type, pluralCode, cd, token, areaCode, callback).start();
    }

    @Override
    public void resetPassword(String mobile, String code, String password, String ticket, ResetPasswordCallback callback) {
        // Defaults pwdHas to true before forwarding to the six-argument overload.
        resetPassword(mobile, code, password, ticket, true, callback);
    }

    @Override
    public void resetPassword(String mobile, String code, String password, String ticket, boolean pwdHas, ResetPasswordCallback callback) {
        ResetPasswordRequest.resetPassword(context, mobile, code, password, ticket, pwdHas, callback).start();
    }

    @Override
    public void checkCode(String mobile, String code, int type, CheckCodeCallback callback) {
        CheckCodeRequest.checkCode(context, mobile, code, type, callback).start();
    }

    @Override
    public void checkCode(String mobile, String code, int type, Map extra, CheckCodeCallback callback) {
        // Same request as the four-argument checkCode, with an extra raw Map added.
        CheckCodeRequest.checkCode(context, mobile, code, type, extra, callback).start();
    }

    @Override
    public void ticketResetPassword(String ticket, String password, TicketResetCallback callback) {
        TicketResetRequest.resetPassword(context, ticket, password, callback).start();
    }

    @Override
    public void emailCheckCode(String email, String captcha, int emailType, Map extra, String mobile, CheckCodeCallback callback) {
        // Email code checks use a separate CheckCodeRequest factory. They pass the email type and
        // an optional mobile alongside the extras.
        CheckCodeRequest.checkEmailCode(context, email, captcha, emailType, extra, mobile, callback).start();
    }

    @Override
    public void emailTicketResetPassword(String email, String ticket, Map extra, String password, TicketResetCallback callback) {
        TicketResetRequest.resetEmailPassword(context, email, ticket, extra, password, callback).start();
    }

    @Override
    public void emailSendCode(String email, String captcha, String ticket, int emailType, String mobile,
                              Map extra, String password, EmailSendCodeCallback callback) {
        // This emailSendCode variant sends a password and uses the plain emailSendCode factory.
        EmailSendCodeRequest.emailSendCode(context, email, captcha, ticket, emailType, mobile,
                extra, password, callback).start();
    }

    @Override
    public void emailSendCode(String email, String captcha, String ticket, int emailType, int sendType,
                              String mobile, Map<String, String> extra, EmailSendCodeCallback callback) {
        // The variant with sendType uses emailSendCodeWithLoginType and sends no password. The two
        // overloads differ in both parameter order and factory.
        EmailSendCodeRequest.emailSendCodeWithLoginType(context, email, captcha, ticket, emailType,
                sendType, mobile, extra, callback).start();
    }

    @Override
    public void emailRegisterVerify(String email, String code, int type, Map extra, String mobile, EmailRegisterVerifyCallback callback) {
        // Both email register-verify calls record type 4 with the email before starting. They
        // differ only in the factory method used.
        LoginInfoCache.cacheLoginInfo(4, email);
        EmailRegisterVerifyRequest.emailRegisterVerify(context, email, code, type, extra, mobile, callback).start();
    }

    @Override
    public void emailRegisterVerifyLogin(String email, String code, int type, Map extra, String mobile, EmailRegisterVerifyCallback callback) {
        LoginInfoCache.cacheLoginInfo(4, email);
        EmailRegisterVerifyRequest.emailRegisterVerifyLogin(context, email, code, type, extra, mobile, callback).start();
    }

    @Override
    public void emailRegisterCodeVerify(String emailName, String codeEmail, int theEmailType, int quickLogin,
                                        Map<String, String> extra, ResultCallback< EmailTicketResponse> callback) {
        // Unlike most methods here, it reports through a generic ResultCallback and does not write
        // to LoginInfoCache.
        EmailRegisterCodeVerifyRequest.emailRegisterCodeVerify(context, emailName, codeEmail, theEmailType, quickLogin, extra, callback).start();
    }

    @Override
    public void emailTicketRegister(String password, String codeEmail, int theEmailType, int userLogin,
                                    Map<String, String> extra, ResultCallback< BaseApiResponse> callback) {
        // The ticket register call receives a password and an email code, but no address. It
        // writes nothing to LoginInfoCache.
        EmailTicketRegisterRequest.register(context, password, codeEmail, theEmailType, userLogin,
                extra, callback).start();
    }

    @Override
    public void emailCheckRegister(String email, Map extra, String mobile, EmailCheckRegisterCallback callback) {
        EmailCheckRegisterRequest.emailCheckRegister(context, email, extra, mobile, callback).start();
    }

    @Override
    public void bindEmail(String email, String code, BindEmailCallback callback) {
        BindEmailRequest.bindEmail(context, email, code, callback).start();
    }

    @Override
    public void bindEmailForDeviceLogin(String email, String code, BindEmailDeviceCallback callback) {
        BindEmailDeviceRequest.bindEmailForDeviceLogin(context, email, code, callback).start();
    }

    @Override
    public void verifyEmail(int emailType, String email, VerifyEmailCallback callback) {
        VerifyEmailRequest.verifyEmail(context, emailType, email, callback).start();
    }

    @Override
    public void changePassword(String oldPassword, String unbindEmailCode, String newPassword, ChangePasswordCallback callback) {
        ChangePasswordRequest.changePassword(context, oldPassword, unbindEmailCode, newPassword, callback).start();
    }

    @Override
    public void changeMobileNum(String oldMobileNum, String newMobileNum, String code, String ticket, Map extra, ChangeMobileCallback callback) {
        // The three changeMobileNum overloads each call their own ChangeMobileRequest factory
        // directly rather than chaining through each other. Defaults for a missing ticket or extra
        // are therefore decided by the factories.
        ChangeMobileRequest.changeMobilenum(context, oldMobileNum, newMobileNum, code, ticket, extra, callback).start();
    }

    @Override
    public void changeMobileNum(String oldMobileNum, String newMobileNum, String code, String ticket, ChangeMobileCallback callback) {
        ChangeMobileRequest.changeMobilenum(context, oldMobileNum, newMobileNum, code, ticket, callback).start();
    }

    @Override
    public void changeMobileNum(String oldMobileNum, String newMobileNum, String code, ChangeMobileCallback callback) {
        ChangeMobileRequest.changeMobilenum(context, oldMobileNum, newMobileNum, code, callback).start();
    }

    @Override
    public void bindMobile(String mobile, String code, String password, String ticket, BindMobileCallback callback) {
        // Defaults codeType to 0 before forwarding.
        bindMobile(mobile, code, password, ticket, 0, callback);
    }

    @Override
    public void bindMobile(String mobile, String code, String password, String ticket, int codeType, BindMobileCallback callback) {
        BindMobileRequest.bindMobile(context, mobile, code, password, ticket, codeType, callback).start();
    }

    @Override
    public void bindMobileNoPassword(String mobile, String code, String ticket, int quickType, BindMobileCallback callback) {
        // Password-less binding passes null in the password position of bindMobileNoPass.
        BindMobileNoPasswordRequest.bindMobileNoPass(context, mobile, code, null, ticket, quickType, callback).start();
    }

    @Override
    public void bindMobileNoPassword(String mobile, String code, String ticket, int quickType, String thirdId, BindMobileCallback callback) {
        // Same as the five-argument overload, but also forwards thirdId.
        BindMobileNoPasswordRequest.bindMobileNoPass(context, mobile, code, null, ticket, quickType, thirdId, callback).start();
    }

    @Override
    public void unbindMobile(String code, UnbindMobileCallback callback) {
        UnbindMobileRequest.unbindMobile(context, code, callback).start();
    }

    @Override
    @Deprecated
    public void accountLogin(String account, String passWord, String token, int passType, UserPasswordLoginCallback callback) {
        // The deprecated path fills only the fourth identity position (account) and forwards the
        // caller's passType. Unlike the other userPasswordLogin callers, it writes nothing to
        // LoginInfoCache.
        UserPasswordLoginRequest.userPasswordLogin(context, null,
                null, null,
                account, passWord, null, token, passType, callback).start();
    }

    @Override
    public void accountUserNameLogin(String userName, String password, String token, UserPasswordLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(5, userName);
        // userPasswordLogin takes four identity positions in the order mobile, email, userName,
        // account. Each caller here fills exactly one of them. This one sets userName, with a null
        // code and passType 0.
        UserPasswordLoginRequest.userPasswordLogin(context, null,
                null, userName,
                null, password, null, token, 0, callback).start();
    }

    @Override
    public void accountEmailLogin(String email, String password, String token, UserPasswordLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(4, email);
        // Fills only the email position and records type 4.
        UserPasswordLoginRequest.userPasswordLogin(context, null,
                email, null,
                null, password, null, token, 0, callback).start();
    }

    @Override
    public void accountMobileLogin(String mobile, String password, String token, UserPasswordLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(3, mobile);
        // Fills only the mobile position and records type 3, matching the other
        // mobile-plus-password login.
        UserPasswordLoginRequest.userPasswordLogin(context, mobile,
                null, null,
                null, password, null, token, 0, callback).start();
    }

    @Override
    public void userNameLoginWithToken(String userName, String password, String code, String token, UserPasswordLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(5, userName);
        // The WithToken variants use the same layout as the account*Login methods, but also
        // forward a code in the position that those pass as null.
        UserPasswordLoginRequest.userPasswordLogin(context, null,
                null, userName,
                null, password, code, token, 0, callback).start();
    }

    @Override
    public void emailLoginWithToken(String email, String password, String code, String token, UserPasswordLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(4, email);
        UserPasswordLoginRequest.userPasswordLogin(context, null,
                email, null,
                null, password, code, token, 0, callback).start();
    }

    @Override
    public void mobileLoginWithToken(String mobile, String password, String code, String token, UserPasswordLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(3, mobile);
        UserPasswordLoginRequest.userPasswordLogin(context, mobile,
                null, null,
                null, password, code, token, 0, callback).start();
    }

    @Override
    public void accountUserNameRegister(String userName, String password, UserPasswordRegisterCallback callback) {
        // Forwards with null extra, so caching under type 5 happens once in the four-argument
        // overload.
        accountUserNameRegister(userName, password, null, callback);
    }

    @Override
    public void accountUserNameRegister(String userName, String password, Map<String, String> extra, UserPasswordRegisterCallback callback) {
        LoginInfoCache.cacheLoginInfo(5, userName);
        UserPasswordRegisterRequest.userPasswordRegister(context, userName, password, extra, callback).start();
    }

    @Override
    public void sendVoiceCode(String token, String mobile, int mobileNumType, SendCodeCallback callback) {
        SendVoiceCodeRequest.sendVoiceCode(context, token, mobile, mobileNumType, callback).start();
    }

    @Override
    public void sendVoiceCode(String token, String mobile, int mobileNumType, int forceRobot, SendCodeCallback callback) {
        // Adds forceRobot. The four-argument overload leaves the forceRobot default to the
        // factory.
        SendVoiceCodeRequest.sendVoiceCode(context, token, mobile, mobileNumType, forceRobot, callback).start();
    }

    @Override
    public void requestValidateSMSCode(String token, int mobileNumType, boolean checkFORCE_ROBOT, ValidateCodeCallback callback) {
        ValidateCodeRequest.validateCode(context, token, mobileNumType, checkFORCE_ROBOT, callback).start();
    }

    @Override
    public void requestValidateSMSCode(String token, int mobileNumType, boolean checkFORCE_ROBOT, int loginType, String email, ValidateCodeCallback callback) {
        // Extends the four-argument validation with loginType and email.
        ValidateCodeRequest.validateCode(context, token, mobileNumType, checkFORCE_ROBOT, loginType, email, callback).start();
    }

    @Override
    public void verifyDevice(VerifyDeviceCallback callback) {
        VerifyDeviceRequest.verifyDevice(context, callback).start();
    }

    @Override
    public void setPassword(String ticket, String password, SetPasswordCallback callback) {
        SetPasswordRequest.setPassword(context, ticket, password, callback).start();
    }

    @Override
    public void mobilePassAuth(String mobile, String password, String code, String ticket, PassAuthCallback callback) {
        PassAuthRequest.passAuth(context, mobile, password, code, ticket, callback).start();
    }

    @Override
    public void mobileQuickAuth(String mobile, String code, String ticket, QuickAuthCallback callback) {
        QuickAuthRequest.quickAuth(context, mobile, code, ticket, callback).start();
    }

    @Override
    public void bindLogin(String mobile, String cde, String psd, String ticket, BindLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(2, mobile);
        // Both bindLogin overloads cache type 2 on their own, because neither delegates to the
        // other.
        BindLoginRequest.bindLogin(context, mobile, cde, psd, ticket, callback).start();
    }

    @Override
    public void bindLogin(String mobile, String cde, String psd, String ticket, Map extra, BindLoginCallback callback) {
        LoginInfoCache.cacheLoginInfo(2, mobile);
        BindLoginRequest.bindLogin(context, mobile, cde, psd, ticket, extra, callback).start();
    }

    @Override
    public void switchTicket(String ticket, SwitchTicketCallback callback) {
        SwitchTicketRequest.switchTicket(context, ticket, callback).start();
    }

    @Override
    public void switchAuth(String accessToken, SwitchAccountListener listener) {
        // Forwards with null extraParams.
        switchAuth(accessToken, null, listener);
    }

    @Override
    public void switchAuth(String accessToken, Map<String, String> extraParams, SwitchAccountListener listener) {
        SwitchAuthRequest.switchAuth(context, accessToken, extraParams, listener).start();
    }

    @Override
    public void getTvQRCode(String ticket, TvQrCodeCallback callback) {
        TvQrCodeRequest.getTvQRCode(context, ticket, callback).start();
    }

    @Override
    public void checkQRConnect(String ticket, String openCode, CheckQrConnectCallback callback) {
        CheckQrConnectRequest.checkQRConnect(context, ticket, openCode, callback).start();
    }

    @Override
    public void cancelPost(String ticket, String all, String av, String check, CancelPostCallback callback) {
        CancelPostRequest.cancelPost(context, ticket, all, av, check, callback).start();
    }

    @Override
    public void cancelDo(boolean hasCaptcha, CancelDoCallback callback) {
        // Built through CancelDoApi rather than a Request class, but it is still started the same
        // way.
        CancelDoApi.cancelDo(context, hasCaptcha, callback).start();
    }

    @Override
    public void cancelIndex(CancelIndexCallback callback) {
        CancelIndexRequest.cancelIndex(context, callback).start();
    }

    @Override
    public void checkEnv(int who, CheckEnvCallback callback) {
        CheckEnvRequest.checkEnv(context, who, callback).start();
    }

    @Override
    public void checkPwd(String captcha, CheckPwdCallback callback) {
        CheckPwdRequest.checkPwd(context, captcha, callback).start();
    }

    @Override
    public void updatePwd(String captcha, String code, UpdatePwdCallback callback) {
        UpdatePwdRequest.updatePwd(context, captcha, code, callback).start();
    }

    @Override
    public void getAuthTicket(String tip, String password, AuthTicketCallback callback) {
        AuthTicketRequest.getAuthTicket(context, tip, password, callback).start();
    }

    @Override
    public void loginByAuthTicket(String ticket, LoginByTicketCallback callback) {
        // Ticket-based logins record type 1 with a null identifier, since these calls receive no
        // account name.
        LoginInfoCache.cacheLoginInfo(1, null);
        LoginByTicketRequest.loginByAuthTicket(context, ticket, callback).start();
    }

    @Override
    public void quickAuthlogin(String mobile, String code, Integer errorCode, LoginByTicketCallback callback) {
        LoginInfoCache.cacheLoginInfo(1, null);
        // The Integer errorCode may be null. The three-argument overload below passes exactly
        // that.
        QuickAuthLoginRequest.quickAuthlogin(context, mobile, code, errorCode, callback).start();
    }

    @Override
    public void quickAuthlogin(String mobile, String code, LoginByTicketCallback callback) {
        LoginInfoCache.cacheLoginInfo(1, null);
        QuickAuthLoginRequest.quickAuthlogin(context, mobile, code, null, callback).start();
    }

    @Override
    public void quickAuthLoginOnly(String token, String code, Map extra, LoginByTicketCallback callback) {
        LoginInfoCache.cacheLoginInfo(1, null);
        // Takes a token instead of a mobile number but caches the same type 1.
        QuickAuthLoginRequest.quickAuthloginOnly(context, token, code, extra, callback).start();
    }

    @Override
    public void quickAuthLoginContinue(String mobile, int type, Map extra, LoginByTicketCallback callback) {
        LoginInfoCache.cacheLoginInfo(1, null);
        QuickAuthLoginRequest.quickAuthloginContinue(context, mobile, type, extra, callback).start();
    }

    @Override
    public void quickAuthLoginContinue(String mobile, Map extra, LoginByTicketCallback callback) {
        LoginInfoCache.cacheLoginInfo(1, null);
        // Without a type argument, -1 is sent as the type.
        QuickAuthLoginRequest.quickAuthloginContinue(context, mobile, -1, extra, callback).start();
    }

    @Override
    public void oneBindMobile(String authTicket, String bindTicket, String code, int codeType, Map extra, OneBindMobileCallback callback) {
        // Binding and forced bind-login do not write to LoginInfoCache.
        OneBindMobileRequest.oneBindMobile(context, authTicket, bindTicket, code, codeType, extra, callback).start();
    }

    @Override
    public void oneForceBindLogin(String ticket, String mobile, String code, int codeType, OneForceBindLoginCallback callback) {
        OneForceBindLoginRequest.oneForceBindLogin(context, ticket, mobile, code, codeType, callback).start();
    }

    @Override
    public void getLoginDevices(LoginDevicesCallback callback) {
        LoginDevicesRequest.getLoginDevices(context, callback).start();
    }

    @Override
    public void deleteDevice(String deviceId, DeleteDeviceCallback callback) {
        DeleteDeviceRequest.deleteDevice(context, deviceId, callback).start();
    }

    @Override
    public void getNewAccountInfo(String token, NewAccountInfoCallback callback) {
        NewAccountInfoRequest.getNewAccountInfo(context, token, callback).start();
    }

    @Override
    public void getQRCode(String token, QrCodeCallback callback) {
        QrCodeRequest.getQRCode(context, token, callback).start();
    }

    @Override
    public void checkQRCodeStatus(String token, String qrCodeId, QrCodeStatusCallback callback) {
        QrCodeStatusRequest.checkQRCodeStatus(context, token, qrCodeId, callback).start();
    }

    @Override
    public void authorizeScanQRCode(String token, ScanQrCodeCallback callback) {
        ScanQrCodeRequest.scanQRCode(context, token, callback).start();
    }

    @Override
    public void authorizeQRCodeLogin(String token, String qrCodeId, String code, AuthorizeLoginCallback callback) {
        AuthorizeLoginRequest.authorizeLogin(context, token, qrCodeId, code, callback).start();
    }

    @Override
    public void cancelCloseAccountWithToken(String token, CancelCloseAccountCallback callback) {
        CancelCloseAccountRequest.cancelCloseAccountWithToken(context, token, callback).start();
    }

    /**
     * The only private method. Both public device-login-info queries meet here, and the info types
     * have already been folded into a single int mask by the time it is called.
     */
    private void queryDeviceLoginInfo(boolean hasLoginInfo, int infoMask, int infoLimit, DeviceLoginInfoCallback callback) {
        DeviceLoginInfoRequest.getDeviceLoginInfo(context, hasLoginInfo, infoMask, infoLimit, callback).start();
    }

    @Override
    public void getDeviceLoginInfo(boolean hasLoginInfo, List<LoginInfoType> infoType, int infoLimit, DeviceLoginInfoCallback callback) {
        // LoginInfoType.getValue turns the list into the mask. What happens with an empty or null
        // list is decided there, not here.
        queryDeviceLoginInfo(hasLoginInfo, LoginInfoType.getValue(infoType), infoLimit, callback);
    }

    @Override
    public void getRecentLoginInfo(DeviceLoginInfoCallback callback) {
        // Recent login info asks for only INFO_TYPE_1, with hasLoginInfo false and a limit of 0.
        queryDeviceLoginInfo(false, LoginInfoType.INFO_TYPE_1.getValue(), 0, callback);
    }

    @Override
    public void logoutOthers(final Callback<LogoutOthersResult> callback) {
        LogoutOthersRequest.logoutOthers(context, callback).start();
    }

    @Override
    public void checkMobileUnusable(String info, String mobile, String userTicket, final MobileUnusableCallback callback) {
        MobileUnusableRequest.checkMobileUnusable(context, info, mobile, userTicket, callback).start();
    }

    @Override
    public void getAvailableWays(int type, String token, final AvailableWaysCallback callback) {
        AvailableWaysRequest.getAvailableWays(context, type, token, callback).start();
    }

    @Override
    public void verifyUserNamePassword(String userName, String password, String token, VerifyPasswordCallback callback) {
        // verifyAccountPassword orders its identity positions as userName, mobile, email. This
        // differs from userPasswordLogin's mobile, email, userName, so arguments must not be
        // copied between the two.
        VerifyAccountPasswordRequest.verifyAccountPassword(context, userName, null, null,
                password, token, callback).start();
    }

    @Override
    public void verifyMobilePassword(String mobile, String password, String token, VerifyPasswordCallback callback) {
        // Fills only the mobile position.
        VerifyAccountPasswordRequest.verifyAccountPassword(context, null, mobile, null,
                password, token, callback).start();
    }

    @Override
    public void verifyEmailPassword(String email, String password, String token, VerifyPasswordCallback callback) {
        // Fills only the email position.
        VerifyAccountPasswordRequest.verifyAccountPassword(context, null, null, email,
                password, token, callback).start();
    }

    @Override
    public void generateUserInfoTicket(String mobileNum, String userPassword, UserInfoTicketCallback callback) {
        UserInfoTicketRequest.generateUserInfoTicket(context, mobileNum,
                userPassword, callback).start();
    }

    @Override
    public void loginByTicketAfterRegister(String ticket, String phoneNum, LoginAfterRegisterCallback callback) {
        // Caches type 2 with the phone number before logging in with the post-registration ticket.
        LoginInfoCache.cacheLoginInfo(2, phoneNum);
        LoginAfterRegisterRequest.loginByTicketAfterRegister(context,
                ticket, phoneNum, callback).start();
    }

    @Override
    public void checkMobileRegister(String mobile, final Callback<MobileRegisterResult> callback) {
        MobileRegisterRequest.checkMobileRegister(context, mobile, callback).start();
    }

    @Override
    public void getVcdAuthAccount(VcdAuthCallback callback) {
        VcdAuthRequest.getVcdAuthAccount(context, callback).start();
    }

    @Override
    public void switchVcdAccount(long userId, Map extra, VcdSwitchCallback callback) {
        // Built through VcdSwitchJob rather than a Request class. The long userId and the raw Map
        // are forwarded as is.
        VcdSwitchJob.switchVcdAccountJob(context, userId, extra, callback).start();
    }

    @Override
    public void getVcdLoginTicket(VcdLoginTicketCallback callback) {
        VcdLoginTicketRequest.getVcdLoginTicket(context, callback).start();
    }

    @Override
    public void getVcdUserInfoByTicket(String verifyInfo, Map extra, VcdUserInfoCallback callback) {
        VcdUserInfoRequest.getVcdAccountByTicket(context, verifyInfo, extra, callback).start();
    }

    @Override
    public void vcdLoginByTicket(String ticket, Map extra, VcdLoginCallback callback) {
        VcdLoginRequest.loginByTicket(context, ticket, extra, callback).start();
    }

    @Override
    public void vcdAuthorize(Long userId, Boolean mobileMasked, String lang, VcdAuthorizeCallback callback) {
        VcdAuthorizeRequest.vcdAuthorize(context, userId, mobileMasked, lang, callback).start();
    }

    @Override
    public void canAwemeQuickLogin(AwemeQuickLoginCallback callback) {
        AwemeQuickLoginRequest.canAwemeQuickLogin(context, callback).start();
    }

    @Override
    public void canDeviceOneLogin(String userId, boolean isSec, String ticket, Integer type, Long time, String serverInfo, DeviceOneLoginCallback callback) {
        // This explicit form sends the caller's values directly and does not consult the saved
        // account or LoginInfoCache.
        DeviceOneLoginRequest.canDeviceOneLogin(context, userId, isSec, ticket, type, time, serverInfo, callback).start();
    }

    /**
     * 直接从本地取最近登录的账号ID和类型
     */
    @Override
    public void canDeviceOneLogin(final DeviceOneLoginCallback callback) {

        // Reads the latest saved account from the save API. Both the request and the error report
        // happen inside this callback, so the method returns before either is done.
        AccountApiFactory.getSaveAPI().queryLatest(new LatestAccountCallback() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // The saved type controls three things: whether the entry is skipped (7), whether
                // info is sent (6), and the server type sent.
                int type = accountInfo.getType();

                // Type 7 is the value that deviceOneLoginContinue and recentOneLogin pass to
                // cacheLoginInfo. Such an entry is deleted through LoginInfoCache, and on success
                // this whole method runs again, so queryLatest is asked anew.
                if (type == 7) {
                    LoginInfoCache.deleteLatest(new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            // Re-entering with the same callback means the eventual success or
                            // error still goes to the caller's original DeviceOneLoginCallback.
                            AccountApiImpl.this.canDeviceOneLogin(callback);
                        }

                        @Override
                        public void onError(int errCode, String summary) {
                            // A failed delete is reported as ErrorResult(false, 10035), with
                            // errCode copied into error and summary into mDetailErrorMsg. errCode
                            // is also passed as the second argument.
                            ErrorResult result = new ErrorResult(false, 10035);
                            result.error = errCode;
                            result.mDetailErrorMsg = summary;
                            callback.onError(result, errCode);
                        }
                    });
                    // Stops here so that no request is built from the type-7 entry that was just
                    // deleted.
                    return;
                }

                // The locally saved type is converted by ServerTypes before it is sent.
                int serverType = ServerTypes.serverType(type);
                String info = null;

                // Only type 6 sends the saved info as serverInfo. Every other type sends null.
                if (type == 6) {
                    info = accountInfo.getInfo();
                }

                // The numeric uid is turned into text so it can serve as the fallback identifier.
                // For example, a uid of 123 becomes "123".
                String id = String.valueOf(accountInfo.getUid());
                String secId = accountInfo.getSecUid();

                // Prefers a non-empty secUid and marks it with isSec true. If secUid is null or
                // "", the uid text is sent with isSec false instead.
                if (!TextUtils.isEmpty(secId)) {
                    // The ticket is always null on this path. The time comes from the saved
                    // account.
                    DeviceOneLoginRequest.canDeviceOneLogin(context, secId, true, null, serverType, accountInfo.getTime(), info, callback).start();
                } else {
                    DeviceOneLoginRequest.canDeviceOneLogin(context, id, false, null, serverType, accountInfo.getTime(), info, callback).start();
                }
            }

            @Override
            public void onError(int errCode, String summary) {
                // A failed queryLatest is reported with the same 10035 result shape as a failed
                // delete.
                ErrorResult result = new ErrorResult(false, 10035);
                result.error = errCode;
                result.mDetailErrorMsg = summary;
                callback.onError(result, errCode);
            }
        });

    }

    @Override
    public void deviceOneLoginContinue(String code, DeviceOneLoginContinueCallback callback) {
        // Records type 7 with no identifier. The no-argument one-login lookups delete entries of
        // this type instead of using them.
        LoginInfoCache.cacheLoginInfo(7, null);
        DeviceOneLoginContinueRequest.deviceOneLoginContinue(context, code, callback).start();
    }

    @Override
    public void recentOneLogin(String userId, boolean isSec, String ticket, Integer type, Long time, String serverInfo, RecentOneLoginCallback callback) {
        // Same type-7 caching as deviceOneLoginContinue, followed by the explicit recent one-login
        // request.
        LoginInfoCache.cacheLoginInfo(7, null);
        RecentOneLoginRequest.recentOneLogin(context, userId, isSec, ticket, type, time, serverInfo, callback).start();
    }

    @Override
    public void recentOneLogin(final RecentOneLoginCallback callback) {
        // Follows the same steps as the no-argument canDeviceOneLogin: skip type 7, send info only
        // for type 6, prefer secUid. It differs in using RecentOneLoginRequest and reporting
        // failures as BaseApiResponse with 10037.
        AccountApiFactory.getSaveAPI().queryLatest(new LatestAccountCallback() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                int type = accountInfo.getType();

                // Re-queries after deleting a type-7 entry, and the retry passes the caller's
                // callback through unchanged.
                if (type == 7) {
                    LoginInfoCache.deleteLatest(new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            AccountApiImpl.this.recentOneLogin(callback);
                        }

                        @Override
                        public void onError(int errCode, String summary) {
                            // Both failure paths in this method build BaseApiResponse(false,
                            // 10037) with the error code and summary copied in.
                            BaseApiResponse result = new BaseApiResponse(false, 10037);
                            result.error = errCode;
                            result.mDetailErrorMsg = summary;
                            callback.onError(result, errCode);
                        }
                    });
                    return;
                }

                // Uses the same ServerTypes conversion and the type-6 info rule as the device
                // one-login lookup.
                int serverType = ServerTypes.serverType(type);
                String info = null;

                if (type == 6) {
                    info = accountInfo.getInfo();
                }

                String id = String.valueOf(accountInfo.getUid());
                String secId = accountInfo.getSecUid();

                // A non-empty secUid is sent with isSec true. Otherwise the uid text is sent with
                // isSec false and a null ticket.
                if (!TextUtils.isEmpty(secId)) {
                    RecentOneLoginRequest.recentOneLogin(context, secId, true, null, serverType, accountInfo.getTime(), info, callback).start();
                } else {
                    RecentOneLoginRequest.recentOneLogin(context, id, false, null, serverType, accountInfo.getTime(), info, callback).start();
                }
            }

            @Override
            public void onError(int errCode, String summary) {
                BaseApiResponse result = new BaseApiResponse(false, 10037);
                result.error = errCode;
                result.mDetailErrorMsg = summary;
                callback.onError(result, errCode);
            }
        });
    }

    @Override
    public void mobileAuthorize(String mobile, String code, String token, AuthorizeCallback callback) {

        // accountAuthorize orders its identity positions as mobile, account, email. The three
        // authorize methods each fill exactly one of them.
        AccountAuthorizeRequest.accountAuthorize(context, mobile, null, null, code, token, callback).start();

    }

    @Override
    public void usernameAuthorize(String account, String code, String token, AuthorizeCallback callback) {

        // Fills only the account position.
        AccountAuthorizeRequest.accountAuthorize(context, null, account, null, code, token, callback).start();

    }

    @Override
    public void emailAuthorize(String email, String code, String token, AuthorizeCallback callback) {

        // Fills only the email position.
        AccountAuthorizeRequest.accountAuthorize(context, null, null, email, code, token, callback).start();

    }

    @Override
    public void removeAccount(String token, RemoveAccountCallback callback) {
        RemoveAccountRequest.removeAccount(context, token, callback).start();
    }

    @Override
    public void userDeviceLogin(UserDeviceLoginCallback callback) {
        UserDeviceLoginRequest.userDeviceLogin(context, callback).start();
    }

    @Override
    public void bindVisitorAccount(LoginCallback callback) {
        // Built through BindVisitorAccountApi and reports through a LoginCallback.
        BindVisitorAccountApi.bindVisitorAccount(context, callback).start();
    }

    @Override
    public void mobileHasSetPassword(String type, String value, MaskPasswordCallback callback) {
        // Passes the type and value strings through unchanged. Their meaning is decided by
        // MobileHasPasswordRequest.
        MobileHasPasswordRequest.mobileHasSetPassword(context, type, value, callback).start();
    }

    @Override
    public void safeVerify(String account, String code, String ticket, String type, SafeVerifyCallback callback) {
        SafeVerifyRequest.safeVerify(context, account, code, ticket, type, callback).start();
    }

    @Override
    public void chainLogin(String sourceAid, String sourceAppOpenId, Map otherParams, Callback<BaseApiResponse> callback) {
        // Forwards the source identifiers and a raw Map of other parameters without writing to
        // LoginInfoCache.
        ChainLoginRequest.chainLogin(context, sourceAid, sourceAppOpenId, otherParams, callback).start();
    }

    @Override
    public void canChainLogin(ChainLoginCheckCallback callback) {
        ChainLoginCheck.canChainLogin(context, callback).start();
    }

    @Override
    public void checkVisitorUpgrade(Map<String, String> extra, ResultCallback<VisitorUpgradeResult> callback) {
        VisitorUpgradeRequest.checkVisitorUpgrade(context, extra, callback).start();
    }

    @Override
    public void maskMobileOneLogin(String captchaTicket, Map<String, String> params, final ResultCallback<BaseApiResponse> callback) {
        // The masked-mobile one login writes nothing to LoginInfoCache, unlike most other login
        // paths here.
        MaskQuickLoginRequest.maskQuickLogin(context, captchaTicket, params, callback).start();
    }
}
