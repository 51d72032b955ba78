/*
 * Holds paging and filter values for the task list and execution-record queries. Every field is a
 * nullable wrapper, so absent query parameters stay null, and no defaults are set here.
 */
package cn.lansatec.task.data.dto.param;

/**
 * 任务列表及执行记录查询参数
 */
public class TaskQueryParam {

    /**
     * Paging values as sent by the caller; the tests ask for the first page with pageNum=1.
     */
    private Integer pageNum;

    private Integer pageSize;

    /**
     * 任务状态：NORMAL、PAUSED 等
     */
    private String state;

    /**
     * Plain filter strings; how each is matched is decided by the query that reads it.
     */
    private String jobName;

    private String jobGroup;

    /**
     * 触发器类型：CRON、SIMPLE
     */
    private String jobType;

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
        this.jobGroup = jobGroup;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
}
