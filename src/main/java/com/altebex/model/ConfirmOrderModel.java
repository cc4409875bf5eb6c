/*
 * Bundles a details model, a specifications model and a cart model into one object so they can be
 * passed together. Only references are stored, so later changes to any wrapped object are visible
 * through this holder.
 */
package com.altebex.model;

/*
订单确认实体类
*/

public class ConfirmOrderModel {

    private ShoppDetailsModel shoppDetailsModel;
    private SpecificationsModel specificationsModel;
    private ShoppCartModel shoppCartModel;

    public ConfirmOrderModel() {
    }

    /**
     * No argument is checked, so any of the three may be null, and its getter then returns null.
     */
    public ConfirmOrderModel(ShoppDetailsModel shoppDetailsModel, SpecificationsModel specificationsModel, ShoppCartModel shoppCartModel) {
        this.shoppDetailsModel = shoppDetailsModel;
        this.specificationsModel = specificationsModel;
        this.shoppCartModel = shoppCartModel;
    }

    public ShoppDetailsModel getShoppDetailsModel() {
        return shoppDetailsModel;
    }

    public void setShoppDetailsModel(ShoppDetailsModel shoppDetailsModel) {
        this.shoppDetailsModel = shoppDetailsModel;
    }

    public SpecificationsModel getSpecificationsModel() {
        return specificationsModel;
    }

    public void setSpecificationsModel(SpecificationsModel specificationsModel) {
        this.specificationsModel = specificationsModel;
    }

    public ShoppCartModel getShoppCartModel() {
        return shoppCartModel;
    }

    public void setShoppCartModel(ShoppCartModel shoppCartModel) {
        this.shoppCartModel = shoppCartModel;
    }

    @Override
    public String toString() {
        // The output nests each wrapped object's own toString, and a null one prints as null.
        return "ConfirmOrderModel{" +
                "shoppDetailsModel=" + shoppDetailsModel +
                ", specificationsModel=" + specificationsModel +
                ", shoppCartModel=" + shoppCartModel +
                '}';
    }
}
