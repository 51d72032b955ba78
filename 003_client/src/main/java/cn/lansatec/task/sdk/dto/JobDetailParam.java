/*
 * Describes a job to schedule: the Job class, its name and group, an optional cron expression,
 * start and end times in epoch milliseconds, a retry flag, a trigger priority, a data map and a
 * listener. It is plain mutable state. Only retry and priority start with values: false and
 * Quartz's Trigger.DEFAULT_PRIORITY.
 */
package cn.lansatec.task.sdk.dto;

import java.util.Map;

import org.quartz.Job;
import org.quartz.JobListener;
import org.quartz.Trigger;

/**
 * 任务参数
 */
public class JobDetailParam {

    /**
     * 任务类
     */
    private Class<? extends Job> clazz;

    /**
     * jobName and jobGroup together identify the job. The pool-type test passes the same object
     * again to getJob and removeJob.
     */
    private String jobName;

    private String jobGroup;

    private String jobDescription;

    /**
     * cron表达式，为空时只执行一次
     */
    private String expression;

    /**
     * 节点宕机恢复后是否重新执行
     */
    private Boolean retry = false;

    /**
     * 触发器优先级
     */
    private Integer priority = Trigger.DEFAULT_PRIORITY;

    /**
     * 开始时间，毫秒，为空时立即开始
     */
    private Long startTime;

    /**
     * 结束时间，毫秒
     */
    private Long endTime;

    /**
     * 任务数据
     */
    private Map<String, Object> dataMap;

    /**
     * 任务监听器
     */
    private JobListener jobListener;

    public Class<? extends Job> getClazz() {
        return clazz;
    }

    public void setClazz(Class<? extends Job> clazz) {
        this.clazz = clazz;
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

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * The wrapper type allows setRetry(null), which replaces the false default with null.
     */
    public Boolean getRetry() {
        return retry;
    }

    public void setRetry(Boolean retry) {
        this.retry = retry;
    }

    /**
     * Likewise, setPriority(null) replaces the default priority with null.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * The setter stores the caller's map itself, so later changes the caller makes to that map
     * show through here.
     */
    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    public JobListener getJobListener() {
        return jobListener;
    }

    public void setJobListener(JobListener jobListener) {
        this.jobListener = jobListener;
    }
}
