/*
 * Carries one delivery address, with region names for display and their ids alongside. The
 * no-argument constructor leaves every field null. The six-argument one sets name, mobile, street
 * and region names but leaves id and the three *Id fields null, so they must be set through
 * setters before those values are read. getCityName builds the display line from the three names.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

/**
 * A delivery address (ship/apply "addresses"). address is the street detail; province, city and
 * district are names, and the *Id fields their zip codes. It travels in the "address" extra, so
 * it is Serializable.
 */
public class Address implements Serializable {

    private String id;
    private String name;
    private String mobile;
    private String address;
    private String province;
    private String city;
    private String district;
    private String provinceId;
    private String cityId;
    private String districtId;

    public Address() {
    }

    public Address(String name, String mobile, String address, String province, String city,
            String district) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Province, city and district names joined by spaces; a missing name is left out.
     */
    public String getCityName() {
        // For province "P", city "" and district "D", the result is "P D". When all three are
        // missing, the result is an empty string.
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, district}) {
            // Null and empty names are treated alike and skipped.
            if (part != null && part.length() > 0) {
                // A space is added only between two parts, so there is never a leading or trailing
                // one.
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
