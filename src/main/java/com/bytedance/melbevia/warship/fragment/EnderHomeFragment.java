/*
 * Hosts four pages in a ViewPager2 kept in step with a bottom navigation bar, and keeps an unread
 * badge on the record tab. Tapping a tab moves the pager, and every page change comes back through
 * mVpCallBack, which checks the tab, sets the activity title from mTitleRes and clears or enables
 * the badge. Live data models reach mDispatcher through EnderDataDispatcherManger; each is counted
 * for the badge and then passed to the record page. The dispatcher and page callback are
 * registered in initView and removed in onDestroy, and when the view is destroyed the record
 * page's unsaved records are written to a file on a worker thread.
 */
package com.bytedance.melbevia.warship.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.melbevia.ender.model.TransDataModel;
import com.bytedance.melbevia.warship.R;
import com.bytedance.melbevia.warship.dispatch.EnderDataDispatcherManger;
import com.bytedance.melbevia.warship.dispatch.IEnderDataModelDispatcher;
import com.bytedance.melbevia.warship.utils.EnderFileUtils;
import com.bytedance.melbevia.warship.utils.EnderThreadUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class EnderHomeFragment extends EnderBaseFragment {
    private ViewPager2 mContentVp;
    private BottomNavigationView mBottomNv;
    private VpAdapter mAdapter;
    private TextView mRecordUnReadTv;
    /**
     * Gate for badge updates: false while the record page (position 1) is selected, and false
     * until the first page-selection callback arrives.
     */
    private boolean mCanShowUnreadCount;
    /**
     * Number of type-0 models that arrived while another page was shown; reset to 0 when the
     * record page is selected.
     */
    private int mUnReadCount;
    /**
     * Pager position last reported by the page callback; it indexes mTitleRes, so the array order
     * must match the page order built in setupViewPager.
     */
    private int mCurrTabIndex;
    private int[] mTitleRes = new int[]{R.string.bottom_nav_ender, R.string.ender_bottom_nav_record
            , R.string.ender_bottom_nav_history, R.string.ender_bottom_nav_other};

    private EnderRecordFragment mRecordFragment;
    private EnderFragment mEnderFragment;
    private EnderHistoryFragment mHistoryFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ender_fragment_main;
    }

    @Override
    public void initView() {
        mContentVp = mRootView.findViewById(R.id.vp_content);
        mBottomNv = mRootView.findViewById(R.id.bottom_nv);

        // Menu item ids map one-to-one onto pager positions; moving the pager fires mVpCallBack,
        // which then updates the title and badge. Returning true keeps the tapped item shown as
        // selected.
        mBottomNv.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();

            if (id == R.id.ender_item_ender) {
                mContentVp.setCurrentItem(0);
            } else if (id == R.id.ender_item_record) {
                mContentVp.setCurrentItem(1);
            } else if (id == R.id.ender_item_history) {
                mContentVp.setCurrentItem(2);
            } else if (id == R.id.ender_item_other) {
                mContentVp.setCurrentItem(3);
            }

            return true;
        });

        // Both registrations are paired with the unregister calls in onDestroy.
        mContentVp.registerOnPageChangeCallback(mVpCallBack);
        EnderDataDispatcherManger.registerDispatcher(mDispatcher);
        setupViewPager();
        initUnReadBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the activity-wide title for the current tab each time this fragment resumes.
        refreshTitle();
    }

    @Override
    public void onDestroyView() {
        // Both the collection of unwritten records and the file write run on the worker thread;
        // getRetainData takes the record list's lock while copying.
        EnderThreadUtils.execute(() -> EnderFileUtils.writeToFile(getActivity(), mRecordFragment.getRetainData()));
        super.onDestroyView();
    }

    public void refreshTitle() {
        setTitle(mTitleRes[mCurrTabIndex]);
    }

    private void setTitle(int titleId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().setTitle(titleId);
    }

    private void initUnReadBadge() {
        // Relies on the bottom bar's first child being its menu view and child 1 being the record
        // tab, matching pager position 1.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNv.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(1);
        // Inflated against menuView only to get layout params, then attached to the item view so
        // it sits on the record tab.
        View badge = LayoutInflater.from(getActivity()).inflate(R.layout.ender_view_badge
                , menuView, false);
        mRecordUnReadTv = badge.findViewById(R.id.tv_msg_count);
        itemView.addView(badge);
    }

    private void refreshUnReadCount() {
        if (!mCanShowUnreadCount) {
            return;
        }

        // A count of 0 hides the badge; 1 to 99 shows the number at 12sp; from 100 up, for example
        // 150, it shows "99+" at the smaller 10sp.
        if (mUnReadCount == 0) {
            mRecordUnReadTv.setVisibility(View.GONE);
        } else if (mUnReadCount < 100) {
            mRecordUnReadTv.setTextSize(12f);
            mRecordUnReadTv.setVisibility(View.VISIBLE);
            mRecordUnReadTv.setText(String.valueOf(mUnReadCount));
        } else {
            mRecordUnReadTv.setTextSize(10f);
            mRecordUnReadTv.setVisibility(View.VISIBLE);
            mRecordUnReadTv.setText("99+");
        }
    }

    private void setupViewPager() {
        List<EnderBaseFragment> data = new ArrayList<>();
        // Pages are built once here, and their order fixes the positions used by the navigation
        // listener, mTitleRes and the badge logic (record at 1). The first page can switch tabs
        // through the switcher callback.
        data.add(mEnderFragment = new EnderFragment());
        mEnderFragment.setTabSwitcher(index -> mContentVp.setCurrentItem(index));
        // Created with null arguments, so the record page starts empty and accepts live data.
        data.add(mRecordFragment = EnderRecordFragment.createInstance(null, getActivity()));
        data.add(mHistoryFragment = new EnderHistoryFragment());
        data.add(new EnderOtherFragment());
        mAdapter = new VpAdapter(this, data);
        mContentVp.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        mContentVp.unregisterOnPageChangeCallback(mVpCallBack);
        EnderDataDispatcherManger.unRegisterDispatcher(mDispatcher);
        super.onDestroy();
    }

    /**
     * Each dispatched model updates the badge first, then goes to the record page, which keeps its
     * own lists.
     */
    private IEnderDataModelDispatcher mDispatcher = dataModel -> {
        handleUnReadCount(dataModel);
        mRecordFragment.dispatchData(dataModel);
    };

    private void handleUnReadCount(TransDataModel dataModel) {
        if (dataModel == null || !mCanShowUnreadCount) {
            return;
        }

        // Only type-0 models count; three of them arriving while page 0 is shown raise the badge
        // to 3.
        if (dataModel.transType == 0) {
            mUnReadCount++;
            refreshUnReadCount();
        }
    }

    private ViewPager2.OnPageChangeCallback mVpCallBack = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Runs for swipes, tab taps and the first page's switcher alike, so navigation, title
            // and badge stay in sync.
            mCurrTabIndex = position;
            mBottomNv.getMenu().getItem(position).setChecked(true);
            setTitle(mTitleRes[position]);
            // Entering the record page clears and hides the badge; leaving it turns counting back
            // on from zero.
            mCanShowUnreadCount = position != 1;
            if (position == 1) {
                mUnReadCount = 0;
                mRecordUnReadTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Serves the fragment instances prepared in setupViewPager instead of creating new ones, so
     * the home fragment keeps direct references to them.
     */
    private static class VpAdapter extends FragmentStateAdapter {

        private List<EnderBaseFragment> mData;

        public VpAdapter(@NonNull Fragment fragment, List<EnderBaseFragment> data) {
            super(fragment);
            mData = data;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mData.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero pages.
            return mData == null ? 0 : mData.size();
        }
    }

}
