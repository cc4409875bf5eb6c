/*
 * Holds the id and name of one administrative region for the address pickers.
 */
package com.altebex.model;

/*
省市区街道实体类
 */

/**
 * One region (province, city, district or street) from getparentregion. id is the value the
 * address form sends back to the server; name is what the lists show.
 */
public class RegionModel {

    private String id;
    private String name;

    public RegionModel() {
    }

    /**
     * Builds an entry directly from the given id and name, without parsing.
     */
    public RegionModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
