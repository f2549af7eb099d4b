package com.cjj;

/**
 * Stand-in for MaterialRefreshLayout's MaterialRefreshListener: told when a refresh starts
 * (a pull, or MaterialRefreshLayout.autoRefresh()).
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
