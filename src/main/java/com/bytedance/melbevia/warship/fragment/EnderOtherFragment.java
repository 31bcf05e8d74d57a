/*
 * Fourth pager page: it supplies only its layout and adds nothing to the base view setup.
 */
package com.bytedance.melbevia.warship.fragment;

import com.bytedance.melbevia.warship.R;

public class EnderOtherFragment extends EnderBaseFragment{
    @Override
    public int getLayoutId() {
        return R.layout.ender_fragment_other;
    }

    @Override
    public void initView() {
        super.initView();
    }
}
