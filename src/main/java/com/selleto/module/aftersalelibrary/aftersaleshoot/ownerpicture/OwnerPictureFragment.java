/*
 * Supplies a fragment whose only behaviour is naming its layout resource; variable setup, view
 * setup and lazy loading are all left empty.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerpicture;

import com.selleto.lib.common.component.BaseFragment;
import com.selleto.module.aftersalelibrary.R;

public class OwnerPictureFragment extends BaseFragment {

    public static final int REQUESTCODE = 0x196;

    @Override
    public int getLayoutResId() {
        return R.layout.fagment_owner_picture;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onLazyLoad() {

    }

}
