/*
 * 替身（stub）：厂商自有库 cn.lansatec.cloud 无仓库提供，此处为按调用方编写的最小可用替代，仅含本项目调用的成员。
 */
package cn.lansatec.cloud.page;

/**
 * 分页参数
 */
public class LansatecPageInfo {

    private int currentPage;

    private int pageSize;

    public LansatecPageInfo(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }
}
