/*
 * Part of the stand-in for the SDK's servers: the cloud control service, GET /gsdk/cloudcontrol
 * on the gsdk hosts, which tells the SDK how to run for an app (protocol and policy addresses,
 * which login ways to show, visitor, binding, age gate and emulator rules). It answers success
 * with the plain configuration of the app named by the request's app_id: the protocol and policy
 * pages on the host the request was addressed to, every login way shown, visitors allowed,
 * unbinding allowed, no age gate (gate type, age limit and cooling period -1: not configured,
 * unless the system properties gsdk.standin.agegate.type, .age and .cd say otherwise), emulators
 * let through, one platform bound to an account (single binding; the system property
 * gsdk.standin.bind.limit sets more: multiple binding with that limit).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Cloud {
    /** System properties that configure the age gate: its window type, age limit, cooling period (s). */
    static final String GATE_TYPE = "gsdk.standin.agegate.type";
    static final String GATE_AGE = "gsdk.standin.agegate.age";
    static final String GATE_CD = "gsdk.standin.agegate.cd";
    /** System property: how many platforms an account may bind (more than 1: multiple binding). */
    static final String BIND_LIMIT = "gsdk.standin.bind.limit";

    private Cloud() {
    }

    static void install() {
        StandInServer.on("GET", "/gsdk/cloudcontrol", request -> {
            String appId = request.query("app_id");
            if (appId == null || appId.isEmpty()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "error");
                answer.addProperty("code", -1);
                answer.addProperty("error_msg", "app_id is missing");
                return answer;
            }
            String site = "https://" + request.host() + "/gsdk/protocol/";
            JsonObject data = new JsonObject();
            data.addProperty("logo_url", "");
            data.addProperty("protocol_url", site + "user_agreement?app_id=" + appId);
            data.addProperty("policy_url", site + "privacy_policy?app_id=" + appId);
            data.addProperty("protocol_check", false);
            data.addProperty("identity_type", 0);
            data.addProperty("display_visitor", true);
            data.add("hide_login_way", new JsonArray());
            data.add("login_list", new JsonArray());
            data.addProperty("unlimited_visitor_status", false);
            data.addProperty("multi_bind_status", Integer.getInteger(BIND_LIMIT, 1) > 1);
            data.addProperty("pass_emulator", true);
            data.addProperty("pass_emulator_payment", true);
            data.addProperty("is_can_unbind", true);
            data.addProperty("bind_limit", Integer.getInteger(BIND_LIMIT, 1));
            data.addProperty("gate_type", Integer.getInteger(GATE_TYPE, -1));
            data.addProperty("age_limit", Integer.getInteger(GATE_AGE, -1));
            data.addProperty("gate_cd", Integer.getInteger(GATE_CD, -1));
            data.addProperty("display_visitor_conf", true);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "success");
            answer.addProperty("code", 0);
            answer.add("data", data);
            return answer;
        });
    }
}
