/*
 * Lists the worksite inspection records for the item named by the JJId and JJName extras of the
 * starting Intent, and acts as the view half of a presenter pair. initVariable builds the
 * presenter and the add dialog and registers a connectivity receiver. initView must come after it,
 * since it wires pull-to-refresh, row taps and the dialog's submit to presenter calls. The
 * presenter drives the screen back through the Contract methods: it fills the list, ends the
 * refresh and load-more animations, and opens dialogs. Regaining a connection triggers a batch
 * upload, and a RESULT_OK return from the shoot page reloads the list from the network.
 */
package com.selleto.module.worksitechecklibrary.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseListAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitechecklibrary.AddWorksiteCheckDialog;
import com.selleto.module.worksitechecklibrary.R;
import com.selleto.module.worksitechecklibrary.list.receiver.NetBroadcastReceiver;

import java.util.List;

public class WorksiteCheckActivity extends BaseActivity implements WorksiteCheckContract.View
{
    private String TAG = WorksiteCheckActivity.class.getSimpleName();

    PullableListView rvList;
    LinearLayout llEmpty;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;

    /**
     * Load keys passed back to showLoadErrorDialog. Only KEY_LOAD_MORE_DATA is compared there; any
     * other key retries a full network load.
     */
    protected static final String KEY_LOAD_NET_DATA = "LOAD_NET_DATA";             //加载网络数据
    protected static final String KEY_LOAD_MORE_DATA = "LOAD_MORE_DATA";           //加载更多数据

    private WorksiteCheckPresenter worksiteCheckPresenter;
    private AddWorksiteCheckDialog addWorksiteCheckDialog;

    private WorkCheckAdapter workCheckAdapter;
    /**
     * Registered in initVariable and unregistered in onDestroy; the null check there covers a
     * destroy that happens before registration.
     */
    protected NetBroadcastReceiver netBroadcastReceiver;

    @Override
    public int getLayoutResId( )
    {
        return R.layout.activity_worksite_check;
    }

    @Override
    public void initVariable( )
    {
        worksiteCheckPresenter = new WorksiteCheckPresenter( this );
        // The presenter receives both extras up front; JJName is read again for the title and for
        // every row label.
        worksiteCheckPresenter.initVariable( getIntent( ).getStringExtra( "JJId" ),
                getIntent( ).getStringExtra( "JJName" ) );
        // Created here rather than in initView because initView attaches the submit listener to
        // this instance.
        addWorksiteCheckDialog = new AddWorksiteCheckDialog( this );
        registerNetReceiver( );
    }

    @Override
    public void initView( )
    {
        rvList = ( PullableListView ) findView( R.id.rv_list );
        llEmpty = ( LinearLayout ) findView( R.id.ll_empty );
        prlContent = ( PullableRelativeLayout ) findView( R.id.prl_content );
        refreshView = ( PullToRefreshLayout ) findView( R.id.refresh_view );
        initTitle( );
        mTopBar.setText( getIntent( ).getStringExtra( "JJName" ) );
        // A pull gesture starts only when the list itself reports that it can pull down (for
        // refresh) or pull up (for load more).
        prlContent.setOnCheckPullDownListener( new PullableRelativeLayout.OnCheckPullDownListener( )
        {
            @Override
            public boolean onCheckPullDown( )
            {
                return rvList.canPullDown( );
            }
        } );
        prlContent.setOnCheckPullUpListener( new PullableRelativeLayout.OnCheckPullUpListener( )
        {
            @Override
            public boolean onCheckPullUp( )
            {
                return rvList.canPullUp( );
            }
        } );
        // A pull-down reloads from the network; a pull-up asks the presenter for the next batch.
        refreshView.setOnRefreshListener( new PullToRefreshLayout.OnRefreshListener( )
        {
            @Override
            public void onRefresh( PullToRefreshLayout pullToRefreshLayout )
            {
                worksiteCheckPresenter.loadNetData( );
            }

            @Override
            public void onLoadMore( PullToRefreshLayout pullToRefreshLayout )
            {
                worksiteCheckPresenter.loadMoreData( );
            }
        } );
        // Connectivity is checked at the moment of submit. Online submits go to addWorksiteCheck,
        // and offline ones go to addOfflineWorksiteCheck on the concrete presenter.
        addWorksiteCheckDialog.setOnSubmitClickListener( new AddWorksiteCheckDialog.submitClickListener( )
        {
            @Override
            public void onSubmitClick( String reason )
            {
                //巡检原因提交添加
                //如果网络正常，提交到接口
                if ( NetUtils.isConnected( WorksiteCheckActivity.this ) )
                {
                    worksiteCheckPresenter.addWorksiteCheck( reason );
                } else //如果没有网络，离线添加
                {
                    worksiteCheckPresenter.addOfflineWorksiteCheck( reason );
                }
            }
        } );
        // Only the row index is passed. The presenter builds the ShootPageBundle and calls back
        // startShootPage.
        rvList.setOnItemClickListener( new AdapterView.OnItemClickListener( )
        {
            @Override
            public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
            {
                //跳转到开始拍摄页面
                worksiteCheckPresenter.startShootPage( position );
            }
        } );
    }

    @Override
    protected void initTitle( )
    {
        super.initTitle( );
        // The add button does not open the dialog directly; it asks the presenter for options, and
        // showAddCheck is where the dialog gets its data and is shown.
        mTopBar.addRightBtn( R.mipmap.common_btn_add_normal, new View.OnClickListener( )
        {
            @Override
            public void onClick( View v )
            {
                worksiteCheckPresenter.loadWorksiteCheckOption( );
            }
        } );
    }

    @Override
    public void initData( )
    {
        // Requests the dialog options and the locally stored records. A network reload is left to
        // pull-to-refresh, the retry button and onActivityResult.
        worksiteCheckPresenter.loadWorksiteCheckOption( );
        worksiteCheckPresenter.loadLocalData( );
        NetUtils.isConnected( this );
    }

    @Override
    public void showToast( String message )
    {
        ToastUtil.showMessage( WorksiteCheckActivity.this, message );
    }

    @Override
    public void showLoadErrorDialog( String message, final String loadKey )
    {
        // Cancel has no listener and only closes the dialog; the retry button re-runs whichever
        // load loadKey names.
        EJAlertDialog ejAlertDialog = new EJAlertDialog( this );
        ejAlertDialog.setTitle( "温馨提示" );
        ejAlertDialog.setMessage( message );
        ejAlertDialog.setButton( 0, "取消", null );
        ejAlertDialog.setButton( 2, "重新加载",
                new DialogInterface.OnClickListener( )
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        if ( KEY_LOAD_MORE_DATA.equals( loadKey ) )
                        {
                            worksiteCheckPresenter.loadMoreData( );
                        } else
                        {
                            worksiteCheckPresenter.loadNetData( );
                        }
                    }
                } );
        ejAlertDialog.show( );
        // Whichever load failed, this ends the load-more footer with result 1 and hides the
        // loading dialog, so no spinner is left running behind the alert.
        stopLoadMore( 1 );
        hindLoadingDialog( );
    }

    @Override
    public void startListRefresh( )
    {
    }

    /**
     * A null or empty list switches to the empty page, so a reload returning zero items hides the
     * list even if it was shown before. The first non-empty list creates and attaches the adapter;
     * later ones replace its data in place.
     */
    @Override
    public void refreshList( List< WorksiteCheckResponse.JJXImgListBean > dataList )
    {
        if ( dataList != null && !dataList.isEmpty( ) )
        {
            showContentPage( );
            if ( workCheckAdapter == null )
            {
                workCheckAdapter = new WorkCheckAdapter( dataList );
                rvList.setAdapter( workCheckAdapter );
            } else
            {
                workCheckAdapter.replaceData( dataList );
            }
        } else
        {
            showEmptyPage( );
        }
    }

    /**
     * Both stopListRefresh overloads forward to the refresh layout, one with a numeric result and
     * one with a message; stopLoadMore does the same for the footer.
     */
    @Override
    public void stopListRefresh( int result )
    {
        refreshView.refreshFinish( result );
    }

    @Override
    public void stopListRefresh( String message )
    {
        refreshView.refreshFinish( message );
    }

    @Override
    public void stopLoadMore( int result )
    {
        refreshView.loadmoreFinish( result );
    }

    @Override
    public void stopLoadMore( String message )
    {
        refreshView.loadmoreFinish( message );
    }

    @Override
    public void showEmptyPage( )
    {
        rvList.setVisibility( View.GONE );
        llEmpty.setVisibility( View.VISIBLE );
    }

    @Override
    public void showContentPage( )
    {
        rvList.setVisibility( View.VISIBLE );
        llEmpty.setVisibility( View.GONE );
    }

    /**
     * Lets the presenter switch load-more off, for example when no further pages remain, by
     * stopping pull-up on the content layout.
     */
    @Override
    public void setCanPullUP( boolean canPullUP )
    {
        prlContent.setCanPullUp( canPullUP );
    }

    /**
     * setAdapter clears any earlier selection before the dialog is shown again.
     */
    @Override
    public void showAddCheck( List< String > options )
    {
        addWorksiteCheckDialog.setAdapter( options );
        addWorksiteCheckDialog.show( );
    }

    @Override
    public void hideAddDialog( )
    {
        addWorksiteCheckDialog.dismiss( );
    }

    /**
     * Launched with request code 0; onActivityResult does not check the code and reloads on any
     * RESULT_OK.
     */
    @Override
    public void startShootPage( ShootPageBundle bundle )
    {
        CL.e(TAG,"在这里跳转到JLShootPageActivity");
        Intent intent = new Intent( this, VWLHelper.getShootPage( ) );
        intent.putExtra( "ShootPageBundle", bundle );
        startActivityForResult( intent, 0 );
    }

    /**
     * Only a change to connected triggers the batch upload; losing the connection does nothing.
     */
    private void registerNetReceiver( )
    {
        IntentFilter netFilter = new IntentFilter( );
        netFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
        netBroadcastReceiver = new NetBroadcastReceiver( );
        registerReceiver( netBroadcastReceiver, netFilter );
        netBroadcastReceiver.setNetConnectListener( new NetBroadcastReceiver.NetConnectListener( )
        {
            @Override
            public void onNetConnect( boolean isConnect )
            {
                if ( isConnect )
                {
                    worksiteCheckPresenter.batchUploadWorkcheck( );
                }
            }
        } );
    }

    @Override
    protected void onDestroy( )
    {
        super.onDestroy( );
        if ( null != netBroadcastReceiver )
        {
            unregisterReceiver( netBroadcastReceiver );
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( resultCode == RESULT_OK )
        {
            worksiteCheckPresenter.loadNetData( );
        }
    }

    //Adapter嵌套类
    class WorkCheckAdapter extends BaseListAdapter< WorksiteCheckResponse.JJXImgListBean >
    {

        /**
         * Rows are labelled with the JJName extra read from the Intent each time a row is bound.
         */
        public WorkCheckAdapter( List< WorksiteCheckResponse.JJXImgListBean > datas )
        {
            super( WorksiteCheckActivity.this, datas );
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            ViewHolder holder;
            if ( convertView == null )
            {
                convertView = LayoutInflater.from( WorksiteCheckActivity.this ).inflate
                        ( R.layout.item_work_check, null );
                holder = new ViewHolder( convertView );
                convertView.setTag( holder );
            } else
            {
                holder = ( ViewHolder ) convertView.getTag( );
            }
            // Label example: JJName "A" and JJParticularsName "B" give "A(B)". A type of 1 adds a
            // not-submitted suffix, so the row reads "A(B)(未提交)".
            WorksiteCheckResponse.JJXImgListBean item = mDatas.get( position );
            String name = getIntent( ).getStringExtra( "JJName" );
            name = name + "(" +item.JJParticularsName + ")";
            if ( item.type == 1 )
            {
                holder.tvWorkCheckName.setText( name + "(未提交)" );
            } else
            {
                holder.tvWorkCheckName.setText( name );
            }
            // An empty or null CreateDate hides the time text and shows its icon instead. Intro is
            // handled the same way for the position text.
            if ( TextUtils.isEmpty( item.CreateDate ) )
            {
                holder.tvWorkCheckTime.setVisibility( View.GONE );
                holder.ivWorkCheckTime.setVisibility( View.VISIBLE );
            } else
            {
                holder.tvWorkCheckTime.setText( item.CreateDate );
                holder.tvWorkCheckTime.setVisibility( View.VISIBLE );
                holder.ivWorkCheckTime.setVisibility( View.GONE );
            }
            if ( TextUtils.isEmpty( item.Intro ) )
            {
                holder.tvWorkCheckPosition.setVisibility( View.GONE );
                holder.ivWorkCheckPosition.setVisibility( View.VISIBLE );
            } else
            {
                holder.tvWorkCheckPosition.setText( item.Intro );
                holder.tvWorkCheckPosition.setVisibility( View.VISIBLE );
                holder.ivWorkCheckPosition.setVisibility( View.GONE );
            }
            //照片和视频显示
            if ( item.IsImg.equals( "1" ) )
            {
                // IsImg and IsVideo are string flags: exactly "1" selects the orange icon, and any
                // other value selects the grey one.
                holder.ivWorkCheckPic.setImageResource( R.mipmap.cz_icon_pic_orange );
            } else
            {
                holder.ivWorkCheckPic.setImageResource( R.mipmap.cz_icon_pic_grey );
            }
            if ( item.IsVideo.equals( "1" ) )
            {
                holder.ivWorkCheckVideo.setImageResource( R.mipmap.cz_icon_video_orange );
            } else
            {
                holder.ivWorkCheckVideo.setImageResource( R.mipmap.cz_icon_video_grey );
            }

            return convertView;
        }

        /**
         * Holds the row's child views so a recycled row is re-bound without another findViewById
         * pass.
         */
        class ViewHolder
        {
            TextView tvWorkCheckName;
            TextView tvWorkCheckTime;
            ImageView ivWorkCheckTime;
            TextView tvWorkCheckPosition;
            ImageView ivWorkCheckPosition;
            ImageView ivWorkCheckPic;
            ImageView ivWorkCheckVideo;

            ViewHolder( View view )
            {
                tvWorkCheckName = ( TextView ) view.findViewById( R.id.tv_work_check_name );
                tvWorkCheckTime = ( TextView ) view.findViewById( R.id.tv_work_check_time );
                ivWorkCheckTime = ( ImageView ) view.findViewById( R.id.iv_work_check_time );
                tvWorkCheckPosition = ( TextView ) view.findViewById( R.id.tv_work_check_position );
                ivWorkCheckPosition = ( ImageView ) view.findViewById( R.id.iv_work_check_position );
                ivWorkCheckPic = ( ImageView ) view.findViewById( R.id.iv_work_check_pic );
                ivWorkCheckVideo = ( ImageView ) view.findViewById( R.id.iv_work_check_video );
            }
        }
    }
}
