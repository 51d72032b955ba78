/*
 * Spring configuration, active only when a QuartzTaskProperties bean exists, that builds the task
 * client. It registers the context holder and a default PropertiesDecoder unless the application
 * supplies its own. It then builds a TaskExecClient from the bound properties. The datasource URL,
 * user and password pass through the decoder before reaching the SDK properties, while every other
 * setting is copied as the raw bound string.
 */
package cn.lansatec.task.sdk.starter.config.init;

import cn.lansatec.task.sdk.client.TaskExecClient;
import cn.lansatec.task.sdk.properties.QuartzSdkProperties;
import cn.lansatec.task.sdk.starter.config.context.ContextAwareHolder;
import cn.lansatec.task.sdk.starter.config.init.properties.QuartzTaskProperties;
import cn.lansatec.task.sdk.starter.security.DefaultPropertiesDecoder;
import cn.lansatec.task.sdk.starter.security.PropertiesDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration
@ConditionalOnBean(QuartzTaskProperties.class)
public class QuartzTaskConfig {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 用于获取容器内的bean
     *
     */
    @Bean
    ContextAwareHolder contextAwareHolder(){
        return new ContextAwareHolder();
    }

    /**
     * 提供加解密方式
     */
    @Bean
    @ConditionalOnMissingBean(PropertiesDecoder.class)
    PropertiesDecoder propertiesDecoder() {
        return new DefaultPropertiesDecoder();
    }

    @Bean
    @DependsOn("contextAwareHolder")
    public TaskExecClient taskExecClient(QuartzTaskProperties properties, PropertiesDecoder propertiesDecoder) {
        QuartzSdkProperties quartzSdkProperties = new QuartzSdkProperties();
        quartzSdkProperties.setDatasourceDriver(properties.getDriver());
        // Only these three values are decoded; the remaining setters receive the configured
        // strings or the property defaults unchanged, for example maxConnections as "20".
        quartzSdkProperties.setDatasourceUrl(propertiesDecoder.urlDecode(properties.getUrl()));
        quartzSdkProperties.setDatasourceUser(propertiesDecoder.usernameDecode(properties.getUser()));
        quartzSdkProperties.setDatasourcePassword(propertiesDecoder.passwordDecode(properties.getPassword()));
        quartzSdkProperties.setDatasourceMaxConnections(properties.getMaxConnections());
        quartzSdkProperties.setSchedulerName(properties.getSchedulerName());
        quartzSdkProperties.setClustered(properties.getClustered());
        quartzSdkProperties.setDatasourceValidationQuery(properties.getValidationQuery());
        quartzSdkProperties.setDatasourceDelegateClass(properties.getDelegateClass());
        quartzSdkProperties.setTxIsolationLevelSerializable(properties.getTxIsolationLevelSerializable());
        quartzSdkProperties.setThreadPoolClass(properties.getThreadPoolClass());
        quartzSdkProperties.setThreadCount(properties.getThreadCount());
        quartzSdkProperties.setThreadExecutorClass(properties.getThreadExecutorClass());
        quartzSdkProperties.setThreadExecutorWorkManagerName(properties.getThreadExecutorWorkManagerName());
        quartzSdkProperties.setDatasourcePoolType(properties.getPoolType());
        quartzSdkProperties.setLazyStart(properties.getLazyStart());
        quartzSdkProperties.setInstanceId(properties.getInstanceId());
        quartzSdkProperties.setInstanceIdGeneratorClass(properties.getInstanceIdGeneratorClass());

        // Built once from the fully assembled settings; this single bean is what
        // RestHandleController injects.
        TaskExecClient taskExecClient = new TaskExecClient(quartzSdkProperties);
        logger.info("lansatec-task sdk-client 实例化成功");
        return taskExecClient;
    }

}
