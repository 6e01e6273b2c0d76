/*
 * Defines the two sides of the icon screen: the view shows pictures and messages and starts
 * activities for results, while the presenter crops, saves and uploads. The two setPicToView
 * overloads take either a crop result intent that carries a bitmap or the path to an image file.
 */
package com.selleto.app.juelaotou.modules.found.set_user_icon;

import android.content.Intent;
import android.net.Uri;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

public class SetUserIconContract {

    public interface View extends BaseView{
        void loadUserPic(String url);

        void showMessage(String msg);

        /**
         * Lets the presenter start the crop screen through the activity, so the result comes back
         * to the activity's onActivityResult.
         */
        void startActivityForResult(Intent intent,int code);
    }

    public static abstract class Presenter extends BasePresenter<View>{
        public Presenter(View view) {
            super(view);
        }

        abstract public void startPhotoZoom(Uri uri);

        abstract public void setPicToView(Intent picdata);

        abstract public void uploadIcon(String filePath);

        abstract public void setPicToView(String filePath);
    }
}
