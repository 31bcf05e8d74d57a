/*
 * Lists the saved transfer histories. The list is read from files on a worker thread through
 * EnderThreadUtils. Back on the main thread, it either fills the adapter or, when empty, inflates
 * a no-record placeholder. Tapping a row opens an EnderRecordFragment for that entry's data list
 * over the activity's content, added to the back stack so that back returns to the list.
 */
package com.bytedance.melbevia.warship.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.melbevia.warship.R;
import com.bytedance.melbevia.warship.model.EnderHistoryModel;
import com.bytedance.melbevia.warship.utils.EnderCommonUtils;
import com.bytedance.melbevia.warship.utils.EnderFileUtils;
import com.bytedance.melbevia.warship.utils.EnderThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class EnderHistoryFragment extends EnderBaseFragment {

    private RecyclerView mHistoryRv;
    private HistoryAdapter mAdapter;

    /**
     * Brings the file-loading result back to the main thread before any view is touched.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.ender_fragment_history;
    }

    @Override
    public void initView() {
        super.initView();

        mHistoryRv = mRootView.findViewById(R.id.rv_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mHistoryRv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mHistoryRv.addItemDecoration(itemDecoration);
        // The adapter keeps the activity so that each view holder can open fragments through its
        // support fragment manager.
        mAdapter = new HistoryAdapter(getActivity());
        mHistoryRv.setAdapter(mAdapter);

        initData();
    }

    private void initData() {
        EnderThreadUtils.execute(() -> {
            // The read happens off the main thread, and only the posted block below touches views.
            List<EnderHistoryModel> list = EnderFileUtils.getHistoryList(getActivity());
            mMainHandler.post(() -> {
                // A null or empty result inflates the placeholder stub, and the adapter stays
                // empty.
                if (list == null || list.size() == 0) {
                    ViewStub stub = mRootView.findViewById(R.id.vs_no_record);
                    stub.inflate();
                } else {
                    mAdapter.setData(list);
                }
            });
        });
    }

    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        private FragmentActivity mActivity;
        private List<EnderHistoryModel> mList = new ArrayList<>();

        public HistoryAdapter(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * Takes the given list reference as it is, without copying, and redraws every row. A null
         * list becomes an empty one, so getItemCount never sees null.
         */
        public void setData(List<EnderHistoryModel> list) {
            if (list == null) {
                list = new ArrayList<>();
            }
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ender_view_history_item, parent, false);
            // Each holder receives the activity's support fragment manager for its click handler.
            return new HistoryViewHolder(mActivity.getSupportFragmentManager(), itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            holder.bindView(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private static class HistoryViewHolder extends RecyclerView.ViewHolder {

        private FragmentManager mFm;
        private TextView mTimeTv;
        private TextView mSizeTv;
        private View mParentView;

        public HistoryViewHolder(FragmentManager fm, @NonNull View itemView) {
            super(itemView);

            mFm = fm;
            mParentView = itemView.findViewById(R.id.view_parent);
            mTimeTv = itemView.findViewById(R.id.tv_history_time);
            mSizeTv = itemView.findViewById(R.id.tv_history_size);
        }

        /**
         * The click listener is set again on every bind, so a recycled row always opens the model
         * it currently shows.
         */
        public void bindView(EnderHistoryModel model) {
            mTimeTv.setText(EnderCommonUtils.formatTime(EnderCommonUtils.sHistoryFormat, model.time));
            mSizeTv.setText(model.fileSizeDesc);

            mParentView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The record fragment receives the list under the key "value". putSerializable
                // requires dataList to be Serializable.
                bundle.putSerializable("value", model.dataList);
                EnderRecordFragment recordFragment = EnderRecordFragment.createInstance(bundle, mParentView.getContext());
                // The fragment is added over android.R.id.content with the detail tag and pushed
                // onto the back stack, so a back press removes it and shows the list again.
                mFm.beginTransaction()
                        .add(android.R.id.content, recordFragment, EnderDetailFragment.TAG)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            });
        }

    }
}
