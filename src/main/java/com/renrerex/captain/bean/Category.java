/*
 * Plain category record with a public id, a name and timestamp strings.
 */
package com.renrerex.captain.bean;

/**
 * 分类
 */

public class Category {
    public int id;
    public String name;
    public String created;
    public String updated;
}
