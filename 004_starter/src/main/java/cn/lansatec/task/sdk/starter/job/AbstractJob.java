/*
 * Base Quartz job whose constructor asks the Spring context to autowire each new instance, so
 * subclasses can use injected fields; concurrent execution is disallowed and execute does nothing
 * here.
 */
package cn.lansatec.task.sdk.starter.job;

import cn.lansatec.task.sdk.starter.config.context.ContextAwareHolder;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@DisallowConcurrentExecution
public class AbstractJob implements Job {

    public AbstractJob(){
        ContextAwareHolder.autowireBean(this);
    }

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
    }

}
