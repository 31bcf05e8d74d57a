/*
 * Shows one EnderRecordModel taken from the arguments under KEY_VALUE. It displays the full text
 * of the received value and, when a sent value exists, that text formatted into the sync string.
 */
package com.bytedance.melbevia.warship.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.melbevia.warship.R;
import com.bytedance.melbevia.warship.model.EnderRecordModel;

public class EnderDetailFragment extends EnderBaseFragment {

    public static final String TAG = "DetailFragment";
    public static final String KEY_VALUE = "detail_value";

    private TextView mReceivedTv;
    private TextView mSyncTv;

    @Override
    public int getLayoutId() {
        return R.layout.ender_fragment_detail;
    }

    /**
     * The bundle should carry a serializable EnderRecordModel under KEY_VALUE, which initData
     * reads once the view is built.
     */
    public static EnderDetailFragment createInstance(Bundle bundle) {
        EnderDetailFragment detailFragment = new EnderDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void initView() {
        super.initView();
        mReceivedTv = mRootView.findViewById(R.id.tv_detail_received);
        mSyncTv = mRootView.findViewById(R.id.tv_detail_sync);
        // Called only after both text views have been found, because initData writes into them.
        initData();

        if (getActivity() != null) {
            getActivity().setTitle(R.string.ender_detial_title);
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        EnderRecordModel model = (EnderRecordModel) bundle.getSerializable(KEY_VALUE);
        // With no arguments, no model or no received part, both views keep their layout text. The
        // sync view is also left unchanged when there is no sent part.
        if (model ==null || model.mReceivedModel ==null) {
            return;
        }
        mReceivedTv.setText(model.mReceivedModel.fullValue);

        if (model.mSentModel != null) {
            mSyncTv.setText(getString(R.string.ender_detail_sync_data, model.mSentModel.fullValue));
        }
    }
}
