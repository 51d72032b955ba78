/*
 * Records each Quartz job run in the TaskEveryDetails table. Before a run it inserts a new row
 * holding the fire time, status 0 and this host's IP and MAC addresses. After the run it updates a
 * row with status 1, or 2 if the job threw, together with the end time. Vetoed runs write nothing.
 * The class is prototype scoped, so each lookup through Spring yields a separate listener, and its
 * toString-based name differs from other instances.
 */
package cn.lansatec.task.listener;

import cn.lansatec.cloud.utils.LansatecDateUtils;
import cn.lansatec.task.data.entity.TaskEveryDetails;
import cn.lansatec.task.data.mapper.TaskEveryDetailsMapper;
import cn.lansatec.task.sdk.starter.config.init.QuartzTaskConfig;
import cn.lansatec.task.utils.IpUtils;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 任务执行监听器，保存执行记录
 */
@Component
@Scope(value = "prototype")
@ConditionalOnBean(QuartzTaskConfig.class)
public class CommonJobListener implements JobListener {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    TaskEveryDetailsMapper taskEveryDetailsMapper;

    @Override
    public String getName() {
        // 需要返回一个唯一值。多个JobListener返回同一个名称会导致后添加的覆盖之前添加的。
        return this.toString();
    }

    /**
     * 在Job执行时，首先会调用该方法
     */
    @Override
    public void jobToBeExecuted(JobExecutionContext context) {
        // 获取定时任务名称
        String jobName = context.getJobDetail().getKey().getName();
        TaskEveryDetails details = new TaskEveryDetails();
        // Each run gets a fresh id, so repeated runs of one job add rows rather than overwrite
        // one.
        details.setId(LansatecDateUtils.getUUID());
        details.setJobName(jobName);
        // Fire time is stored as epoch milliseconds; jobWasExecuted sends the same value again.
        details.setStartTime(context.getFireTime().getTime());
        // Status 0 means started; jobWasExecuted replaces it with 1 (success) or 2 (failure).
        details.setJobStatus(0);
        details.setIpAddress(IpUtils.getLocalIp());
        details.setMacAddress(IpUtils.getMacId());
        taskEveryDetailsMapper.insertSelective(details);
    }

    /**
     * 当取消Job时，会调用该方法
     */
    @Override
    public void jobExecutionVetoed(JobExecutionContext context) {
    }

    /**
     * 在Job执行完后，会调用该方法
     */
    @Override
    public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
        String jobName = context.getJobDetail().getKey().getName();

        // 执行结果存入数据库
        TaskEveryDetails details = new TaskEveryDetails();
        // No id is set here, so the mapper must find the row from the job name and start time it
        // receives.
        details.setJobName(jobName);
        details.setStartTime(context.getFireTime().getTime());
        // A null exception means the job returned normally.
        if (null == e) {
            details.setJobStatus(1);
        } else {
            details.setJobStatus(2);
        }

        // End time is taken when this callback runs, in epoch milliseconds, so it can be compared
        // with startTime.
        details.setEndTime(System.currentTimeMillis());
        taskEveryDetailsMapper.updateByJobName(details);
    }
}
