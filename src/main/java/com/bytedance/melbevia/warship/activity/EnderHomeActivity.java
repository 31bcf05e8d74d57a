/*
 * Hosts the tool's screen. Once a provider has been injected through setApplicationProvider,
 * onCreate registers the bridge modules with GBridgeManager and adds EnderHomeFragment over the
 * content area. The provider and the activity list fed by the lifecycle callbacks are static, so
 * every instance shares them, and the provider must be set before this activity starts. exit()
 * finishes every tracked activity and then ends the process.
 */
package com.bytedance.melbevia.warship.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.gbridge.IBridgeModule;
import com.bytedance.melbevia.ender.utils.EnderLogUtils;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.ABTestModule;
import com.bytedance.ttgame.gbridge.module.CDKeyModule;
import com.bytedance.ttgame.gbridge.module.CrashModule;
import com.bytedance.ttgame.gbridge.module.FileUploadModule;
import com.bytedance.ttgame.gbridge.module.GameInfoModule;
import com.bytedance.ttgame.gbridge.module.LocationCommonModule;
import com.bytedance.ttgame.gbridge.module.LogModule;
import com.bytedance.ttgame.gbridge.module.LoginModule;
import com.bytedance.ttgame.gbridge.module.MonitorModule;
import com.bytedance.ttgame.gbridge.module.NoticeModule;
import com.bytedance.ttgame.gbridge.module.PayModule;
import com.bytedance.ttgame.gbridge.module.SdkModule;
import com.bytedance.ttgame.gbridge.module.SecureModule;
import com.bytedance.ttgame.gbridge.module.TestModule;
import com.bytedance.ttgame.gbridge.module.WebViewModule;
import com.bytedance.ttgame.gbridge.optional.OptionalModuleCompat;
import com.bytedance.melbevia.warship.EnderManager;
import com.bytedance.melbevia.warship.fragment.EnderHomeFragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class EnderHomeActivity extends AppCompatActivity {

    /**
     * Static so that the value set through EnderManager.initEnder is seen by each instance created
     * later. A null value makes onCreate stop after showing a toast.
     */
    private static IApplicationProvider mProvider;
    /**
     * Holds the activities of the provider's application that were created after the callbacks
     * were registered and are not yet destroyed. exit() walks this list.
     */
    private static final List<Activity> sActivityList = new ArrayList<>();

    public static void setApplicationProvider(IApplicationProvider provider) {
        mProvider = provider;
        // A null provider or application is still stored, but no activities are tracked, so exit()
        // later finds an empty list and leaves the process running.
        if (provider == null || provider.getApplication() == null) {
            return;
        }
        // Each call registers another callback object. An activity is added once per registered
        // callback and removed once per callback when it is destroyed.
        provider.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                sActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                sActivityList.remove(activity);
            }
        });
    }

    /**
     * Finishes every tracked activity, then ends the process with status 0 if any were tracked.
     * finish() only requests destruction, and the destroy callbacks that empty the list run later,
     * so the list is checked while it is still populated.
     */
    public void exit() {
        for (Activity activity : sActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        if (!sActivityList.isEmpty()) {
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a provider the modules cannot be built, so nothing is registered and no fragment
        // is added.
        if (mProvider == null) {
            EnderLogUtils.e("must set IApplicationProvider when start!!!");
            Toast.makeText(this, "Ender: Must inject IApplicationProvider when start!!!", Toast.LENGTH_LONG).show();
            return;
        }

        // Runs on every onCreate, including each recreation of the activity.
        registerModules();

        FragmentManager fm = getSupportFragmentManager();
        // Each time the back stack changes, onResume is called by hand on the top fragment in the
        // content container. This lets the screen revealed by a back press refresh itself.
        fm.addOnBackStackChangedListener(() -> {
            Fragment currFragment = fm.findFragmentById(android.R.id.content);
            if (currFragment != null) {
                currFragment.onResume();
            }
        });
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(android.R.id.content, new EnderHomeFragment());
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    private void registerModules(){
         // Every module is registered under the same tunnel name. The ones that take mProvider or
         // its application depend on the null check in onCreate having passed.
         GBridgeManager.registerModule(new SdkModule("tunnel_ender", mProvider));
		 GBridgeManager.registerModule(new LoginModule("tunnel_ender", mProvider));
		 GBridgeManager.registerModule(new PayModule("tunnel_ender", mProvider));
		 GBridgeManager.registerModule(new ABTestModule("tunnel_ender"));
		 GBridgeManager.registerModule(new NoticeModule("tunnel_ender", mProvider.getApplication()));
		 GBridgeManager.registerModule(new WebViewModule("tunnel_ender", mProvider));
		 GBridgeManager.registerModule(new SecureModule("tunnel_ender"));
		 GBridgeManager.registerModule(new CDKeyModule("tunnel_ender"));
		 GBridgeManager.registerModule(new LogModule("tunnel_ender"));
		 GBridgeManager.registerModule(new CrashModule("tunnel_ender"));
		 GBridgeManager.registerModule(new GameInfoModule("tunnel_ender"));
		 GBridgeManager.registerModule(new FileUploadModule("tunnel_ender"));
		 GBridgeManager.registerModule(new TestModule("tunnel_ender", mProvider));
		 GBridgeManager.registerModule(new OptionalModuleCompat("tunnel_ender", mProvider));
		 GBridgeManager.registerModule(new LocationCommonModule("tunnel_ender",mProvider));
		 GBridgeManager.registerModule(new MonitorModule("tunnel_ender"));

        // This module is added only for the cn type, and it is loaded by class name, so there is
        // no compile-time dependency on it. A failure to find, construct or cast it is logged, and
        // the modules already registered stay in place.
        if (EnderManager.TYPE_CN.equals(EnderManager.sCurrType)) {
            try {
                Class<?> clazz = Class.forName("com.bytedance.ttgame.gbridge.module.UploadUserInfoModule");
                // The loaded class needs a public constructor that takes (String,
                // IApplicationProvider).
                Constructor<?> constructor = clazz.getConstructor(String.class, IApplicationProvider.class);
                IBridgeModule uploadUserInfoModule = (IBridgeModule) constructor.newInstance("tunnel_ender", mProvider);
                GBridgeManager.registerModule(uploadUserInfoModule);
            } catch (Exception e) {
                e.printStackTrace();
                EnderLogUtils.e("registerModules:", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
