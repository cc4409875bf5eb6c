/*
 * Holds the address of one goods image; toString prints it.
 */
package com.altebex.model;

/*
商品图片实体类
*/

/**
 * One entry of goods_images_list. The first image is the details header picture; all of them feed
 * the carousel.
 */
public class ShoppThumbnailModel {

    private String image_url;

    public ShoppThumbnailModel() {
    }

    public String getImage_url() {
        return image_url;
    }

    @Override
    public String toString() {
        // Prints the URL in quotes; a null address appears as image_url='null'.
        return "ShoppThumbnailModel{" +
                "image_url='" + image_url + '\'' +
                '}';
    }
}
