/*
 * Shared routines behind the TaskProcessor strategies. handleForLocal copies the request into a
 * JobDetailParam, optionally attaches a new job listener, and reflectively calls the
 * TaskExecClient method named after the action. handleForRemote asks the load balancer for an
 * instance of the service named by schedName and POSTs the request to its /task/handle/{action}
 * endpoint. Failures become SERVER_ERROR, or SERVICE_UNAVAILABLE when no instance is found, each
 * with a localized message. Every dependency except MessageSource is optional: the local path uses
 * client and jobListenerFactory, and the remote path uses restTemplate and loadBalancerClient.
 */
package cn.lansatec.task.processor;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.HandleEnum;
import cn.lansatec.task.data.dto.param.TaskModifyParam;
import cn.lansatec.task.listener.CommonJobListener;
import cn.lansatec.task.sdk.client.TaskExecClient;
import cn.lansatec.task.sdk.dto.JobDetailParam;
import cn.lansatec.task.sdk.starter.common.TaskResponseCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractTaskProcessor {
    private Logger logger = LoggerFactory.getLogger(getClass());


    @Autowired(required = false)
    protected TaskExecClient client;

    /**
     * Each getObject call yields a new prototype-scoped CommonJobListener.
     */
    @Autowired(required = false)
    protected ObjectFactory<CommonJobListener> jobListenerFactory;

    @Autowired(required = false)
    protected RestTemplate restTemplate;

    @Autowired(required = false)
    protected LoadBalancerClient loadBalancerClient;

    @Autowired
    private MessageSource messageSource;

    protected LansatecResult handleForLocal(HandleEnum action, TaskModifyParam taskModifyParam) {
        try {

            JobDetailParam jobParam = new JobDetailParam();
            // Only properties with matching names and types are copied; fields that JobDetailParam
            // lacks are dropped.
            BeanUtils.copyProperties(taskModifyParam, jobParam);

            // 添加自定义任务监听
            if (taskModifyParam.getNeedListener() != null && taskModifyParam.getNeedListener()) {
                // The listener is attached only when needListener is true; null counts as false.
                jobParam.setJobListener(jobListenerFactory.getObject());
            }
            // 按操作名反射调用客户端对应方法
            Method method = client.getClass().getMethod(action.getName(), JobDetailParam.class);
            // An exception thrown inside the client method arrives wrapped in
            // InvocationTargetException; the method's return value becomes the success data.
            Object result = method.invoke(client, jobParam);
            return LansatecResult.success(result);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // Only these three reflective exceptions are caught; unchecked exceptions propagate to
            // the caller.
            return LansatecResult.fail(TaskResponseCode.SERVER_ERROR, getMessage(TaskResponseCode.SERVER_ERROR));
        }
    }

    protected LansatecResult handleForRemote(HandleEnum action, TaskModifyParam jobParam) {
        // schedName serves as the discovery service id; if no instance is registered, the request
        // fails without any HTTP call.
        ServiceInstance serviceInstance = loadBalancerClient.choose(jobParam.getSchedName());
        if (serviceInstance == null) {
            logger.warn("调用的{}服务不存在", jobParam.getSchedName());
            return LansatecResult.fail(TaskResponseCode.SERVICE_UNAVAILABLE, getMessage(TaskResponseCode.SERVICE_UNAVAILABLE));
        }
        String url = "http://" + serviceInstance.getHost() + ":" + serviceInstance.getPort() + "/task/handle/" + action.getName();

        try {
            // The body is read as a raw LansatecResult, so its data comes back as generic JSON
            // structures rather than typed objects.
            return restTemplate.postForObject(url, jobParam, LansatecResult.class);
        } catch (RestClientException e) {
            logger.error("{} task {}:{}:{} error", e,
                    action.getName(),
                    jobParam.getSchedName(),
                    jobParam.getJobName());
            return LansatecResult.fail(TaskResponseCode.SERVER_ERROR, getMessage(TaskResponseCode.SERVER_ERROR));
        }
    }
    private String getMessage(String code){
      // An undefined code resolves to an empty string instead of throwing; the locale is the one
      // bound to the current thread.
      return  messageSource.getMessage(code, null, "", LocaleContextHolder.getLocale());
    }
}
