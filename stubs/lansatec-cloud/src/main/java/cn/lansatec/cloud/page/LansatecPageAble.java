/*
 * 替身（stub）：厂商自有库 cn.lansatec.cloud 无仓库提供，此处为按调用方编写的最小可用替代，仅含本项目调用的成员。
 */
package cn.lansatec.cloud.page;

import java.util.List;

/**
 * 分页结果：当前页数据、分页参数与总行数
 */
public class LansatecPageAble<T> {

    private List<T> list;

    private LansatecPageInfo pageInfo;

    private long totalRows;

    public LansatecPageAble(List<T> list, LansatecPageInfo pageInfo, long totalRows) {
        this.list = list;
        this.pageInfo = pageInfo;
        this.totalRows = totalRows;
    }

    public List<T> getList() {
        return list;
    }

    public LansatecPageInfo getPageInfo() {
        return pageInfo;
    }

    public long getTotalRows() {
        return totalRows;
    }
}
