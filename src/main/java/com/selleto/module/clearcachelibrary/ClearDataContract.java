/*
 * Cache-clearing contract: clearCache needs a Context, while clearFile works from a path alone.
 * The view answers with a dialog toggle and, after cache clearing, an app exit.
 */
package com.selleto.module.clearcachelibrary;

import android.content.Context;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 清理缓存和文件：视图与presenter的约定
 */
public class ClearDataContract {

    public interface View extends BaseView {

        void showDialog(boolean show);

        /**
         * 清理缓存后退出应用
         */
        void exitAPP();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void clearCache(Context context);

        public abstract void clearFile(String filePath);
    }
}
