/*
 * Part of the stand-in for the SDK's servers: the account endpoints beside the logins (see
 * Account, whose users they serve). It keeps what it was told in memory, per user:
 * - the succession ("quote") code, on the bsdk hosts: POST /sdk/account/create_code makes the
 *   user of "token" a succession id with the code given (once: a user that has one is refused
 *   with -1010), GET /sdk/account/query_code answers them (none yet: -1011), POST
 *   /sdk/account/change_code sets a new code (none yet: -1011), POST /sdk/account/code_login logs
 *   the user of that id in when the code is its code (else -1012);
 * - the account code and password: POST /sdk/account/account_code/create gives the user of
 *   "token" an account code with the password given (once: -1020), GET .../query answers them
 *   (none yet: -1021), POST .../password/change sets new_password when old_password is the
 *   password (else -1022), POST .../login logs the user of account_code in with its password
 *   (else -1023);
 * - POST /sdk/account/reset_guest releases the device's guest of "token" (it answers is_visitor:
 *   the next guest login makes a new guest); a user that is not a guest is left as it is;
 * - on the gsdk hosts, for the user of a session's access_token: GET /gsdk/misc/get_user_parameter
 *   and POST /gsdk/misc/update_user_parameter keep the parameter param_name (the cookie switch,
 *   0 until set); GET /relation/auth/permission answers whether the user opened the friend chain
 *   of platform_code to the game (no user here has: has_permission false);
 * - GET /gsdk/account/server_timestamp, the server's clock (seconds), which the age gate reads;
 * - activation codes: while the system property gsdk.standin.activation holds codes (comma
 *   separated), the channel login (Account's /gsdk/account/login) answers -3001 for a user that
 *   was never activated, unless the request's activation_code is one of them and unused (a wrong
 *   or used one: -3002); an activated user logs in without one.
 * A token or access token that is not a logged-in user's is refused with -1002.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AccountCodes {
    static final String ACTIVATION = "gsdk.standin.activation";
    static final int NEED_ACTIVATION = -3001;
    static final int ACTIVATION_INVALID = -3002;

    private static final Map<Long, String[]> successionCodes = new ConcurrentHashMap<>();
    private static final Map<Long, String[]> accountCodes = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, String>> parameters = new ConcurrentHashMap<>();
    private static final Set<Long> activated = ConcurrentHashMap.newKeySet();
    private static final Set<String> usedActivationCodes = ConcurrentHashMap.newKeySet();

    private AccountCodes() {
    }

    static void install() {
        successionCodes.clear();
        accountCodes.clear();
        parameters.clear();
        activated.clear();
        usedActivationCodes.clear();

        StandInServer.on("POST", "/sdk/account/create_code", request -> {
            Account.User user = Account.userOfToken(request.form("token"));
            if (user == null) {
                return notLoggedIn();
            }
            if (successionCodes.containsKey(user.userId)) {
                return Account.error(-1010, "a succession code was already created, change it instead");
            }
            String[] code = {"SC" + user.userId, request.form("succession_code")};
            successionCodes.put(user.userId, code);
            return Account.success(succession(code));
        });

        StandInServer.on("GET", "/sdk/account/query_code", request -> {
            Account.User user = Account.userOfToken(request.query("token"));
            if (user == null) {
                return notLoggedIn();
            }
            String[] code = successionCodes.get(user.userId);
            return code == null ? noSuccessionCode() : Account.success(succession(code));
        });

        StandInServer.on("POST", "/sdk/account/change_code", request -> {
            Account.User user = Account.userOfToken(request.form("token"));
            if (user == null) {
                return notLoggedIn();
            }
            String[] code = successionCodes.get(user.userId);
            if (code == null) {
                return noSuccessionCode();
            }
            code[1] = request.form("succession_code");
            return Account.success(succession(code));
        });

        StandInServer.on("POST", "/sdk/account/code_login", request -> {
            String id = request.form("succession_id");
            for (Map.Entry<Long, String[]> entry : successionCodes.entrySet()) {
                if (entry.getValue()[0].equals(id) && entry.getValue()[1].equals(request.form("succession_code"))) {
                    return Account.success(login(Account.user(entry.getKey())));
                }
            }
            return Account.error(-1012, "the succession id or code is wrong");
        });

        StandInServer.on("POST", "/sdk/account/account_code/create", request -> {
            Account.User user = Account.userOfToken(request.form("token"));
            if (user == null) {
                return notLoggedIn();
            }
            if (accountCodes.containsKey(user.userId)) {
                return Account.error(-1020, "the account code was already created");
            }
            String[] code = {String.valueOf(user.userId + 7_000_000_000L), request.form("password")};
            accountCodes.put(user.userId, code);
            return Account.success(accountCode(code));
        });

        StandInServer.on("GET", "/sdk/account/account_code/query", request -> {
            Account.User user = Account.userOfToken(request.query("token"));
            if (user == null) {
                return notLoggedIn();
            }
            String[] code = accountCodes.get(user.userId);
            return code == null ? Account.error(-1021, "no account code was created") : Account.success(accountCode(code));
        });

        StandInServer.on("POST", "/sdk/account/account_code/password/change", request -> {
            Account.User user = Account.userOfToken(request.form("token"));
            if (user == null) {
                return notLoggedIn();
            }
            String[] code = accountCodes.get(user.userId);
            if (code == null) {
                return Account.error(-1021, "no account code was created");
            }
            if (!code[1].equals(request.form("old_password"))) {
                return Account.error(-1022, "the old password is wrong");
            }
            code[1] = request.form("new_password");
            return Account.success(accountCode(code));
        });

        StandInServer.on("POST", "/sdk/account/account_code/login", request -> {
            for (Map.Entry<Long, String[]> entry : accountCodes.entrySet()) {
                if (entry.getValue()[0].equals(request.form("account_code")) && entry.getValue()[1].equals(request.form("password"))) {
                    return Account.success(login(Account.user(entry.getKey())));
                }
            }
            return Account.error(-1023, "the account code or password is wrong");
        });

        StandInServer.on("POST", "/sdk/account/reset_guest", request -> {
            Account.User user = Account.userOfToken(request.form("token"));
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject data = new JsonObject();
            boolean guest = user.userType == 1;
            data.addProperty("is_visitor", guest);
            if (guest) {
                Account.releaseGuest(user);
            }
            return Account.success(data);
        });

        StandInServer.on("GET", "/gsdk/misc/get_user_parameter", request -> {
            Account.User user = Account.userOfAccessToken(request.query("access_token"));
            if (user == null) {
                return notLoggedIn();
            }
            String name = request.query("param_name");
            return Account.success(parameter(name, parameters(user).getOrDefault(name, "0")));
        });

        StandInServer.on("POST", "/gsdk/misc/update_user_parameter", request -> {
            Account.User user = Account.userOfAccessToken(request.form("access_token"));
            if (user == null) {
                return notLoggedIn();
            }
            String name = request.form("param_name");
            String value = request.form(name);
            if (value == null) {
                return Account.error(-1030, "no value for " + name);
            }
            parameters(user).put(name, value);
            return Account.success(parameter(name, value));
        });

        StandInServer.on("GET", "/relation/auth/permission", request -> {
            Account.User user = Account.userOfAccessToken(request.query("access_token"));
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_permission", false);
            return Account.success(data);
        });

        StandInServer.on("GET", "/gsdk/account/server_timestamp", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("ipv4", "127.0.0.1");
            data.addProperty("ipv6", "");
            data.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return Account.success(data);
        });
    }

    /**
     * The channel login's activation step for that user: null when the user may log in (no
     * activation asked, the user was activated, or this login brings an unused code), else the
     * refusal.
     */
    static JsonObject activation(long userId, String activationCode) {
        String codes = System.getProperty(ACTIVATION, "");
        if (codes.isEmpty() || activated.contains(userId)) {
            return null;
        }
        if (activationCode == null || activationCode.isEmpty()) {
            return Account.error(NEED_ACTIVATION, "an activation code is needed to play");
        }
        if (!Arrays.asList(codes.split(",")).contains(activationCode) || !usedActivationCodes.add(activationCode)) {
            return Account.error(ACTIVATION_INVALID, "the activation code is invalid or used");
        }
        activated.add(userId);
        return null;
    }

    /** A login of the account module, with the user's account code when it has one. */
    private static JsonObject login(Account.User user) {
        JsonObject data = Account.login(user);
        String[] code = accountCodes.get(user.userId);
        if (code != null) {
            data.addProperty("account_code", code[0]);
        }
        return data;
    }

    private static Map<String, String> parameters(Account.User user) {
        return parameters.computeIfAbsent(user.userId, id -> new ConcurrentHashMap<>());
    }

    private static JsonObject succession(String[] code) {
        JsonObject data = new JsonObject();
        data.addProperty("succession_id", code[0]);
        data.addProperty("succession_code", code[1]);
        return data;
    }

    private static JsonObject accountCode(String[] code) {
        JsonObject data = new JsonObject();
        data.addProperty("account_code", code[0]);
        data.addProperty("password", code[1]);
        return data;
    }

    private static JsonObject parameter(String name, String value) {
        JsonObject data = new JsonObject();
        data.addProperty("param_name", name);
        data.addProperty("param_value", value);
        return data;
    }

    private static JsonObject noSuccessionCode() {
        return Account.error(-1011, "no succession code was created");
    }

    private static JsonObject notLoggedIn() {
        return Account.error(Account.TOKEN_INVALID, "not logged in");
    }
}
