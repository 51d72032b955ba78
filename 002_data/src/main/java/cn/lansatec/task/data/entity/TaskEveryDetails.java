/*
 * Records one job execution: a text id, the job name, start and end times in epoch milliseconds, a
 * numeric status and the address of the machine that ran it. All fields are nullable wrappers, so
 * a row inserted without endTime or jobStatus keeps them null.
 */
package cn.lansatec.task.data.entity;

/**
 * 任务每次执行的记录
 */
public class TaskEveryDetails {

    /**
     * Supplied by the caller, not generated here; the tests use ids such as it-details-0.
     */
    private String id;

    private String jobName;

    /**
     * 开始时间，毫秒
     */
    private Long startTime;

    /**
     * 结束时间，毫秒
     */
    private Long endTime;

    /**
     * 执行状态：0 执行中，1 成功，2 失败
     */
    private Integer jobStatus;

    /**
     * Plain text; nothing here checks the format of the IP or MAC address.
     */
    private String ipAddress;

    private String macAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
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

    public Integer getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(Integer jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
