/*
 * Plain holders for a three-level region tree, province to cities to districts, each level with an
 * id and a name; there are no setters or constructors, so the fields get their values from outside
 * the shown methods and are only read here.
 */
package com.biz.widget.picker;

import java.util.ArrayList;

/**
 * One province of the bundled region list (simple-geo.json), with its cities and their districts.
 */
public class ProvinceEntity {

    private int id;
    private String name;
    private ArrayList<City> cities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        // A null list is replaced by a new empty one that is stored in the field, so callers never
        // get null and anything they add stays with the province.
        return cities == null ? cities = new ArrayList<>() : cities;
    }

    public static class City {

        private int id;
        private String name;
        private ArrayList<Districty> districts;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Districty> getDistricts() {
            // Same lazy empty list as for provinces: a city without districts returns a stored
            // empty list, never null.
            return districts == null ? districts = new ArrayList<>() : districts;
        }

        public static class Districty {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
