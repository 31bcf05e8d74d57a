/*
 * Shows a list of transfer records with a filter for all, type-0 or type-2 records, filled either
 * once from a serialized Bundle argument or live through dispatchData. The three lists share the
 * same record objects; a type-1 model adds no row but attaches to the earlier record with the same
 * callEnderId as its sent result. Live records are written to a file in batches of ten on a worker
 * thread, with mWriteIndex marking how far writing has reached, and getRetainData hands back the
 * rest. The lock on mAllDataList guards the list and mWriteIndex between the main thread and the
 * writer. Tapping a row opens a detail page for that record.
 */
package com.bytedance.melbevia.warship.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.melbevia.ender.model.TransDataModel;
import com.bytedance.melbevia.warship.R;
import com.bytedance.melbevia.warship.model.EnderRecordModel;
import com.bytedance.melbevia.warship.utils.EnderCommonUtils;
import com.bytedance.melbevia.warship.utils.EnderFileUtils;
import com.bytedance.melbevia.warship.utils.EnderThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class EnderRecordFragment extends EnderBaseFragment {
    /**
     * Bundle key for a serialized list of records; when present and non-empty, the page shows that
     * list only.
     */
    public static final String KEY_VALUE = "value";
    private static final int MODE_ALL = 0;
    private static final int MODE_RECEIVED = 1;
    private static final int MODE_CALLBACK = 2;

    private RecyclerView mRecordRv;
    private RecordAdapter mAdapter;
    private List<EnderRecordModel> mAllDataList = new ArrayList<>();
    private List<EnderRecordModel> mReceivedDataList = new ArrayList<>();
    private List<EnderRecordModel> mCallBackDataList = new ArrayList<>();
    private View mEmptyView;
    /**
     * Count of mAllDataList entries already written by writeFile; it starts at 0 and only grows by
     * 10, and is read and changed under the mAllDataList lock.
     */
    private int mWriteIndex;
    /**
     * Turned off when initial data is loaded from the arguments, so a page showing a saved list
     * ignores live data.
     */
    private boolean mCanReceiveNewData = true;
    /**
     * Set by createInstance or, after recreation through the public constructor, taken from
     * getContext in initView; used for the file writes on the worker thread.
     */
    private Context mContext;
    /**
     * Selects which of the three lists the adapter shows.
     */
    private int mCurrMode = MODE_ALL;

    @Override
    public int getLayoutId() {
        return R.layout.ender_fragment_record;
    }

    public static EnderRecordFragment createInstance(Bundle bundle, Context context) {
        EnderRecordFragment fragment = new EnderRecordFragment(context);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No-argument constructor for framework recreation; mContext then stays null until initView
     * fills it.
     */
    public EnderRecordFragment() {
    }

    private EnderRecordFragment(Context context) {
        mContext = context;
    }

    @Override
    public void initView() {
        super.initView();
        if (mContext == null) {
            mContext = getContext();
        }
        // Arguments are loaded before the adapter is bound, so the first setAdapterData already
        // shows them.
        getInitialData();
        mRecordRv = mRootView.findViewById(R.id.rv_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecordRv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        mRecordRv.addItemDecoration(itemDecoration);
        mAdapter = new RecordAdapter(getActivity());
        mRecordRv.setAdapter(mAdapter);
        mRootView.findViewById(R.id.fab_bottom).setOnClickListener(v -> scrollBottom());
        // The adapter keeps the list object itself, so later additions to it appear after the next
        // notify.
        setAdapterData();

        // The empty placeholder is inflated only when nothing was loaded at start; dispatchData
        // hides it once data arrives.
        if (mAllDataList.size() == 0) {
            ViewStub viewStub = mRootView.findViewById(R.id.vs_no_record);
            mEmptyView = viewStub.inflate();
        }

        // Enables the filter menu inflated in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        getActivity().setTitle(R.string.ender_bottom_nav_record);
    }

    private void scrollBottom() {
        if (mRecordRv == null) {
            return;
        }

        // Skips while a scroll or fling is running, so a burst of arrivals does not restart the
        // animation each time.
        if (mRecordRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // Scrolls only when the list for the current mode is non-empty, which keeps getItemCount()
        // - 1 from being -1.
        if ((mCurrMode == MODE_ALL && mAllDataList.size() > 0)
                || (mCurrMode == MODE_RECEIVED && mReceivedDataList.size() > 0)
                || (mCurrMode == MODE_CALLBACK && mCallBackDataList.size() > 0)) {
            mRecordRv.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private void getInitialData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // The cast is unchecked; a list with another element type fails only when its items are
        // read below.
        List<EnderRecordModel> list = (List<EnderRecordModel>)
                bundle.getSerializable(KEY_VALUE);

        if (list == null || list.size() == 0) {
            return;
        }

        mAllDataList.addAll(list);
        // Every item goes into the all list; type 0 also goes into received and type 2 into
        // callback, while other types appear only under all.
        for (EnderRecordModel item : list) {
            if (item.mReceivedModel.transType == 0) {
                mReceivedDataList.add(item);
            } else if (item.mReceivedModel.transType == 2) {
                mCallBackDataList.add(item);
            }
        }

        mCanReceiveNewData = false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setAdapterData() {
        // An unknown mode leaves the adapter's current list in place.
        switch (mCurrMode) {
            case MODE_ALL:
                mAdapter.setData(mAllDataList);
                break;
            case MODE_RECEIVED:
                mAdapter.setData(mReceivedDataList);
                break;
            case MODE_CALLBACK:
                mAdapter.setData(mCallBackDataList);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Each filter item sets the mode and rebinds the adapter, and returning true marks it
        // handled; other ids go to the superclass.
        if (id == R.id.ender_all_record) {
            mCurrMode = MODE_ALL;
            setAdapterData();
            return true;
        } else if (id == R.id.ender_received_record) {
            mCurrMode = MODE_RECEIVED;
            setAdapterData();
            return true;
        } else if (id == R.id.ender_callback_record) {
            mCurrMode = MODE_CALLBACK;
            setAdapterData();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 当新数据到来的时候的逻辑
     * <p>
     * 1. 回传类型的数据：用callEnderId作为对应，找到对应的记录后更新它的回传结果
     * 2. 其他类型的数据：在list后面新增一条item，并按类型加入对应的列表
     * 已从参数载入初始数据时不再接收新数据
     *
     * @param dataModel 数据
     */
    public void dispatchData(TransDataModel dataModel) {
        if (dataModel == null || !mCanReceiveNewData) {
            return;
        }

        // The placeholder exists only if the page started empty.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        // Type 1 adds no row but fills mSentModel of the first record with the same callEnderId.
        // For example, a type-1 model with id 7 completes the earlier record with id 7; with no
        // match it is dropped.
        if (dataModel.transType == 1) {
            for (EnderRecordModel tempMode : mAllDataList) {
                if (tempMode != null && tempMode.mReceivedModel != null && tempMode.mReceivedModel.callEnderId == dataModel.callEnderId) {
                    tempMode.mSentModel = dataModel;
                    break;
                }
            }
        } else {
            EnderRecordModel model = new EnderRecordModel();
            model.mReceivedModel = dataModel;
            // The add is locked because writeFile's worker reads the list and mWriteIndex under
            // the same lock.
            synchronized (mAllDataList) {
                mAllDataList.add(model);
            }
            if (dataModel.transType == 0) {
                mReceivedDataList.add(model);
            } else if (dataModel.transType == 2) {
                mCallBackDataList.add(model);
            }
        }

        // Before initView there is no view yet; models still collect in the lists and appear when
        // initView binds the adapter.
        if (mRecordRv != null) {
            setAdapterData();
            scrollBottom();
        }

        // Called on every arrival, but each call writes at most one batch of ten.
        writeFile();
    }

    private void writeFile() {
        // 写到本地文件
        EnderThreadUtils.execute(() -> {
            List<EnderRecordModel> tempList = new ArrayList<>();
            synchronized (mAllDataList) {
                // Writes only full batches. With mWriteIndex 10 and 23 records, 13 are pending, so
                // items 10 to 19 are copied and mWriteIndex becomes 20; at 25 records only 5 are
                // pending, so nothing is written.
                if (mAllDataList.size() - mWriteIndex < 10) {
                    return;
                }
                for (int i = mWriteIndex; i < mWriteIndex + 10; i++) {
                    tempList.add(mAllDataList.get(i));
                }
                mWriteIndex += 10;
            }
            // The file write runs outside the lock, so dispatchData is not held up by disk work.
            EnderFileUtils.writeToFile(mContext, tempList);
        });
    }

    public List<EnderRecordModel> getRetainData() {
        synchronized (mAllDataList) {
            // Returns a copy of the records after the last written batch; 23 records with
            // mWriteIndex 20 give the final 3.
            return new ArrayList<>(mAllDataList.subList(mWriteIndex, mAllDataList.size()));
        }
    }

    private static class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

        private FragmentActivity mActivity;
        private List<EnderRecordModel> mList = new ArrayList<>();

        public RecordAdapter(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * A null list is replaced with an empty one, so getItemCount never sees null.
         */
        public void setData(List<EnderRecordModel> modelList) {
            if (modelList == null) {
                modelList = new ArrayList<>();
            }
            mList = modelList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.ender_view_record_item, parent, false);
            // Each holder gets the activity's fragment manager so a row tap can open the detail
            // page.
            return new RecordViewHolder(mActivity.getSupportFragmentManager(), itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            holder.bindView(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private static class RecordViewHolder extends RecyclerView.ViewHolder {
        private View mParentView;
        private TextView mTargetTv;
        private TextView mReceivedTv;
        private TextView mReceivedSyncTv;
        private TextView mTransTypeTv;
        private TextView mReceivedTime;
        private TextView mLineView;
        private TextView mReturnTv;
        private TextView mSentTime;
        private Group mSentGroup;
        private FragmentManager mFm;

        public RecordViewHolder(FragmentManager fm, @NonNull View itemView) {
            super(itemView);
            mFm = fm;
            mParentView = itemView.findViewById(R.id.parent_view);
            mTargetTv = itemView.findViewById(R.id.tv_target);
            mReceivedTv = itemView.findViewById(R.id.tv_received);
            mReceivedSyncTv = itemView.findViewById(R.id.tv_sync);
            mTransTypeTv = itemView.findViewById(R.id.tv_type);
            mReceivedTime = itemView.findViewById(R.id.tv_time_received);
            mReturnTv = itemView.findViewById(R.id.tv_return);
            mSentTime = itemView.findViewById(R.id.tv_time_sent);
            mSentGroup = itemView.findViewById(R.id.sent_group);
            mLineView = itemView.findViewById(R.id.tv_line);
        }

        public void bindView(EnderRecordModel model) {
            // Rows without a received model are left unbound.
            if (model == null || model.mReceivedModel == null) {
                return;
            }

            TransDataModel receivedModel = model.mReceivedModel;
            mTargetTv.setText(receivedModel.target);

            // Types 0 and 2 show the type label and a coloured tag. Type 3 marks a parse error: it
            // hides the line and type label and replaces the target text.
            if (receivedModel.transType == 0) {
                mLineView.setVisibility(View.VISIBLE);
                mTransTypeTv.setVisibility(View.VISIBLE);
                mReceivedTv.setText(R.string.ender_transfer_type_rece);
                mReceivedTv.setBackgroundResource(R.drawable.ender_bg_received);
            } else if (receivedModel.transType == 2) {
                mLineView.setVisibility(View.VISIBLE);
                mTransTypeTv.setVisibility(View.VISIBLE);
                mReceivedTv.setText(R.string.ender_transfer_type_callback);
                mReceivedTv.setBackgroundResource(R.drawable.ender_bg_callback);
            } else if (receivedModel.transType == 3) {
                mLineView.setVisibility(View.GONE);
                mTransTypeTv.setVisibility(View.GONE);
                mTargetTv.setText(R.string.ender_parse_error);
                mReceivedTv.setText(R.string.ender_unknown);
                mReceivedTv.setBackgroundResource(R.drawable.ender_bg_error);
            }

            mReceivedSyncTv.setVisibility(receivedModel.isSync ? View.VISIBLE : View.GONE);
            // enderType 0 selects the unbridge label; any other value selects the universal one.
            mTransTypeTv.setText(receivedModel.enderType == 0 ?
                    R.string.ender_unbridge : R.string.ender_universal);
            mReceivedTime.setText(EnderCommonUtils.formatTime(EnderCommonUtils.sRecordFormat
                    , receivedModel.time));

            // The sent section shows only when a type-1 answer was attached in dispatchData and
            // the row is not a parse error; an empty syncValue reads as "(null)".
            if (model.mSentModel != null && receivedModel.transType != 3) {
                TransDataModel sendModel = model.mSentModel;
                mSentGroup.setVisibility(View.VISIBLE);
                String retValue = TextUtils.isEmpty(sendModel.syncValue) ? "(null)" :
                        sendModel.syncValue;
                mReturnTv.setText(mReturnTv.getContext().getString(R.string.ender_return_result
                        , retValue));
                mSentTime.setText(EnderCommonUtils.formatTime(EnderCommonUtils.sRecordFormat
                        , sendModel.time));
            } else {
                mSentGroup.setVisibility(View.GONE);
            }

            // The tap passes the whole model as a Serializable under detail_value and adds the
            // detail page over android.R.id.content on the back stack, so Back removes it.
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            mParentView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail_value", model);
                EnderDetailFragment fragment = EnderDetailFragment.createInstance(bundle);
                mFm.beginTransaction().add(android.R.id.content, fragment, "DetailFragment")
                        .addToBackStack(null).commitAllowingStateLoss();
            });
        }
    }
}
