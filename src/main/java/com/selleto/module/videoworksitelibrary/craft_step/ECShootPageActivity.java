package com.selleto.module.videoworksitelibrary.craft_step;

import android.content.Intent;
import android.os.Parcel;

import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

public class ECShootPageActivity extends ShootPageActivity {
    @Override
    protected void startChatActivity(String orderId) {

    }

    @Override
    protected void startCraftStepPage(String deliveryId) {

    }

    @Override
    protected void startShootPage(int stepId) {
        // Opens another instance of this page for the given step. It uses a copy of the bundle this page
        // was opened with and replaces only stepId, e.g. 7 becomes "7".
        Intent intent = new Intent(this, ECShootPageActivity.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(getIntent().getParcelableExtra("ShootPageBundle"), 0);
        parcel.setDataPosition(0);
        ShootPageBundle bundle = parcel.readParcelable(ShootPageBundle.class.getClassLoader());
        parcel.recycle();
        bundle.stepId = stepId+"";
        intent.putExtra("ShootPageBundle",bundle);
        startActivity(intent);
    }
}
