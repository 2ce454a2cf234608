/*
 * Serializable flat record of one chosen province, city and district, each given by name and
 * zipcode.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class ProvinceResult implements Serializable {

    public String districtZipcode;
    public String districtName;
    public String cityZipcode;
    public String cityName;
    public String provinceZipcode;
    public String provinceName;

}
