/*
 * Defines the contract between the worksite inspection list screen and its presenter. View lists
 * the callbacks the presenter uses to drive the screen, and Presenter is the abstract base that
 * the activity's concrete presenter extends, built with the activity itself as the view.
 * initVariable receives the two Intent extras before any load is requested. onActivityResult has
 * an empty default, so subclasses need not override it.
 */
package com.selleto.module.worksitechecklibrary.list;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

public class WorksiteCheckContract
{
    public interface View extends BaseView
    {
        void startListRefresh( );

        void showToast( String content );

        /**
         * key names the load to repeat on retry; the activity compares it with its load-more key
         * and otherwise reloads from the network.
         */
        void showLoadErrorDialog( String error, String key );

        void refreshList( List< WorksiteCheckResponse.JJXImgListBean > dataList );        //刷新列表

        void stopListRefresh( int result );

        void stopListRefresh( String message );

        void stopLoadMore( int result );

        void stopLoadMore( String message );

        void showEmptyPage( );

        void showContentPage( );

        void setCanPullUP( boolean canPullUP );

        /**
         * options are the reason texts for the add dialog's single-choice list.
         */
        void showAddCheck( List< String > options );

        void hideAddDialog( );

        void startShootPage( ShootPageBundle bundle );
    }

    public static abstract class Presenter extends BasePresenter< View >
    {

        public Presenter( View view )
        {
            super( view );
        }

        public abstract void initVariable( String jjId, String jjName );

        public abstract void loadMoreData( );

        public abstract void loadNetData( );

        public abstract void loadLocalData( );

        public abstract void initView( );

        public abstract void addWorksiteCheck( String reason );

        public void onActivityResult( int requestCode, int resultCode, Intent data )
        {

        }

        /**
         * position is the index of the tapped row in the list.
         */
        public abstract void startShootPage( int position );
    }
}
