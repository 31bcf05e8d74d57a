/*
 * Subclasses SplashActivity without adding or overriding any behaviour.
 */
package com.bytedance.melbevia.unity.activity;

import com.bytedance.melbevia.rocketapi.SplashActivity;

public class CustomSplashActivity extends SplashActivity {
}
