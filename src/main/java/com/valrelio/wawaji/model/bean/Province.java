/*
 * Three-level region tree in public fields: a province lists its cities and each city its
 * districts, and each level has its own name and zipcode.
 */
package com.valrelio.wawaji.model.bean;

import java.util.List;

public class Province {

    public String name;
    public String zipcode;
    public List<City> city;

    public static class City {

        public String name;
        public String zipcode;
        public List<District> district;

    }

    public static class District {

        public String name;
        public String zipcode;
    }
}
