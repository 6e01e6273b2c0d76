/*
 * Maps one row of the city table to fields through xUtils annotations. CityID is the primary key,
 * and ProvinceID links the row to a province row.
 */
package com.selleto.lib.cityselector.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * city.db（assets）里的城市表，ProvinceID 指向所属省份。
 */
@Table(name = "city")
public class CityBean {

    @Column(name = "CityID", isId = true)
    public int CityID;

    @Column(name = "CityName")
    public String CityName;

    @Column(name = "ProvinceID")
    public int ProvinceID;
}
