/*
 * Maps one row of the province table through xUtils annotations, with ProvinceID as the primary
 * key and ProvinceName as its text.
 */
package com.selleto.lib.cityselector.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * city.db（assets）里的省份表。
 */
@Table(name = "province")
public class ProvinceBean {

    @Column(name = "ProvinceID", isId = true)
    public int ProvinceID;

    @Column(name = "ProvinceName")
    public String ProvinceName;
}
