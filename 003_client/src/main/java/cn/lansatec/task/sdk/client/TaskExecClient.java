/*
 * Wraps a Quartz Scheduler so callers can add, inspect, reschedule, pause, resume, interrupt and
 * remove jobs named by the name and group in a JobDetailParam. The scheduler is either passed in,
 * or built from quartz_priority.properties on the classpath with datasource, cluster, thread and
 * instance settings from QuartzSdkProperties laid over it, then started. Each job gets a trigger
 * with the same name and group as the job, and getJob, modifyJobTime and removeJob rely on that to
 * find the trigger from the job's key. Most operations log a SchedulerException and rethrow it as
 * a RuntimeException. The group-listener and group-lookup helpers instead return false or null,
 * and startup and shutdown only log.
 */
package cn.lansatec.task.sdk.client;

import cn.lansatec.task.sdk.datasource.DsPoolTypeConstant;
import cn.lansatec.task.sdk.dto.JobDetailParam;
import cn.lansatec.task.sdk.dto.JobDetailResult;
import cn.lansatec.task.sdk.properties.QuartzSdkProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskExecClient {

    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Shared by every operation below. It is set once, by a constructor, either directly or
     * through initSchedulerFactory.
     */
    private Scheduler scheduler;
    private QuartzSdkProperties properties;

    /**
     * Builds the scheduler from the properties and starts it at once or after lazyStart seconds.
     * Throws RuntimeException if the properties file is absent or the factory fails.
     */
    public TaskExecClient(QuartzSdkProperties properties) {
        this.properties = properties;
        initSchedulerFactory();
    }

    /**
     * 自定义scheduler方式
     */
    public TaskExecClient(QuartzSdkProperties properties, Scheduler scheduler) {
        // The given scheduler is used as it is and is not started here, so the caller must start
        // it or call startup.
        this.properties = properties;
        this.scheduler = scheduler;
    }

    /**
     * With replace false, Quartz rejects a job key that already exists, and that error surfaces as
     * a RuntimeException.
     */
    public void addJob(JobDetailParam jobParam) {
        addJob(jobParam, false);
    }

    public void addJob(JobDetailParam jobParam, boolean replace) {
        try {
            log.debug("add a task {}", jobParam.getClazz().getName());
            // Only cron jobs are stored durably. A one-shot job with a blank expression is
            // non-durable, so Quartz deletes it once its only trigger completes.
            JobDetail jobDetail = JobBuilder
                    .newJob(jobParam.getClazz())
                    .withIdentity(jobParam.getJobName(), jobParam.getJobGroup())
                    .requestRecovery(jobParam.getRetry())
                    .withDescription(jobParam.getJobDescription())
                    .storeDurably(StringUtils.isNotBlank(jobParam.getExpression()))
                    .build();

            // Entries are copied one by one into the job's own JobDataMap. A null map leaves it
            // empty.
            if (jobParam.getDataMap() != null) {
                for (String key : jobParam.getDataMap().keySet()) {
                    jobDetail.getJobDataMap().put(key, jobParam.getDataMap().get(key));
                }
            }

            // The trigger shares the job's name and group. A null start time means now, and a null
            // end time means no end.
            TriggerBuilder triggerBuilder = TriggerBuilder.newTrigger();
            triggerBuilder.withIdentity(jobParam.getJobName(), jobParam.getJobGroup())
                    .startAt(jobParam.getStartTime() == null ? new Date() : new Date(jobParam.getStartTime()))
                    .endAt(jobParam.getEndTime() == null ? null : new Date(jobParam.getEndTime()))
                    .withPriority(jobParam.getPriority())
                    .forJob(jobDetail)
                    .build();
            // A blank expression gives a default simple schedule, which fires once. An invalid
            // cron expression throws here, before anything is stored.
            if (StringUtils.isBlank(jobParam.getExpression())) {
                triggerBuilder.withSchedule(SimpleScheduleBuilder.simpleSchedule());
            } else {
                triggerBuilder.withSchedule(CronScheduleBuilder.cronSchedule(jobParam.getExpression()));
            }
            Trigger trigger = triggerBuilder.build();
            // The third argument lets a non-durable job be stored before its trigger exists.
            scheduler.addJob(jobDetail, replace, true);
            // rescheduleJob returns null when no trigger has this key, and then the trigger is
            // scheduled fresh. So re-adding with replace true swaps the existing trigger in place
            // instead of failing on a duplicate key.
            Date startTime = scheduler.rescheduleJob(trigger.getKey(), trigger);
            if (startTime == null) {
                startTime = scheduler.scheduleJob(trigger);
            }
            // The listener is registered only for this job's key. Jobs added without a listener
            // get none.
            if (null != jobParam.getJobListener()) {
                scheduler.getListenerManager().addJobListener(jobParam.getJobListener(), KeyMatcher.keyEquals(JobKey.jobKey(jobParam.getJobName(), jobParam.getJobGroup())));
            }
            log.debug("start job at {}", startTime);
        } catch (SchedulerException e) {
            log.error("get scheduler error ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when no job has this key. If the trigger state is NONE, meaning no trigger, the
     * expression and priority stay unset. Only cron triggers supply an expression.
     */
    public JobDetailResult getJob(JobDetailParam param) {
        log.debug("get a job {}", param.getJobName());
        try {
            JobDetail detail = scheduler.getJobDetail(new JobKey(param.getJobName(), param.getJobGroup()));
            if (detail == null) {
                return null;
            }
            JobDetailResult result = new JobDetailResult();
            result.setClassName(detail.getJobClass().getName());
            result.setJobDescription(detail.getDescription());
            result.setJobName(detail.getKey().getName());
            result.setRetry(detail.requestsRecovery());
            TriggerKey triggerKey = new TriggerKey(param.getJobName(), param.getJobGroup());
            Trigger.TriggerState state = scheduler.getTriggerState(triggerKey);
            result.setState(state.name());
            if (!Trigger.TriggerState.NONE.equals(state)) {
                Trigger trigger = scheduler.getTrigger(triggerKey);
                if (trigger instanceof CronTriggerImpl) {
                    result.setExpression(((CronTriggerImpl) trigger).getCronExpression());
                }
                result.setPriority(trigger.getPriority());
            }
            return result;
        } catch (SchedulerException e) {
            log.error("get scheduler error ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Quartz can interrupt only jobs that implement InterruptableJob. For other jobs its exception
     * is rethrown as a RuntimeException.
     */
    public void interruptJob(JobDetailParam jobParam) {
        interruptJob(jobParam, scheduler);
    }

    private void interruptJob(JobDetailParam jobParam, Scheduler scheduler) {
        log.debug("interrupt a job {}", jobParam.getJobName());
        try {
            scheduler.interrupt(new JobKey(jobParam.getJobName(), jobParam.getJobGroup()));
        } catch (SchedulerException e) {
            log.error("interrupt scheduler error ", e);
            throw new RuntimeException(e);
        }
    }

    public void modifyJobTime(JobDetailParam param) {
        modifyJobTime(param, scheduler);
    }


    /**
     * Returns silently when the trigger or the job is missing. A job on a simple schedule fails
     * the CronTrigger cast, and that error is wrapped by the catch below.
     */
    private void modifyJobTime(JobDetailParam param, Scheduler scheduler) {
        TriggerKey triggerKey = TriggerKey.triggerKey(param.getJobName(), param.getJobGroup());
        try {
            CronTrigger trigger = (CronTrigger) scheduler.getTrigger(triggerKey);
            JobKey jobKey = new JobKey(param.getJobName(), param.getJobGroup());
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            if (trigger == null || jobDetail == null) {
                return;
            }
            String oldExpression = trigger.getCronExpression();
            // Expressions are compared ignoring case, so changing only the letter case does not
            // reschedule. The trigger's own builder keeps its start, end and priority, and only
            // the schedule changes.
            if (!oldExpression.equalsIgnoreCase(param.getExpression())) {
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(param.getExpression());
                trigger = trigger.getTriggerBuilder()
                        .withIdentity(triggerKey)
                        .withSchedule(scheduleBuilder)
                        .build();
                scheduler.rescheduleJob(triggerKey, trigger);
            }

            String oldDescription = jobDetail.getDescription();
            // A null old description always causes a rewrite, even when the new one is also null.
            // The job is then stored again with replace set.
            if (oldDescription == null || !oldDescription.equals(param.getJobDescription())) {
                jobDetail = jobDetail.getJobBuilder().withDescription(param.getJobDescription()).build();
                scheduler.addJob(jobDetail, true);
            }
        } catch (Exception e) {
            log.error("modify job cron error ", e);
            throw new RuntimeException(e);
        }
    }

    public void removeJob(JobDetailParam param) {
        removeJob(param, this.scheduler);
    }

    /**
     * Pausing first keeps the trigger from firing while it is being removed. If unscheduling
     * already deleted a non-durable job, deleteJob simply finds nothing and does not throw.
     */
    private void removeJob(JobDetailParam param, Scheduler scheduler) {
        TriggerKey triggerKey = TriggerKey.triggerKey(param.getJobName(), param.getJobGroup());
        JobKey jobKey = JobKey.jobKey(param.getJobName(), param.getJobGroup());
        try {
            scheduler.pauseTrigger(triggerKey);
            scheduler.unscheduleJob(triggerKey);
            scheduler.deleteJob(jobKey);
        } catch (Exception e) {
            log.error("delete job error ", e);
            throw new RuntimeException(e);
        }
    }

    public void pauseJob(JobDetailParam param) {
        pauseJob(param, this.scheduler);
    }


    /**
     * Pauses every trigger of the job, not only the one that shares its name.
     */
    private void pauseJob(JobDetailParam param, Scheduler scheduler) {
        JobKey jobKey = JobKey.jobKey(param.getJobName(), param.getJobGroup());
        try {
            scheduler.pauseJob(jobKey);
        } catch (SchedulerException e) {
            log.error("pause job error ", e);
            throw new RuntimeException(e);
        }
    }

    public void resumeJob(JobDetailParam param) {
        resumeJob(param, this.scheduler);
    }

    /**
     * Resumes all of the job's triggers. Any fire times missed while paused are handled by each
     * trigger's misfire policy.
     */
    private void resumeJob(JobDetailParam param, Scheduler scheduler) {
        JobKey jobKey = JobKey.jobKey(param.getJobName(), param.getJobGroup());
        try {
            scheduler.resumeJob(jobKey);
        } catch (SchedulerException e) {
            log.error("resume job error ", e);
            throw new RuntimeException(e);
        }
    }

    public void addListener(JobDetailParam param) {
        addListener(param, scheduler);
    }

    /**
     * Does nothing when the param carries no listener. Unlike addJob, this does not check that the
     * job exists.
     */
    private void addListener(JobDetailParam jobParam, Scheduler scheduler) {
        JobKey jobKey = JobKey.jobKey(jobParam.getJobName(), jobParam.getJobGroup());
        try {
            if (null != jobParam.getJobListener()) {
                scheduler.getListenerManager().addJobListener(jobParam.getJobListener(), KeyMatcher.keyEquals(jobKey));
            }
        } catch (SchedulerException e) {
            log.error("add listener error ", e);
            throw new RuntimeException(e);
        }
    }

    private void initSchedulerFactory() {
        Properties pros = generateProperties();
        // The configured scheduler name overrides any instanceName in the file.
        pros.setProperty("org.quartz.scheduler.instanceName", properties.getSchedulerName());

        try {
            StdSchedulerFactory schedulerFactory = new StdSchedulerFactory(pros);
            scheduler = schedulerFactory.getScheduler();
            this.startup(properties.getLazyStart());
        } catch (SchedulerException e) {
            log.error("init SchedulerFactory error ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a second scheduler with the same settings but another instance name. It is neither
     * started nor kept in this client. If a scheduler with that name is already registered, Quartz
     * returns that one instead of creating a new one.
     */
    public Scheduler getScheduler(String scheduleName) {
        Properties pros = generateProperties();
        pros.setProperty("org.quartz.scheduler.instanceName", scheduleName);

        try {
            StdSchedulerFactory schedulerFactory = new StdSchedulerFactory(pros);
            return schedulerFactory.getScheduler();
        } catch (SchedulerException e) {
            log.error("getScheduler error, scheduleName is {}", scheduleName, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The classpath file supplies the base settings, and each non-null property overrides its key.
     * Driver, URL, user and password are set unconditionally, so they must not be null, because
     * Properties rejects null values.
     */
    private Properties generateProperties() {
        Properties pros = new Properties();

        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("quartz_priority.properties");
        if (is == null) {
            throw new RuntimeException("can not find quartz_priority.properties in classpath");
        }
        try {
            pros.load(is);
        } catch (IOException e) {
            throw new RuntimeException("load quartz_priority.properties error", e);
        }
        pros.setProperty("org.quartz.dataSource.clusterDS.driver", properties.getDatasourceDriver());
        pros.setProperty("org.quartz.dataSource.clusterDS.URL", properties.getDatasourceUrl());
        pros.setProperty("org.quartz.dataSource.clusterDS.user", properties.getDatasourceUser());
        pros.setProperty("org.quartz.dataSource.clusterDS.password", properties.getDatasourcePassword());
        if (properties.getDatasourceMaxConnections() != null) {
            pros.setProperty("org.quartz.dataSource.clusterDS.maxConnections", properties.getDatasourceMaxConnections());
        }
        if (properties.getDatasourceValidationQuery() != null) {
            pros.setProperty("org.quartz.dataSource.clusterDS.validationQuery", properties.getDatasourceValidationQuery());
        }
        if (properties.getClustered() != null) {
            pros.setProperty("org.quartz.jobStore.isClustered", properties.getClustered());
        }
        if (properties.getDatasourceDelegateClass() != null) {
            pros.setProperty("org.quartz.jobStore.driverDelegateClass", properties.getDatasourceDelegateClass());
        }
        if (properties.getTxIsolationLevelSerializable() != null) {
            pros.setProperty("org.quartz.jobStore.txIsolationLevelSerializable", properties.getTxIsolationLevelSerializable());
        }
        if (properties.getThreadPoolClass() != null) {
            pros.setProperty("org.quartz.threadPool.class", properties.getThreadPoolClass());
        }
        if (properties.getThreadCount() != null) {
            pros.setProperty("org.quartz.threadPool.threadCount", properties.getThreadCount());
        }
        if (properties.getThreadExecutorClass() != null) {
            pros.setProperty("org.quartz.threadExecutor.class", properties.getThreadExecutorClass());
        }
        if (properties.getThreadExecutorWorkManagerName() != null) {
            pros.setProperty("org.quartz.threadExecutor.workManagerName", properties.getThreadExecutorWorkManagerName());
        }

        // The pool type is compared ignoring case. For example, "DRUID" sets a connection-provider
        // class, while "c3p0" sets the provider name. Any other value, including null, falls back
        // to the Hikari provider.
        if (DsPoolTypeConstant.DATA_SOURCE_TYPE_DRUID.equalsIgnoreCase(properties.getDatasourcePoolType())) {
            pros.setProperty("org.quartz.dataSource.clusterDS.connectionProvider.class", DsPoolTypeConstant.DATA_SOURCE_DRUID_CLASS);
        } else if (DsPoolTypeConstant.DATA_SOURCE_TYPE_C3P0.equalsIgnoreCase(properties.getDatasourcePoolType())) {
            pros.setProperty("org.quartz.dataSource.clusterDS.provider", DsPoolTypeConstant.DATA_SOURCE_TYPE_C3P0);
        } else {
            pros.setProperty("org.quartz.dataSource.clusterDS.provider", DsPoolTypeConstant.DATA_SOURCE_TYPE_HIKARI);
        }
        if (properties.getInstanceId() != null) {
            pros.setProperty("org.quartz.scheduler.instanceId", properties.getInstanceId());
        }
        if (properties.getInstanceIdGeneratorClass() != null) {
            pros.setProperty("org.quartz.scheduler.instanceIdGenerator.class", properties.getInstanceIdGeneratorClass());
        }

        return pros;
    }

    /**
     * Returns false instead of throwing when the listener manager is unavailable.
     */
    public boolean addJobGroupListener(JobListener listener, String group) {
        try {
            scheduler.getListenerManager().addJobListener(listener, GroupMatcher.jobGroupEquals(group));
            return true;
        } catch (SchedulerException e) {
            log.error("get listener manager error ", e);
        }
        return false;
    }

    /**
     * Returns null on failure. An existing group with no jobs yields an empty set instead.
     */
    public Set<JobKey> getJobsByGroup(String groupName) {
        try {
            return scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName));
        } catch (SchedulerException e) {
            log.error("get listener manager error ", e);
        }
        return null;
    }

    /**
     * The delay is in seconds. For example, blank or "0" starts at once, and "30" calls
     * startDelayed(30). A non-numeric value throws NumberFormatException, which is not caught
     * here.
     */
    public void startup(String delay) {

        //start job
        try {
            if (StringUtils.isBlank(delay) || Integer.parseInt(delay) == 0) {
                scheduler.start();
            } else {
                scheduler.startDelayed(Integer.parseInt(delay));
            }
        } catch (SchedulerException e) {
            log.error("shutdown scheduler error ", e);
        }
    }

    public void shutdown() {
        try {
            // The no-argument shutdown does not wait for running jobs to finish. A failure is only
            // logged.
            scheduler.shutdown();
        } catch (SchedulerException e) {
            log.error("shutdown scheduler error ", e);
        }
    }

    public QuartzSdkProperties getProperties() {
        return properties;
    }
}
