/*
 * Shows a fixed list of building property types and returns the one tapped to its caller. Each
 * string is placed in the ListView through MyAdapter. A tap puts that string in the "property"
 * extra, sets RESULT_OK and finishes, and AddBuildingActivity then reads it back as the category.
 * Leaving without a tap finishes with no result set, so the caller's RESULT_OK check ignores it.
 */
package com.selleto.module.addworksite.add.building_property;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.R;

import java.util.ArrayList;
import java.util.List;

public class BuildingPropertyListActivity extends BaseActivityOld<BuildingPropertyPresenter> implements BaseView {
    ListView lv_property_list;
    private List<String> propertyList;
    private MyAdapter myAdapter;
    /**
     * The list shows these strings in this order, and the tapped one is returned verbatim and
     * later submitted as the category, so editing an entry changes the value sent to the server.
     */
    private String[] houses_property_Strs = new String[]{
            "普通住宅公寓", "住宅公寓",
            "别墅",
            "经济适用房",
            "高档住宅 写字楼",
            "商住公寓",
            "酒店式公寓",
            "限价房",
            "廉租房",
            "公租房"};

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_building_property;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        initTitle();
        lv_property_list = (ListView) findViewById(R.id.lv_property_list);
        propertyList = new ArrayList<>();
        // The array is copied into a List because MyAdapter takes its data as a List.
        for (int i = 0; i < houses_property_Strs.length; i++) {
            propertyList.add(houses_property_Strs[i]);
        }
        myAdapter = new MyAdapter(this, propertyList);
        lv_property_list.setAdapter(myAdapter);
        lv_property_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the adapter's String at the tapped position, the same text the row
                // shows.
                String property = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("property", property);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("楼盘属性");
    }

    @Override
    public void initData() {

    }

    /**
     * Binds each property string into the tv_name view of one item_building_property row.
     */
    public class MyAdapter extends CommonAdapter<String> {


        public MyAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_building_property;
        }

        @Override
        public void bindData(ViewHolder holder, String s) {
            holder.setText(R.id.tv_name, s);
        }
    }

    @Override
    protected void onLoadingCancel() {

    }
}
