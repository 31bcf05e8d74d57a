/*
 * Shows the connection screen. It works out the device IP, installs a content provider that
 * receives connection status and transferred data from the engine, and then starts the engine.
 * Status changes are posted to the main thread, where refreshViewByStatus redraws the image, texts
 * and buttons for states 1, 2 and 3. Data models are forwarded on the main thread to
 * EnderDataDispatcherManger. Once state 3 is reached, later status changes are dropped, and the
 * connect button restarts the app through RestartService and then exits.
 */
package com.bytedance.melbevia.warship.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.ender.EnderBridgeManager;
import com.bytedance.melbevia.ender.model.TransDataModel;
import com.bytedance.melbevia.ender.trans.EnderDataDetailProvider;
import com.bytedance.melbevia.ender.utils.EnderLogUtils;
import com.bytedance.melbevia.warship.R;
import com.bytedance.melbevia.warship.activity.EnderHomeActivity;
import com.bytedance.melbevia.warship.dispatch.EnderDataDispatcherManger;
import com.bytedance.melbevia.warship.service.RestartService;
import com.bytedance.melbevia.warship.utils.PermissionUtils;
import com.bytedance.melbevia.warship.utils.RestartUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class EnderFragment extends EnderBaseFragment {

    private ImageView mDescIv;
    private TextView mStatusTv;
    private TextView mIpTv;
    private TextView mConnectTv;
    private TextView mTipsTv;
    private TextView mExitTv;
    private TextView mPermissionTv;

    private String mIpAddress;
    // connection status: 1 waiting, 2 connected, 3 connection broken
    private int mCurrStatus = 1;

    /**
     * Moves engine callbacks onto the main thread before they touch views or listeners.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Optional. When set, entering state 3 switches to tab 0.
     */
    private ITabSwitcher mTabSwitcher;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ender;
    }

    @Override
    public void initView() {
        super.initView();

        mDescIv = mRootView.findViewById(R.id.iv_desc);

        mIpTv = mRootView.findViewById(R.id.tv_ip);
        mStatusTv = mRootView.findViewById(R.id.tv_connect_status);
        mConnectTv = mRootView.findViewById(R.id.tv_connect);
        mExitTv = mRootView.findViewById(R.id.tv_exit);
        mTipsTv = mRootView.findViewById(R.id.tv_tips);
        mPermissionTv = mRootView.findViewById(R.id.tv_permission);
        // Runs before the status refresh below. The connect button it may enable is therefore
        // disabled again by refreshViewByStatus(1).
        getIpAddress();

        mConnectTv.setOnClickListener(mListener);
        mExitTv.setOnClickListener(mListener);
        mPermissionTv.setOnClickListener(mListener);

        // Hides the description image in landscape, the same rule that onConfigurationChanged
        // applies.
        mDescIv.setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        // Status the engine reports is posted to the handler, so it is applied after the
        // synchronous refresh to state 1 that follows.
        startEnder();

        refreshViewByStatus(1);
        PermissionUtils.requestDrawOverlays(getActivity());
    }

    private void startEnder() {
        EnderDataDetailProvider.setContentProvider(new EnderDataDetailProvider.IContentProvider() {
            @Override
            public void onConnectionChange(int status) {
                // State 3 is final. After the connection breaks, further status changes are
                // ignored, and only a restart leaves this state.
                if (mCurrStatus == 3) {
                    EnderLogUtils.e("must restart app");
                    return;
                }
                mMainHandler.post(() -> refreshViewByStatus(status));
            }

            @Override
            public void onTransData(TransDataModel model) {
                // Each model reaches the listeners on the main thread, in the order it was posted.
                mMainHandler.post(() -> EnderDataDispatcherManger.notifyDataChange(model));
            }
        });
        EnderBridgeManager.startEnderEngine(getActivity());
    }

    /**
     * The connect button acts only in state 3, since states 1 and 2 disable it. It queues
     * RestartService with the app's package name and then exits all activities and the process.
     * The exit and permission buttons act in any state, and state 3 makes them visible.
     */
    private final View.OnClickListener mListener = v -> {
        if (v.getId() == R.id.tv_connect) {
            if (mCurrStatus == 3) {
                if (getActivity() != null) {

                    Intent intent = new Intent();
                    intent.putExtra("packageName", getActivity().getApplication().getPackageName());
                    // The restart work is enqueued before exit() ends the process.
                    RestartService.enqueueWork(getActivity(), RestartService.class, 0, intent);

                    ((EnderHomeActivity) getActivity()).exit();
                }
            }
        } else if (v.getId() == R.id.tv_exit) {
            if (getActivity() != null) {
                ((EnderHomeActivity) getActivity()).exit();
            }
        } else if (v.getId() == R.id.tv_permission) {
            RestartUtils.openAutoStartSettingPage(getActivity());
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDescIv.setVisibility(View.GONE);
        } else {
            mDescIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the new state first, so the click listener and the state-3 guard see it. A value
     * other than 1, 2 or 3 changes only mCurrStatus. States 1 and 2 hide the tips but leave the
     * exit and permission buttons as they were.
     */
    private void refreshViewByStatus(int status) {
        mCurrStatus = status;
        switch (status) {
            case 1:
                mDescIv.setImageResource(R.drawable.waitingforturningon);
                mStatusTv.setText(R.string.ender_connect_wait);
                mConnectTv.setText(R.string.ender_btn_start);
                mConnectTv.setEnabled(false);
                mTipsTv.setVisibility(View.GONE);
                break;

            case 2:
                mDescIv.setImageResource(R.drawable.enderconnected);
                mStatusTv.setText(R.string.ender_connected);
                mConnectTv.setText(R.string.ender_btn_run);
                mConnectTv.setEnabled(false);
                mTipsTv.setVisibility(View.GONE);
                break;

            case 3:
                mDescIv.setImageResource(R.drawable.connectionbreak);
                mStatusTv.setText(R.string.ender_disconnect);
                mConnectTv.setText(R.string.ender_btn_restart);
                mConnectTv.setEnabled(true);
                mConnectTv.setBackgroundResource(R.drawable.ender_bg_connect_btn_close);

                mTipsTv.setVisibility(View.VISIBLE);
                mExitTv.setVisibility(View.VISIBLE);
                mPermissionTv.setVisibility(View.VISIBLE);

                if (mTabSwitcher != null) {
                    mTabSwitcher.switchTab(0);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Prefers the Wi-Fi address. A zero address falls back to scanning the network interfaces for
     * IPv4. An empty result shows a toast and disables the connect button. Nothing is set when
     * there is no activity or no WifiManager.
     */
    private void getIpAddress() {
        if (getActivity() == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            if (ipAddress != 0) {
                // WifiInfo packs the address with the first octet in the low byte, so 0x0100A8C0
                // becomes 192.168.0.1. The top byte is masked as well, because >> is arithmetic:
                // without the mask, 0xC0 in the top byte would come out as -64.
                mIpAddress = (ipAddress & 0xFF) + "." +
                        ((ipAddress >> 8) & 0xFF) + "." +
                        ((ipAddress >> 16) & 0xFF) + "." +
                        (ipAddress >> 24 & 0xFF);
                mIpTv.setText(getString(R.string.ender_current_device_ip, mIpAddress));
                mConnectTv.setEnabled(true);
            } else {
                mIpAddress = getIPAddress(true);
                if (TextUtils.isEmpty(mIpAddress)) {
                    Toast.makeText(getActivity(), R.string.ender_toast_support, Toast.LENGTH_SHORT).show();
                    mConnectTv.setEnabled(false);
                } else {
                    mIpTv.setText(getString(R.string.ender_current_device_ip, mIpAddress));
                    mConnectTv.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns the first non-loopback address of the requested family, in interface order, or ""
     * when none matches or enumeration throws. Text without a colon counts as IPv4. An IPv6 result
     * loses its % zone suffix and is upper-cased, so fe80::1%wlan0 becomes FE80::1.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();

                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Used only by refreshViewByStatus, when entering state 3.
     */
    public void setTabSwitcher(ITabSwitcher switcher) {
        mTabSwitcher = switcher;
    }

    public interface ITabSwitcher {
        void switchTab(int tab);
    }
}
