/*
 * Wraps an Android Dialog that shows inspection reasons as single-choice rows and hands the chosen
 * reason's text to a caller-supplied listener. The constructor inflates the layout and wires the
 * commit and close buttons. setAdapter has to run before the commit button is pressed, because the
 * commit handler reads the selection from the adapter that setAdapter creates. The inner adapter
 * holds the selected row index, with -1 meaning none. Submitting does not close the dialog here;
 * only the close icon or an outside call to dismiss does.
 */
package com.selleto.module.worksitechecklibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseListAdapter;
import com.selleto.lib.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddWorksiteCheckDialog
{
    private Context mContext;
    /**
     * One Dialog instance is created in the constructor and reused by every show and dismiss call.
     */
    private final Dialog mDialog;

    private OptionDialogAdapter optionDialogAdapter; //选项适配器
    
    TextView titleTop;
    ListView lvList;
    LinearLayout llSetmoney;
    Button btnCommit;
    ImageView dialogClose;

    private List<String> options = new ArrayList<>();
    /**
     * Stays null until setOnSubmitClickListener is called, so the commit handler checks it before
     * use.
     */
    private submitClickListener submitClickListener;

    public AddWorksiteCheckDialog( Context mContext )
    {
        this.mContext = mContext;
        mDialog = new Dialog( mContext, R.style.common_dialog );
        View view = View.inflate( mContext, R.layout.dialog_worksite_check, null );
        titleTop = ( TextView ) view.findViewById( R.id.title_top );
        lvList = ( ListView ) view.findViewById( R.id.lv_list );
        llSetmoney = ( LinearLayout ) view.findViewById( R.id.ll_setmoney );
        btnCommit = ( Button ) view.findViewById( R.id.btn_commit );
        dialogClose = ( ImageView ) view.findViewById( R.id.dialog_close );

        mDialog.setContentView( view );
        btnCommit.setOnClickListener( new View.OnClickListener( )
        {
            @Override
            public void onClick( View view )
            {
                // -1 is the adapter's no-selection value, so pressing commit before tapping a row
                // only shows a toast asking the user to choose an inspection reason.
                if ( optionDialogAdapter.getSelectPosition( ) == -1 )
                {
                    ToastUtil.showMessage(mContext,"请选择巡检原因");
                } else
                {
                    if ( submitClickListener != null )
                    {
                        // The listener receives the row's text, not its index.
                        submitClickListener.onSubmitClick( optionDialogAdapter.getSelectReason( ) );
                    }
                }
            }
        } );
        dialogClose.setOnClickListener( new View.OnClickListener( )
        {
            @Override
            public void onClick( View v )
            {
                dismiss( );
            }
        } );
    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls reuse that
     * adapter and reset the selection to -1 before swapping the data. Otherwise an old index could
     * point past the new list: selection 3 with a new two-item list would make getSelectReason
     * read index 3.
     */
    public void setAdapter( List<String> options ){
        if ( optionDialogAdapter == null )
        {
            optionDialogAdapter = new OptionDialogAdapter( mContext, options );
            lvList.setAdapter( optionDialogAdapter );
        } else
        {
            optionDialogAdapter.setSelectPosition( -1 );
            optionDialogAdapter.replaceData( options );
        }
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    public void setOnSubmitClickListener( submitClickListener listener ){
        this.submitClickListener = listener;
    }

    /**
     * selectPosition is the only selection state. Each row's radio button is derived from it on
     * every getView call rather than kept in the row view.
     */
    class OptionDialogAdapter extends BaseListAdapter< String >
    {
        private int selectPosition = -1;

        public OptionDialogAdapter( Context context, List< String > datas )
        {
            super( context, datas );
        }

        public int getSelectPosition( )
        {
            return selectPosition;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            ViewHolder holder;
            // Rows are recycled, and the holder is stored as the view's tag so its child views are
            // looked up only once per inflated row.
            if ( convertView == null )
            {
                convertView = View.inflate( mContext, R.layout.item_workcheck_list, null );
                holder = new ViewHolder( convertView );
                convertView.setTag( holder );
            } else
            {
                holder = ( ViewHolder ) convertView.getTag( );
            }
            holder.itemTextView.setText( mDatas.get( position ) );
            // Both branches set the checked state because a recycled row still carries the checked
            // state of the row it last showed.
            if(position == selectPosition){
                holder.itemCb.setChecked(true);
            }
            else
            {
                holder.itemCb.setChecked( false );
            }
            // Tapping anywhere on the row, not just the radio button, records the position and
            // calls the base adapter's refresh so every row re-binds against the new index.
            convertView.setOnClickListener( new View.OnClickListener( )
            {
                @Override
                public void onClick( View v )
                {
                    selectPosition = position;
                    refresh( );
                }
            } );
            return convertView;
        }

        /**
         * Returns the empty string when nothing is selected. The commit handler only calls it
         * after ruling out -1.
         */
        public String getSelectReason( ){
            return selectPosition == -1 ? "" : mDatas.get( selectPosition );
        }

        class ViewHolder
        {
            TextView itemTextView;
            RadioButton itemCb;
            LinearLayout complainlay;

            ViewHolder( View view )
            {
                itemTextView = ( TextView ) view.findViewById( R.id.item_TextView );
                itemCb = ( RadioButton ) view.findViewById( R.id.item_cb );
                complainlay = ( LinearLayout ) view.findViewById( R.id.complainlay );
            }
        }

        /**
         * Only stores the index and does not redraw; setAdapter follows it with replaceData.
         */
        public void setSelectPosition( int selectPosition )
        {
            this.selectPosition = selectPosition;
        }
    }

    public interface submitClickListener{
        void onSubmitClick(String reason);
    }
}
