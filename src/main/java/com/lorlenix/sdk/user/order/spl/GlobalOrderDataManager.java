/*
 * Keeps an in-memory set of order ids for the life of the process, shared through one lazily
 * created instance. CheckPayStatusFragment checks and adds ids so that each paid order's follow-up
 * action runs once, and can log the set.
 */
package com.lorlenix.sdk.user.order.spl;

import com.lorlenix.sdk.utils.L;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GlobalOrderDataManager {

    // 单例模式
    private static GlobalOrderDataManager instance;

    // 用于存储 orderId 的集合
    private Set<String> orderIdSet;

    // 私有构造方法，确保单例的唯一性
    private GlobalOrderDataManager() {
        orderIdSet = new HashSet<>();
    }

    // 获取单例实例
    public static GlobalOrderDataManager getInstance() {
        if (instance == null) {
            instance = new GlobalOrderDataManager();
        }
        return instance;
    }

    // 检查 orderId 是否存在于集合中，如果不存在则添加
    public void addOrderIdIfNotExists(String orderId) {
        // Adding an id that is already present leaves the set unchanged.
        if (!orderIdSet.contains(orderId)) {
            orderIdSet.add(orderId);
        }
    }

    // 检查 orderId 是否存在
    public boolean checkOrderIdExists(String orderId) {
        return orderIdSet.contains(orderId);
    }

    // 遍历集合并打印每个项
    public void iterateOrderIds() {
        // The ids are logged in HashSet order, not in the order they were added.
        Iterator<String> iterator = orderIdSet.iterator();
        while (iterator.hasNext()) {
            String orderId = iterator.next();
            L.de("集合中订单号：" + orderId);
        }
    }
}
