/*
 * Holds a fixed settings tree that is parsed from an embedded JSON string and served as one
 * JSONObject. The top level has a common section plus self_unpunish, qa, sms and verify sections.
 * Each holds host or url maps keyed by region codes matching Region.value (cn, va, sg, boe), with
 * size fields in the page sections. Callers look up a section, then a map inside it, then the
 * region key.
 */
package account.tt_sdk_account

import org.json.JSONObject

/**
 * As a Kotlin object, it is initialised on first access, so parsing happens then rather than at
 * app start.
 */
object SdkSettings {

    // Built-in default settings, with hosts and pages keyed by region
    private val settingsJson by lazy {
        """{
	"common": {
		"period": 300000,
		"retry_count": 3,
		"retry_interval": 2000,
		"alpha": "0.5",
		"rgb": "000000",
		"skip_launch": 0,
		"use_jsb_request": 0,
        "use_native_report":0,
		"pre_create": 0,
		"request_encrypt": 0,
		"host": {
			"cn": "https://vcs.service-cn.example/",
			"va": "https://vcs-va.service-intl.example/",
			"sg": "https://vcs-sg.service-intl.example/",
            "boe":"https://vcs-boe.service-test.example/"
		},
		"back_up_host": {
			"cn": "https://vcs.service-cn.example/",
			"va": "https://vcs-va.service-backup.example/",
			"sg": "https://vcs-sg.service-backup.example/",
            "boe":"https://vcs-boe.service-test.example/"
		}
	},
	"self_unpunish": {
		"url": {
            "cn":"https://static-cn.example/pkg/secsdk-unpunish/1.4.0/output/index.html",
            "va":"",
            "sg":"",
            "boe": "https://unblock.web.service-test.example/"
		},
		"host": {
            "cn":"https://rc.service-cn.example",
            "va":"",
            "sg":"",
            "boe": "https://rc-boe.service-cn.example/"
		},
        "height": 0,
		"width": 0
	},
	"qa": {
		"host": {
            "cn": "https://rc.service-cn.example",
			"va": "",
			"sg": "",
            "boe": "https://rc-boe.service-cn.example/"
		},
		"url": {
			"cn": "https://static-cn.example/pkg/secsdk-qa/1.1.1/build/index.html",
			"va": "",
			"sg": "",
            "boe": "http://qa.web.service-test.example"
		},
		"height": 318,
		"width": 300
	},
	"sms": {
		"host": {
            "cn": "https://rc.service-cn.example",
			"va": "",
			"sg": "",
            "boe": "https://rc-boe.service-cn.example/"
		},
		"url": {
            "cn": "https://static-cn.example/pkg/secsdk-mobile-original/1.8.5/build/index.html",
			"va": "",
			"sg": "",
            "boe": "https://mobile.web.service-test.example/"
		},
        "height": 0,
		"width": 0
	},
	"verify": {
		"host": {
            "cn":"https://verify.service-cn.example/",
            "sg":"https://verify-sg.service-intl.example/",
            "va":"https://verification-va.service-intl.example/",
            "boe": "https://boe-verify.service-cn.example/"
		},
		"back_up_host": {
            "cn":"https://verify.service-cn.example/",
            "sg":"https://verify-sg.service-backup.example/",
            "va":"https://verification-va.service-backup.example/",
            "boe": "https://boe-verify.service-cn.example/"
		},
		"url": {
            "cn":"https://static-cn.example/pkg/secsdk-captcha/2.8.15/build/index.html",
            "sg":"https://s0.static-intl.example/sec-sdk/secsdk-captcha/2.8.15/index.html",
            "va":"https://s0.static-intl.example/sec-sdk/secsdk-captcha/2.8.15/index.html",
            "boe": "https://captcha.web.service-test.example/"
		},
        "captcha_cdn":{
            "sg": "https://s0.static-intl.example/sec-sdk/secsdk-captcha/2.8.15/captcha.js",
            "va": "https://s0.static-intl.example/sec-sdk/secsdk-captcha/2.8.15/captcha.js",
            "cn": "https://static-cn.example/pkg/secsdk-captcha/2.8.15/build/captcha.js"
        },
		"height": 303,
		"width": 300
	}
}"""
    }

    /**
     * Parsing here forces the lazy string at once, so malformed JSON would throw during object
     * initialisation and make the first access to SdkSettings fail.
     */
    private val settings = JSONObject(settingsJson)

    /**
     * Returns the same mutable instance on every call, so a put or remove by one caller is seen by
     * every later reader. For example,
     * SETTINGS.getJSONObject("verify").getJSONObject("host").getString("sg") yields the sg verify
     * host, while the same getString("boe") on captcha_cdn throws JSONException because that map
     * has no boe key.
     */
    val SETTINGS: JSONObject
        get() {
            return settings
        }
}
