/*
 * Carries a first-level category id into ChildCategoryFragment as a Serializable argument.
 * MainActivity creates it with the no-argument constructor and setId.
 */
package com.lanrerio.tiansheng.bean;

import java.io.Serializable;

/**
 * 一级分类，作为参数传给 ChildCategoryFragment
 */
public class Subject implements Serializable {
    private static final long serialVersionUID = 1L;
    /**分类id*/
    private String id;

    public Subject() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
