/*
 * Placeholder value type with only a no-argument constructor and a fixed text form.
 */
package com.altebex.model;

/*
商品属性实体类
*/

/**
 * One entry of goods_attr_list. No caller reads a field of it; the entries are only kept in a list
 * and logged, so it holds no fields and its toString prints none.
 */
public class AattributeModel {

    public AattributeModel() {
    }

    @Override
    public String toString() {
        // The text is constant, so every instance logs the same.
        return "AattributeModel{}";
    }
}
