package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 订单信息: an order of a product registered with regProduct.
 */
public class OrderInfo {

    private static class Product {
        String name;
        float price;
    }

    private static final Map<String, Product> products = new HashMap<String, Product>();

    private final String productId;
    private final String orderId = UUID.randomUUID().toString();
    private int count = 1;
    private Float productCurrentPrice;
    private int orderStatus;
    private String orderErrReason;
    private String orderEtc;
    private String orderChannel;

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    /**
     * Registers a product; registering a pid again replaces it. The unit and the per-channel
     * product ids are for billing SDKs that ask for them, which this channel's does not.
     */
    public static void regProduct(String pid, String name, float price, int unit) {
        regProduct(pid, name, price, unit, null);
    }

    public static void regProduct(String pid, String name, float price, int unit,
            Map<String, String> sdkPids) {
        Product product = new Product();
        product.name = name;
        product.price = price;
        products.put(pid, product);
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The registered product's price until one is set; 0 for an unregistered product. */
    public float getProductCurrentPrice() {
        if (productCurrentPrice != null) {
            return productCurrentPrice;
        }
        Product product = products.get(productId);
        return product == null ? 0 : product.price;
    }

    public void setProductCurrentPrice(float price) {
        productCurrentPrice = price;
    }

    public String getProductName() {
        Product product = products.get(productId);
        return product == null ? null : product.name;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    public void setOrderEtc(String orderEtc) {
        this.orderEtc = orderEtc;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }
}
