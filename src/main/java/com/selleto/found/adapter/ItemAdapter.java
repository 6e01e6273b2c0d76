/*
 * Adapts a list of log entries for a RecyclerView, drawing each entry as a left-side or right-side
 * row depending on whether the current user wrote it. getItemViewType maps each entry's type
 * string and author to one of eight view-type codes, or the default code for unmatched strings.
 * onCreateViewHolder turns that code into the matching holder class, and onBindViewHolder repeats
 * the same string and author test to cast the holder and fill its text views. Both tests must stay
 * in step, or a cast fails. The backing list is the one passed to the constructor, and replaceAll
 * and loadDate change that same list in place.
 */
package com.selleto.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.found.bean.LogResultBean;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.module.authentic.UserHelper;

import java.util.List;

/**
 * Type1 to Type4 each come in a Left holder for entries by other users and a Right holder for
 * entries by the current user, plus a Default holder for unrecognised types. All eight non-default
 * holders expose the same eight views.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = ItemAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Held by reference, not copied, so replaceAll and loadDate change the caller's list.
     * getItemCount, getItemViewType and onBindViewHolder all read this field directly.
     */
    private List<LogResultBean.ItemBean> list;
    /**
     * Built once from the constructor's context and reused for every inflation in
     * getViewHolderByViewType.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * View-type codes in pairs, where the odd value of each pair is the Left variant and the next
     * even value the Right variant. Type1 is 0x01/0x02, up to Type4 at 0x07/0x08. getItemViewType
     * returns them and getViewHolderByViewType switches on them.
     */
    private static final int TYPE1LEFT = 0x01;
    private static final int TYPE1RIGHT = 0x02;
    private static final int TYPE2LEFT = 0x03;
    private static final int TYPE2RIGHT = 0x04;
    private static final int TYPE3LEFT = 0x05;
    private static final int TYPE3RIGHT = 0x06;
    private static final int TYPE4LEFT = 0x07;
    private static final int TYPE4RIGHT = 0x08;
    /**
     * Zero code for an empty list or an unrecognised type string. getItemViewType's fallback
     * literal 0 equals it, so both reach the Default holder.
     */
    private static final int TYPEDEFT = 0x00;


    /**
     * Stores the context and list as given and builds the inflater. A null list is accepted here,
     * but getItemCount would then throw, and replaceAll and loadDate would do nothing.
     */
    public ItemAdapter(Context mContext, List<LogResultBean.ItemBean> list) {
        this.mContext = mContext;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the contents of the existing list for the given entries and redraws every row. The
     * argument must not be the adapter's own list: clear() runs first and would empty it before
     * addAll copies. A null argument makes addAll throw.
     */
    public void replaceAll(List<LogResultBean.ItemBean> list) {
        // Only a non-null backing list is updated; with a null one the call is silently ignored
        // and no refresh is sent.
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends entries to the end of the current list, as when loading a further page. It then
     * calls notifyDataSetChanged, which rebinds all rows, not just the new ones. It is ignored
     * when the backing list is null, and a null argument makes addAll throw.
     */
    public void loadDate(List<LogResultBean.ItemBean> list) {
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the holder for a view-type code produced by getItemViewType. Each Right code gets its
     * Right holder, each Left code its Left holder, and any other code the Default holder.
     */
    private RecyclerView.ViewHolder getViewHolderByViewType(ViewGroup parent, int type) {
        // Nine views are inflated on every call, and only the one chosen by the switch below is
        // wrapped; the rest are dropped. Passing false for attachToRoot lets RecyclerView attach
        // the row itself. All four Left variants share item_type1left and all four Right variants
        // share item_type1right.
        View item1 = mLayoutInflater.inflate(R.layout.item_type1left, parent, false);
        View item2 = mLayoutInflater.inflate(R.layout.item_type1right, parent, false);
        View item3 = mLayoutInflater.inflate(R.layout.item_type1left, parent, false);
        View item4 = mLayoutInflater.inflate(R.layout.item_type1right, parent, false);
        View item5 = mLayoutInflater.inflate(R.layout.item_type1left, parent, false);
        View item6 = mLayoutInflater.inflate(R.layout.item_type1right, parent, false);
        View item7 = mLayoutInflater.inflate(R.layout.item_type1left, parent, false);
        View item8 = mLayoutInflater.inflate(R.layout.item_type1right, parent, false);
        // The Default holder's layout is the only one that differs from the two shared row
        // layouts.
        View item9 = mLayoutInflater.inflate(R.layout.wsl_item_today_default_remind, parent, false);
        RecyclerView.ViewHolder v;
        // Right codes are listed before Left codes. Order does not matter here because every case
        // breaks.
        switch (type) {
            case TYPE1RIGHT:

                v = new Type1Right_ViewHolder(item2);
                break;
            case TYPE2RIGHT:
                v = new Type2Right_ViewHolder(item4);
                break;
            case TYPE3RIGHT:
                v = new Type3Right_ViewHolder(item6);
                break;
            case TYPE4RIGHT:
                v = new Type4Right_ViewHolder(item8);
                break;
            case TYPE1LEFT:
                v = new Type1Left_ViewHolder(item1);
                break;
            case TYPE2LEFT:
                v = new Type2Left_ViewHolder(item3);
                break;
            case TYPE3LEFT:
                v = new Type3Left_ViewHolder(item5);
                break;
            case TYPE4LEFT:
                v = new Type4Left_ViewHolder(item7);
                break;
            // Reached by TYPEDEFT, by the literal 0 from getItemViewType, or by any other code.
            // The Default holder looks up no child views.
            default:
                v = new Default_ViewHolder(item9);
                break;
        }
        return v;
    }

    /**
     * Chooses a view-type code from the entry's type string and whether its userid equals the
     * current user's id in string form. Example: with a current user id of 42, an entry of type
     * "电话延期" and userid "42" gets TYPE3RIGHT (0x06), while userid "7" gets TYPE3LEFT (0x05).
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        // RecyclerView queries positions only below getItemCount, which is this list's size, so
        // this empty-list branch is not reached through normal binding.
        if (list.size() == 0) {
            type = TYPEDEFT;
        } else {
            // A null userid on the entry makes the equals call below throw, so every recognised
            // entry needs one.
            LogResultBean.ItemBean itemBean = list.get(position);
            // The switch on a String compares with equals, so the type must match one of the four
            // literals exactly, including every character and with no extra spaces.
            switch (itemBean.type) {
                case "跟单延期":
                    // Comparing as strings means the current user's id is turned into text with
                    // String.valueOf before the test, whatever numeric or object type it has.
                    type = itemBean.userid.equals(String.valueOf(UserHelper.getUser().id)) ? TYPE1RIGHT : TYPE1LEFT;
                    break;
                case "文字报备延期":
                    type = itemBean.userid.equals(String.valueOf(UserHelper.getUser().id)) ? TYPE2RIGHT : TYPE2LEFT;
                    break;
                case "电话延期":
                    type = itemBean.userid.equals(String.valueOf(UserHelper.getUser().id)) ? TYPE3RIGHT : TYPE3LEFT;
                    break;
                case "更新进度":
                    type = itemBean.userid.equals(String.valueOf(UserHelper.getUser().id)) ? TYPE4RIGHT : TYPE4LEFT;
                    break;
                // Literal 0 has the same value as TYPEDEFT, so unknown type strings get the
                // Default holder. onBindViewHolder's own default case also leaves such rows
                // untouched.
                default:
                    type = 0;
            }
        }
        return type;
    }

    /**
     * Delegates entirely to getViewHolderByViewType, so the code from getItemViewType fully
     * decides the holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return getViewHolderByViewType(parent, viewType);
    }

    /**
     * Fills the holder for one row. It repeats getItemViewType's tests rather than reading
     * holder.getItemViewType(), so each branch here must choose the same Left/Right class that was
     * created. Otherwise the cast throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogResultBean.ItemBean itemBean = list.get(position);
        // The same four literal strings as in getItemViewType. Anything else falls through to the
        // empty default, leaving a Default row blank.
        switch (itemBean.type) {
            case "跟单延期":
                // True means the current user wrote the entry, matching the Right code chosen in
                // getItemViewType.
                if (itemBean.userid.equals(String.valueOf(UserHelper.getUser().id))) {
                    Type1Right_ViewHolder type1Right_viewHolder = (Type1Right_ViewHolder) holder;
                    type1Right_viewHolder.tv_time.setText(itemBean.datetime);
                    // Name line combines username and role, for example "Ann" and "admin" become
                    // "Ann(admin)". A null part shows as the text "null".
                    type1Right_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    // Every branch passes an empty path with the holder's round image view. No
                    // entry field is used for the avatar.
                    ImageLoaderTools.loadIcon("", type1Right_viewHolder.iv_user);
                    // Appending "" turns the value into a String for setText, and a null value
                    // appears as the text "null".
                    type1Right_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type1Right_viewHolder.tv_date.setText(itemBean.date + "");
                    // Types 1 to 3 show progress_1 in #FF8247 and progress_2 in #b3b3b3. Colours
                    // are set on every bind because holders are recycled between rows.
                    type1Right_viewHolder.tv_progress1.setTextColor(Color.parseColor("#FF8247"));
                    // An empty or null progress_1 clears the view so a recycled holder does not
                    // keep a previous row's text. Otherwise the value gets an arrow, for example
                    // "A" gives "A—>" beside progress_2 "B".
                    if (TextUtils.isEmpty(itemBean.progress_1)) {
                        type1Right_viewHolder.tv_progress1.setText("");
                    } else {
                        type1Right_viewHolder.tv_progress1.setText(itemBean.progress_1 + "—>");
                    }
                    type1Right_viewHolder.tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
                    type1Right_viewHolder.tv_progress2.setText(itemBean.progress_2 + "");
                    // Only type 1 fills this view, prefixing customer_name with the label. Types 2
                    // to 4 set it to an empty string.
                    type1Right_viewHolder.tv_customer_name.setText("跟单人: " + itemBean.customer_name);
                } else {
                    // The Left branch fills the same views with the same values as the Right
                    // branch. Only the holder class differs.
                    Type1Left_ViewHolder type1Left_viewHolder = (Type1Left_ViewHolder) holder;
                    type1Left_viewHolder.tv_time.setText(itemBean.datetime);
                    type1Left_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type1Left_viewHolder.iv_user);
                    type1Left_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type1Left_viewHolder.tv_date.setText(itemBean.date + "");
                    type1Left_viewHolder.tv_progress1.setTextColor(Color.parseColor("#FF8247"));
                    if (TextUtils.isEmpty(itemBean.progress_1)) {
                        type1Left_viewHolder.tv_progress1.setText("");
                    } else {
                        type1Left_viewHolder.tv_progress1.setText(itemBean.progress_1 + "—>");
                    }
                    type1Left_viewHolder.tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
                    type1Left_viewHolder.tv_progress2.setText(itemBean.progress_2 + "");
                    type1Left_viewHolder.tv_customer_name.setText("跟单人: " + itemBean.customer_name);
                }
                break;
            // Type 2 binding matches type 1 except that the customer-name view is blanked.
            case "文字报备延期":
                if (itemBean.userid.equals(String.valueOf(UserHelper.getUser().id))) {
                    Type2Right_ViewHolder type2Right_viewHolder = (Type2Right_ViewHolder) holder;
                    type2Right_viewHolder.tv_time.setText(itemBean.datetime);
                    type2Right_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type2Right_viewHolder.iv_user);
                    type2Right_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type2Right_viewHolder.tv_date.setText(itemBean.date + "");
                    type2Right_viewHolder.tv_progress1.setTextColor(Color.parseColor("#FF8247"));
                    if (TextUtils.isEmpty(itemBean.progress_1)) {
                        type2Right_viewHolder.tv_progress1.setText("");
                    } else {
                        type2Right_viewHolder.tv_progress1.setText(itemBean.progress_1 + "—>");
                    }
                    type2Right_viewHolder.tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
                    type2Right_viewHolder.tv_progress2.setText(itemBean.progress_2 + "");
                    // Blanking here, rather than leaving the view as inflated, keeps the row free
                    // of the label that type 1 writes into the same view.
                    type2Right_viewHolder.tv_customer_name.setText("");
                } else {
                    Type2Left_ViewHolder type2Left_viewHolder = (Type2Left_ViewHolder) holder;
                    type2Left_viewHolder.tv_time.setText(itemBean.datetime);
                    type2Left_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type2Left_viewHolder.iv_user);
                    type2Left_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type2Left_viewHolder.tv_date.setText(itemBean.date + "");
                    type2Left_viewHolder.tv_progress1.setTextColor(Color.parseColor("#FF8247"));
                    if (TextUtils.isEmpty(itemBean.progress_1)) {
                        type2Left_viewHolder.tv_progress1.setText("");
                    } else {
                        type2Left_viewHolder.tv_progress1.setText(itemBean.progress_1 + "—>");
                    }
                    type2Left_viewHolder.tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
                    type2Left_viewHolder.tv_progress2.setText(itemBean.progress_2 + "");
                    type2Left_viewHolder.tv_customer_name.setText("");

                }
                break;
            // Type 3 binding is identical to type 2 apart from the holder classes used in the
            // casts.
            case "电话延期":
                if (itemBean.userid.equals(String.valueOf(UserHelper.getUser().id))) {
                    Type3Right_ViewHolder type3Right_viewHolder = (Type3Right_ViewHolder) holder;
                    type3Right_viewHolder.tv_time.setText(itemBean.datetime);
                    type3Right_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type3Right_viewHolder.iv_user);
                    type3Right_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type3Right_viewHolder.tv_date.setText(itemBean.date + "");
                    type3Right_viewHolder.tv_progress1.setTextColor(Color.parseColor("#FF8247"));
                    if (TextUtils.isEmpty(itemBean.progress_1)) {
                        type3Right_viewHolder.tv_progress1.setText("");
                    } else {
                        type3Right_viewHolder.tv_progress1.setText(itemBean.progress_1 + "—>");
                    }
                    type3Right_viewHolder.tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
                    type3Right_viewHolder.tv_progress2.setText(itemBean.progress_2 + "");
                    type3Right_viewHolder.tv_customer_name.setText("");
                } else {
                    Type3Left_ViewHolder type3Left_viewHolder = (Type3Left_ViewHolder) holder;
                    type3Left_viewHolder.tv_time.setText(itemBean.datetime);
                    type3Left_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type3Left_viewHolder.iv_user);
                    type3Left_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type3Left_viewHolder.tv_date.setText(itemBean.date + "");
                    type3Left_viewHolder.tv_progress1.setTextColor(Color.parseColor("#FF8247"));
                    if (TextUtils.isEmpty(itemBean.progress_1)) {
                        type3Left_viewHolder.tv_progress1.setText("");
                    } else {
                        type3Left_viewHolder.tv_progress1.setText(itemBean.progress_1 + "—>");
                    }
                    type3Left_viewHolder.tv_progress2.setTextColor(Color.parseColor("#b3b3b3"));
                    type3Left_viewHolder.tv_progress2.setText(itemBean.progress_2 + "");
                    type3Left_viewHolder.tv_customer_name.setText("");

                }
                break;
            // Type 4 reverses the two progress views: the first shows a fixed grey label, and the
            // second shows progress_1 in orange. progress_2 is not shown in this type.
            case "更新进度":
                if (itemBean.userid.equals(String.valueOf(UserHelper.getUser().id))) {
                    Type4Right_ViewHolder type4Right_viewHolder = (Type4Right_ViewHolder) holder;
                    type4Right_viewHolder.tv_time.setText(itemBean.datetime);
                    type4Right_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type4Right_viewHolder.iv_user);
                    type4Right_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type4Right_viewHolder.tv_date.setText(itemBean.date + "");
                    // The colours are the reverse of types 1 to 3, so recolouring on each bind
                    // keeps a recycled holder from showing the other scheme.
                    type4Right_viewHolder.tv_progress1.setTextColor(Color.parseColor("#b3b3b3"));
                    type4Right_viewHolder.tv_progress1.setText("更新进度: ");
                    type4Right_viewHolder.tv_progress2.setTextColor(Color.parseColor("#FF8247"));
                    // Unlike types 1 to 3 there is no empty check here, so a null progress_1
                    // appears as "null" and an empty one leaves the view blank.
                    type4Right_viewHolder.tv_progress2.setText(itemBean.progress_1 + "");
                    type4Right_viewHolder.tv_customer_name.setText("");
                } else {
                    Type4Left_ViewHolder type4Left_viewHolder = (Type4Left_ViewHolder) holder;
                    type4Left_viewHolder.tv_time.setText(itemBean.datetime);
                    type4Left_viewHolder.tv_name.setText(itemBean.username + "(" + itemBean.role_name + ")");
                    ImageLoaderTools.loadIcon("", type4Left_viewHolder.iv_user);
                    type4Left_viewHolder.tv_explanation.setText(itemBean.explanation + "");
                    type4Left_viewHolder.tv_date.setText(itemBean.date + "");
                    type4Left_viewHolder.tv_progress1.setTextColor(Color.parseColor("#b3b3b3"));
                    type4Left_viewHolder.tv_progress1.setText("更新进度: ");
                    type4Left_viewHolder.tv_progress2.setTextColor(Color.parseColor("#FF8247"));
                    type4Left_viewHolder.tv_progress2.setText(itemBean.progress_1 + "");
                    type4Left_viewHolder.tv_customer_name.setText("");
                }
                break;
            // Unrecognised types bind nothing, matching the Default holder, which has no views to
            // fill.
            default:
        }
    }

    /**
     * The row count is exactly the list size, with no extra header or placeholder row, so an empty
     * list shows no rows at all.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for a type-1 entry written by the current user. All eight lookups run once here so
     * binding can reach the views without searching again.
     */
    class Type1Right_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type1Right_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // The avatar is cast to RoundImageView, so the row layout must declare iv_user with
            // that class, or the cast throws.
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Right holder for type-2 entries. It has the same lookups over the same shared right-side
     * layout as Type1Right.
     */
    class Type2Right_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type2Right_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Right holder for type-3 entries, built from item_type1right like the other Right holders.
     */
    class Type3Right_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type3Right_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Right holder for type-4 entries. Binding swaps the roles of tv_progress1 and tv_progress2
     * for this type.
     */
    class Type4Right_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type4Right_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Holder for a type-1 entry by another user, built from item_type1left. It uses the same ids
     * as the Right holders, so both layouts must define all eight.
     */
    class Type1Left_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type1Left_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Left holder for type-2 entries. Its tv_customer_name is always blanked when bound.
     */
    class Type2Left_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type2Left_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Left holder for type-3 entries, sharing item_type1left with the other Left holders.
     */
    class Type3Left_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type3Left_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }

    /**
     * Left holder for type-4 entries. The last of the eight holders with identical fields and
     * lookups.
     */
    class Type4Left_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public RoundImageView iv_user;
        public TextView tv_name;
        public TextView tv_progress1;
        public TextView tv_progress2;
        public TextView tv_explanation;
        public TextView tv_date;
        public TextView tv_customer_name;

        public Type4Left_ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_user = (RoundImageView) itemView.findViewById(R.id.iv_user);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_progress1 = (TextView) itemView.findViewById(R.id.tv_progress1);
            tv_progress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            tv_explanation = (TextView) itemView.findViewById(R.id.tv_explanation);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
        }
    }


    /**
     * 默认样式
     */
    class Default_ViewHolder extends RecyclerView.ViewHolder {
        /**
         * No child views are looked up, so onBindViewHolder has nothing to fill for rows of an
         * unknown type.
         */
        public Default_ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
