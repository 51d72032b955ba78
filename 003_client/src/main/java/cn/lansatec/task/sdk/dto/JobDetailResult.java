/*
 * Reports one job as read back from the scheduler: its name, class name, description, cron
 * expression, trigger state, retry flag and priority.
 */
package cn.lansatec.task.sdk.dto;

/**
 * 任务信息
 */
public class JobDetailResult {

    private String jobName;

    private String className;

    private String jobDescription;

    /**
     * cron表达式
     */
    private String expression;

    /**
     * 触发器状态
     */
    private String state;

    /**
     * Primitive, unlike the Boolean and Integer in JobDetailParam, so a result whose setters were
     * never called reads false and 0, not null.
     */
    private boolean retry;

    private int priority;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
