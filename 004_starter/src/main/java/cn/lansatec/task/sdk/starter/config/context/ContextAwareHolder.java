/*
 * Keeps the Spring application context in a static field once the container hands it over, so
 * objects that Spring did not create, such as job instances, can later have their fields injected
 * through autowireBean.
 */
package cn.lansatec.task.sdk.starter.config.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 用于获取spring管理的bean示例实例化bean
 */
public class ContextAwareHolder implements ApplicationContextAware{

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Static so autowireBean can reach it without an instance; it stays null until Spring calls
     * setApplicationContext on the registered holder.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContextIn) throws BeansException {
        ContextAwareHolder.applicationContext = applicationContextIn;
        logger.debug("ContextAwareHolder applicationContext is {}", ContextAwareHolder.applicationContext != null);
    }

    /**
     * 实例化Bean
     *
     * @param bean 需要实例化的Bean
     */
    public static void autowireBean(Object bean) {
        // Checks for a bean registered under the object's fully qualified class name; only when no
        // such bean exists are the object's fields autowired.
        boolean initBean = applicationContext.getAutowireCapableBeanFactory().containsBean(bean.getClass().getName());
        if (!initBean){
            applicationContext.getAutowireCapableBeanFactory().autowireBean(bean);
        }
    }
}
