/*
 * Part of the stand-in for the SDK's servers: third-party sign-in and the binding of platforms to
 * game accounts. It keeps what it was told in memory:
 * - the passport (POST /passport/auth/login/, on the passport host, the bsdk host here): a sign-in
 *   kit's token names the player it signed in ("standin:<app id>:<player>", as the kit stand-ins
 *   make it); each player of each platform is one platform user with its passport user id (puid),
 *   made on its first login. A login answers that user and opens a passport session, whose token
 *   goes back in the x-tt-token header (the token SDK puts it on later requests as X-Tt-Token). A
 *   request without a platform app id (the platform is not configured) or with a token that is not
 *   a kit's is refused (error_code 1011 / 1012, in the passport's {"message":"error","data":{...}}).
 *   The answer's can_bind_visitor_account is true when the device's guest is bound to no platform
 *   yet and the platform user has no game account yet; then /passport/user/bind_visitor_account/
 *   binds that guest to the session's platform user (no session: 1013; nothing to bind: 1014), so
 *   that sdk/account/login logs the guest's account in.
 * - the account server's side (bsdk): sdk/account/login logs in the game account that the
 *   session's platform user is bound to, a new account of that platform's user type when it is
 *   bound to none (no session: -1001); sdk/bind/do_v3 (and sdk/bind/do) binds the session's
 *   platform user to the account of user_id and token (a wrong token: -1002; a platform of that
 *   type already bound to it: -1016; the platform user bound to another account: -1014 with that
 *   account's id as conflict_user_id, unless force=1 moves it over; with single binding, flag=1
 *   switches: the account's other platforms are unbound); sdk/bind/unbind unbinds the
 *   platform of unbind_type from the account of token (not bound: -1015; the last platform of an
 *   account that is no guest, which could no more be logged in to: -1017); sdk/bind/connect logs
 *   in to the account that the session's platform user is bound to, or binds it to the account of
 *   user_id and logs that one in; sdk/email/send_code mails a new 6-digit code to the email for
 *   the account of token (the mail is the line "mail to <email>: <code>" on standard error), and
 *   sdk/email/bind binds that email to the account when it is sent the code (else -1018).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Social {
    static final int CONFLICT = -1014;
    static final int NOT_BOUND = -1015;
    static final int ALREADY_BOUND = -1016;
    static final int LAST_PLATFORM = -1017;
    static final int WRONG_CODE = -1018;

    private static final class PlatformUser {
        final long puid;
        final String platform;
        final String player;
        final int userType;

        PlatformUser(long puid, String platform, String player, int userType) {
            this.puid = puid;
            this.platform = platform;
            this.player = player;
            this.userType = userType;
        }
    }

    private static final AtomicLong nextPuid = new AtomicLong();
    private static final Map<String, PlatformUser> platformUsers = new ConcurrentHashMap<>();
    private static final Map<String, PlatformUser> sessions = new ConcurrentHashMap<>();
    /** Platform user (puid) -> the game account it is bound to. */
    private static final Map<Long, Long> owners = new ConcurrentHashMap<>();
    /** Game account -> the email and code last mailed for it. */
    private static final Map<Long, String[]> mailed = new ConcurrentHashMap<>();

    private Social() {
    }

    static void install() {
        nextPuid.set(7_000_000_001L);
        platformUsers.clear();
        sessions.clear();
        owners.clear();
        mailed.clear();

        StandInServer.on("POST", "/passport/auth/login/", request -> {
            String platform = request.form("platform");
            String appId = request.form("platform_app_id");
            String[] token = String.valueOf(request.form("access_token")).split(":", 3);
            if (appId == null || appId.isEmpty()) {
                return passportError(1011, "the platform is not configured");
            }
            if (token.length != 3 || !"standin".equals(token[0]) || token[1].isEmpty() || token[2].isEmpty()) {
                return passportError(1012, "the platform's token is invalid");
            }
            PlatformUser user = platformUsers.computeIfAbsent(platform + ":" + token[2],
                    key -> new PlatformUser(nextPuid.getAndIncrement(), platform, token[2], (int) Account.parseLong(request.form("user_type"))));
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, user);
            request.answerHeader("x-tt-token", session);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user.puid);
            data.addProperty("screen_name", user.player);
            data.addProperty("name", user.player);
            data.addProperty("platform", user.platform);
            data.addProperty("session_key", session);
            data.addProperty("can_bind_visitor_account", canBindVisitor(user));
            return passportAnswer("success", data);
        });

        StandInServer.on("POST", "/passport/user/bind_visitor_account/", request -> {
            PlatformUser platformUser = session(request);
            if (platformUser == null) {
                return passportError(1013, "no passport session");
            }
            synchronized (owners) {
                if (!canBindVisitor(platformUser)) {
                    return passportError(1014, "the device has no guest to bind, or the user has a game account");
                }
                Account.User guest = Account.deviceGuest();
                connect(guest, platformUser, platformUser.userType);
                JsonObject data = new JsonObject();
                data.addProperty("user_id", platformUser.puid);
                data.addProperty("visitor_user_id", guest.userId);
                return passportAnswer("success", data);
            }
        });

        StandInServer.on("POST", "/sdk/bind/do_v3", Social::bind);
        StandInServer.on("POST", "/sdk/bind/do", Social::bind);

        StandInServer.on("POST", "/sdk/bind/unbind", request -> {
            Account.User user = byToken(request.form("token"));
            if (user == null) {
                return Account.error(Account.TOKEN_INVALID, "the login has expired, please log in again");
            }
            int type = (int) Account.parseLong(request.form("unbind_type"));
            JsonObject connect = user.connects.get(type);
            if (connect == null) {
                return Account.error(NOT_BOUND, "this platform is not bound to the account");
            }
            if (user.userType != 1 && user.connects.size() == 1) {
                return Account.error(LAST_PLATFORM, "the last platform of the account cannot be unbound");
            }
            user.connects.remove(type);
            owners.remove(connect.get("puid").getAsLong());
            return Account.success(Account.userData(user));
        });

        StandInServer.on("POST", "/sdk/email/send_code", request -> {
            Account.User user = byToken(request.form("token"));
            if (user == null) {
                return Account.error(Account.TOKEN_INVALID, "the login has expired, please log in again");
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
            mailed.put(user.userId, new String[] {request.form("email"), code});
            System.err.println("mail to " + request.form("email") + ": " + code);
            return Account.success(Account.userData(user));
        });

        StandInServer.on("POST", "/sdk/email/bind", request -> {
            Account.User user = byToken(request.form("token"));
            if (user == null) {
                return Account.error(Account.TOKEN_INVALID, "the login has expired, please log in again");
            }
            String[] mail = mailed.get(user.userId);
            if (mail == null || !mail[1].equals(request.form("code"))) {
                return Account.error(WRONG_CODE, "the code is wrong");
            }
            mailed.remove(user.userId);
            user.email = mail[0];
            return Account.success(Account.userData(user));
        });

        StandInServer.on("POST", "/sdk/bind/connect", request -> {
            PlatformUser platformUser = session(request);
            if (platformUser == null) {
                return Account.error(Account.NO_PASSPORT_SESSION, "no passport session");
            }
            Long owner = owners.get(platformUser.puid);
            Account.User user = Account.users.get(owner != null ? owner : Account.parseLong(request.form("user_id")));
            if (user == null) {
                return Account.error(Account.TOKEN_INVALID, "the account is unknown");
            }
            if (owner == null) {
                connect(user, platformUser, (int) Account.parseLong(request.form("connect_type")));
            }
            return Account.success(Account.login(user));
        });
    }

    /** sdk/account/login: the account of the passport session's platform user. */
    static Object login(StandInRequest request) {
        PlatformUser platformUser = session(request);
        if (platformUser == null) {
            return Account.error(Account.NO_PASSPORT_SESSION, "no passport session");
        }
        Account.User user;
        synchronized (owners) {
            Long owner = owners.get(platformUser.puid);
            if (owner != null) {
                user = Account.users.get(owner);
            } else {
                int userType = (int) Account.parseLong(request.form("user_type"));
                long userId = Account.nextUserId.getAndIncrement();
                user = new Account.User(userId, userType, platformUser.player, UUID.randomUUID().toString());
                Account.users.put(userId, user);
                connect(user, platformUser, userType);
            }
        }
        return Account.success(Account.login(user));
    }

    private static Object bind(StandInRequest request) {
        Account.User user = Account.users.get(Account.parseLong(request.form("user_id")));
        if (user == null || user.token == null || !user.token.equals(request.form("token"))) {
            return Account.error(Account.TOKEN_INVALID, "the login has expired, please log in again");
        }
        PlatformUser platformUser = session(request);
        if (platformUser == null) {
            return Account.error(Account.NO_PASSPORT_SESSION, "no passport session");
        }
        int type = (int) Account.parseLong(request.form("bind_type"));
        synchronized (owners) {
            Long owner = owners.get(platformUser.puid);
            if (owner != null && owner == user.userId) {
                return Account.error(ALREADY_BOUND, "this account is already bound to the platform");
            }
            if (user.connects.containsKey(type)) {
                return Account.error(ALREADY_BOUND, "this account is already bound to another account of the platform");
            }
            if (owner != null && !"1".equals(request.form("force"))) {
                JsonObject answer = Account.error(CONFLICT, "the platform's account is bound to another game account");
                JsonObject data = new JsonObject();
                data.addProperty("conflict_user_id", owner);
                answer.add("data", data);
                return answer;
            }
            if (owner != null) {
                Account.users.get(owner).connects.remove(type);
            }
            if ("1".equals(request.form("flag")) && Integer.getInteger(Cloud.BIND_LIMIT, 1) <= 1) {
                user.connects.values().forEach(other -> owners.remove(other.get("puid").getAsLong()));
                user.connects.clear();
            }
            connect(user, platformUser, type);
        }
        return Account.success(Account.userData(user));
    }

    /** Whether the device's guest, not bound yet, may be bound to the platform user, which has no game account yet. */
    private static boolean canBindVisitor(PlatformUser platformUser) {
        Account.User guest = Account.deviceGuest();
        return guest != null && guest.connects.isEmpty() && !owners.containsKey(platformUser.puid);
    }

    private static void connect(Account.User user, PlatformUser platformUser, int userType) {
        JsonObject connect = new JsonObject();
        connect.addProperty("puid", platformUser.puid);
        connect.addProperty("user_type", userType);
        connect.addProperty("nickname", platformUser.player);
        connect.addProperty("avatar_url", "");
        user.connects.put(userType, connect);
        owners.put(platformUser.puid, user.userId);
    }

    private static PlatformUser session(StandInRequest request) {
        String token = request.header("X-Tt-Token");
        return token == null ? null : sessions.get(token);
    }

    private static Account.User byToken(String token) {
        for (Account.User user : Account.users.values()) {
            if (user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject passportError(int code, String description) {
        JsonObject data = new JsonObject();
        data.addProperty("error_code", code);
        data.addProperty("description", description);
        return passportAnswer("error", data);
    }

    /** The passport's answer: {"message": "success" or "error", "data": {...}}. */
    private static JsonObject passportAnswer(String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }
}
