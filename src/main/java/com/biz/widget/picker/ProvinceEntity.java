package com.biz.widget.picker;

import java.util.ArrayList;

/**
 * A province of the address picker's region list (assets/simple-geo.json), with its cities and
 * their districts.
 */
public class ProvinceEntity {

    private String name;
    private ArrayList<City> cities;

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities == null ? new ArrayList<>() : cities;
    }

    public static class City {
        private String name;
        private ArrayList<Districty> districts;

        public String getName() {
            return name;
        }

        public ArrayList<Districty> getDistricts() {
            return districts == null ? new ArrayList<>() : districts;
        }

        public static class Districty {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
