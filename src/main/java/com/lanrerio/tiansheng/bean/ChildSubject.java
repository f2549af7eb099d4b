/*
 * Plain holder for a second-level category's id and name. It is filled through setters rather than
 * parsed from JSON, and SubjectChildAdapter shows its name.
 */
package com.lanrerio.tiansheng.bean;

/**
 * 二级分类
 */
public class ChildSubject {
    /**二级分类id*/
    private String id;
    /**二级分类名称*/
    private String name;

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
}
