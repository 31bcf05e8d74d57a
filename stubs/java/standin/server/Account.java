/*
 * Part of the stand-in for the SDK's servers: the account endpoints of the bsdk host (the account
 * module's guest, auto and passport logins) and of the gsdk host (the channel's login verify and
 * logout). It keeps what it was told in memory:
 * - users (user id, token, type, nickname, login time): a guest is made by visitor_login; the same
 *   device gets its guest back, a new guest (a new user id) when the request asks to create one
 *   (is_create=1) or the device has none yet. Requests carry no device id, so the device is the
 *   one this server serves: a new server run is a new device;
 * - auto_login logs a user in again with the user id and token it was given (a wrong token or an
 *   unknown user is refused with -1002, the account module's "log in again");
 * - gsdk sessions: the channel login verifies the user id and bsdk token in its "data" and answers
 *   the user's SDK open id (one per user, kept) with a new access token; logout ends the session of
 *   the access token it is sent (none, or one it does not know, is refused with -1002); while
 *   activation codes are asked (AccountCodes), a user not yet activated is refused with -3001.
 * visitor_status answers that the device's guest is not bound to another account.
 * sdk/account/login, the login of a third-party sign-in, and the binding of platforms are Social's
 * (the passport's sessions and the platforms bound to each user).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Account {
    static final int TOKEN_INVALID = -1002;
    static final int NO_PASSPORT_SESSION = -1001;

    static final class User {
        final long userId;
        final int userType;
        final String nickname;
        final String uuid;
        String token;
        String email;
        long loginTime;
        /** The platforms bound to the user: user type -> its connect info (puid, user_type, nickname, avatar_url). */
        final Map<Integer, JsonObject> connects = new java.util.LinkedHashMap<>();

        User(long userId, int userType, String nickname, String uuid) {
            this.userId = userId;
            this.userType = userType;
            this.nickname = nickname;
            this.uuid = uuid;
        }
    }

    static final AtomicLong nextUserId = new AtomicLong();
    static final Map<Long, User> users = new ConcurrentHashMap<>();
    private static final List<User> deviceGuests = new ArrayList<>();
    private static final Map<Long, String> openIds = new ConcurrentHashMap<>();
    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();

    private Account() {
    }

    static void install() {
        nextUserId.set(1_000_000_001L);
        users.clear();
        synchronized (deviceGuests) {
            deviceGuests.clear();
        }
        openIds.clear();
        sessions.clear();

        StandInServer.on("GET", "/sdk/account/visitor_status", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("bind_status", false);
            return success(data);
        });

        StandInServer.on("POST", "/sdk/account/visitor_login", request -> {
            User guest;
            synchronized (deviceGuests) {
                if ("1".equals(request.form("is_create")) || deviceGuests.isEmpty()) {
                    long userId = nextUserId.getAndIncrement();
                    guest = new User(userId, 1, "Guest" + userId % 100000, UUID.randomUUID().toString());
                    users.put(userId, guest);
                    deviceGuests.add(guest);
                } else {
                    guest = deviceGuests.get(deviceGuests.size() - 1);
                }
            }
            return success(login(guest));
        });

        StandInServer.on("POST", "/sdk/account/auto_login", request -> {
            User user = users.get(parseLong(request.form("user_id")));
            String token = request.form("token");
            if (user == null || user.token == null || !user.token.equals(token)) {
                return error(TOKEN_INVALID, "the login has expired, please log in again");
            }
            return success(login(user));
        });

        StandInServer.on("POST", "/sdk/account/login", Social::login);

        StandInServer.on("POST", "/gsdk/account/login", request -> {
            JsonObject loginData;
            try {
                loginData = JsonParser.parseString(request.form("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                return error(TOKEN_INVALID, "the login data is invalid");
            }
            long userId = loginData.has("user_id") ? loginData.get("user_id").getAsLong() : 0;
            String token = loginData.has("token") && !loginData.get("token").isJsonNull() ? loginData.get("token").getAsString() : null;
            User user = users.get(userId);
            if (user == null || user.token == null || !user.token.equals(token)) {
                return error(TOKEN_INVALID, "the account token is invalid");
            }
            JsonObject refused = AccountCodes.activation(userId, request.form("activation_code"));
            if (refused != null) {
                return refused;
            }
            String openId = openIds.computeIfAbsent(userId, id -> UUID.randomUUID().toString().replace("-", ""));
            String accessToken = UUID.randomUUID().toString();
            sessions.put(accessToken, userId);
            JsonObject data = new JsonObject();
            data.addProperty("sdk_open_id", openId);
            data.addProperty("access_token", accessToken);
            data.addProperty("create_time", String.valueOf(user.loginTime / 1000));
            data.addProperty("is_verified", false);
            data.addProperty("age_type", 0);
            data.addProperty("channel_uid", String.valueOf(userId));
            return success(data);
        });

        StandInServer.on("POST", "/gsdk/account/logout", request -> {
            String accessToken = request.form("token");
            if (accessToken == null || sessions.remove(accessToken) == null) {
                return error(TOKEN_INVALID, "not logged in");
            }
            return success(new JsonObject());
        });
    }

    /** The user whose latest bsdk token this is, or null. */
    static User userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    static User user(long userId) {
        return users.get(userId);
    }

    /** The device's guest (its latest), or null when it has none. */
    static User deviceGuest() {
        synchronized (deviceGuests) {
            return deviceGuests.isEmpty() ? null : deviceGuests.get(deviceGuests.size() - 1);
        }
    }

    /** The device's guest is released: the next guest login makes a new one. */
    static void releaseGuest(User guest) {
        synchronized (deviceGuests) {
            deviceGuests.remove(guest);
        }
        guest.token = null;
    }

    /** The user of a gsdk session's access token, or null. */
    static User userOfAccessToken(String accessToken) {
        Long userId = accessToken == null ? null : sessions.get(accessToken);
        return userId == null ? null : users.get(userId);
    }

    /** Logs the user in: a new token and login time, the user as the account module stores it. */
    static JsonObject login(User user) {
        user.token = UUID.randomUUID().toString();
        user.loginTime = System.currentTimeMillis();
        return userData(user);
    }

    /** The user as the account module stores it. */
    static JsonObject userData(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.userId);
        data.addProperty("nickname", user.nickname);
        data.addProperty("email", user.email);
        data.addProperty("avatar_url", "");
        data.addProperty("token", user.token);
        data.addProperty("is_verified", false);
        data.addProperty("user_type", user.userType);
        data.addProperty("is_pay", false);
        data.addProperty("is_bound", !user.connects.isEmpty());
        data.addProperty("login_time", user.loginTime);
        data.addProperty("has_pwd", false);
        data.addProperty("client_uuid", user.uuid);
        data.addProperty("multi_bind_status", Integer.getInteger(Cloud.BIND_LIMIT, 1) > 1);
        JsonArray connects = new JsonArray();
        user.connects.values().forEach(connects::add);
        data.add("connect_infos", connects);
        return data;
    }

    static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
