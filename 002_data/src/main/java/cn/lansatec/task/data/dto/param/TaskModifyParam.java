/*
 * Carries one task's key, schedule and options from a request to the service. jobName and jobGroup
 * together name the job, and which fields must be filled depends on the validation group applied.
 */
package cn.lansatec.task.data.dto.param;

import cn.lansatec.task.data.VailateGroup.GroupOne;
import cn.lansatec.task.data.VailateGroup.GroupTwo;

import jakarta.validation.constraints.NotBlank;

/**
 * 任务新增、修改及操作参数
 */
public class TaskModifyParam {

    @NotBlank(groups = {GroupOne.class, GroupTwo.class})
    private String jobName;

    @NotBlank(groups = {GroupOne.class, GroupTwo.class})
    private String jobGroup;

    /**
     * 调度器名称，远程模式下即目标服务名
     */
    private String schedName;

    @NotBlank(groups = {GroupOne.class})
    private String expression;

    /**
     * Optional, and nothing here limits its length.
     */
    private String jobDescription;

    /**
     * 是否记录每次执行情况
     */
    private Boolean needListener;

    /**
     * 任务类，需实现 org.quartz.Job
     */
    private Class<?> clazz;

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

    public String getSchedName() {
        return schedName;
    }

    public void setSchedName(String schedName) {
        this.schedName = schedName;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public Boolean getNeedListener() {
        return needListener;
    }

    public void setNeedListener(Boolean needListener) {
        this.needListener = needListener;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }
}
