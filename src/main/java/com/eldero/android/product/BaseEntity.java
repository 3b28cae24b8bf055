package com.eldero.android.product;

/**
 * 数据库实体的基类
 */
public class BaseEntity {
}
