package com.lanrerio.tiansheng.bean;

import java.io.Serializable;

/**
 * 一级分类，作为参数传给 ChildCategoryFragment
 */
public class Subject implements Serializable {
    private static final long serialVersionUID = 1L;
    /**分类id*/
    private String id;
    /**分类名称*/
    private String name;

    public Subject() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Subject{" +
                "id=" + id + ", " +
                "name=" + name +
                "}";
    }
}
