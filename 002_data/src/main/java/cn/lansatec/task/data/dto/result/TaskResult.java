/*
 * Describes one scheduled job as a row of the task list. It combines job data (name, group,
 * description, class name) with trigger data (type, expression, fire times, state). Every field is
 * nullable. The getters give the property names a JSON client reads back, such as jobName,
 * expression and state.
 */
package cn.lansatec.task.data.dto.result;

import java.util.Date;

/**
 * 任务列表项
 */
public class TaskResult {

    /**
     * 调度器名称
     */
    private String schedName;

    private String jobName;

    private String jobGroup;

    private String jobDescription;

    /**
     * The job class is held by name as text, not as a Class object.
     */
    private String jobClassName;

    /**
     * 触发器类型：CRON、SIMPLE
     */
    private String jobType;

    /**
     * cron表达式
     */
    private String expression;

    /**
     * 上次执行时间，毫秒
     */
    private Long prevFireTime;

    /**
     * 下次执行时间，毫秒
     */
    private Long nextFireTime;

    /**
     * Unlike the fire times, this is a Date rather than a millisecond count. Comparing it with
     * prevFireTime needs getTime().
     */
    private Date createTime;

    /**
     * 任务状态
     */
    private String state;

    public String getSchedName() {
        return schedName;
    }

    public void setSchedName(String schedName) {
        this.schedName = schedName;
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

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getJobClassName() {
        return jobClassName;
    }

    public void setJobClassName(String jobClassName) {
        this.jobClassName = jobClassName;
    }

    /**
     * Shares its meaning with TaskQueryParam.jobType, so a value read here can be used as that
     * filter.
     */
    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public Long getPrevFireTime() {
        return prevFireTime;
    }

    public void setPrevFireTime(Long prevFireTime) {
        this.prevFireTime = prevFireTime;
    }

    public Long getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(Long nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
