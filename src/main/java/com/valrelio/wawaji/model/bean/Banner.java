/*
 * Holds one banner entry with public title, url and image fields, and builds lists of them either
 * from a JSON array through Gson or as blank entries.
 */
package com.valrelio.wawaji.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Banner {

    public String title;
    public String url;
    public String image;

    /**
     * Gson fills each element's fields from JSON keys of the same names; when Gson yields null,
     * for example for null input, an empty list is returned so callers can iterate without a null
     * check.
     */
    public static List<Banner> parseArrayFromJson(String json) {
        List<Banner> list = new Gson().fromJson(json, new TypeToken<List<Banner>>() {}.getType());
        if (list==null){
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns two Banner objects whose fields are all null; the loop bound of 2 fixes the count.
     */
    public static List<Banner> getTestData(){
        List<Banner> list = new ArrayList<>();
        for (int i=0;i<2;i++){
            Banner banner = new Banner();
            list.add(banner);
        }
        return list;
    }
}
