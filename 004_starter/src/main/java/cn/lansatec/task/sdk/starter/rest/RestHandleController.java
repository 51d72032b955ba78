/*
 * Exposes one POST endpoint that forwards a job request to the TaskExecClient method named by the
 * path segment. The request is checked in order. A job name is required, and the job must already
 * exist unless the action is addJob. A non-blank expression must be a valid cron expression, and a
 * non-blank description may hold at most 255 characters. Only then is the matching client method
 * found by reflection and invoked, with its return value as the success payload. Each failure
 * returns a TaskResponseCode with a localized message.
 */
package cn.lansatec.task.sdk.starter.rest;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.sdk.client.TaskExecClient;
import cn.lansatec.task.sdk.dto.JobDetailParam;
import cn.lansatec.task.sdk.dto.JobDetailResult;
import cn.lansatec.task.sdk.starter.common.TaskResponseCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 远程调用 controller 层
 */
@RequestMapping("/task/handle")
@RestController
public class RestHandleController {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Injection is optional: when no client bean exists, the field stays null.
     */
    @Autowired(required = false)
    private TaskExecClient client;


    @Autowired
    private MessageSource messageSource;


    @RequestMapping(value = "/{action}", method = RequestMethod.POST)
    public LansatecResult handle(@PathVariable("action") String action, @RequestBody JobDetailParam jobParam) {
        log.info("rest 远程调用操作job jobName: {}", jobParam.getJobName());
        if (StringUtils.isEmpty(jobParam.getJobName())){
            return LansatecResult.fail(TaskResponseCode.PARAM_ERROR, getMessage(TaskResponseCode.PARAM_ERROR));
        }
        // The lookup runs before the other checks, so addJob also queries the client first.
        JobDetailResult jobDetail = client.getJob(jobParam);
        // 新增任务时任务尚不存在
        if (jobDetail == null && !"addJob".equals(action)){
            return LansatecResult.fail(TaskResponseCode.NO_DATA, getMessage(TaskResponseCode.NO_DATA));
        }
        try {
            // For example "0 0 12 * * ?" passes, while "every day" is rejected with
            // EXPRESSION_ERROR; a blank expression skips the check.
            if (StringUtils.isNotBlank(jobParam.getExpression()) && !CronExpression.isValidExpression(jobParam.getExpression())){
                return  LansatecResult.fail(TaskResponseCode.EXPRESSION_ERROR, getMessage(TaskResponseCode.EXPRESSION_ERROR));
            }
            // A 256-character description fails while 255 characters pass.
            if (StringUtils.isNotBlank(jobParam.getJobDescription()) && jobParam.getJobDescription().length() > 255 ){
                return LansatecResult.fail(TaskResponseCode.DESCRIPTION_ERROR, getMessage(TaskResponseCode.DESCRIPTION_ERROR));
            }
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // JobDetailParam. An action with no such method raises NoSuchMethodException, and an
            // exception thrown by the invoked method arrives wrapped in InvocationTargetException.
            // Both map to SERVER_ERROR.
            Method method = client.getClass().getMethod(action, JobDetailParam.class);
            return LansatecResult.success(method.invoke(client, jobParam));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return LansatecResult.fail(TaskResponseCode.SERVER_ERROR, getMessage(TaskResponseCode.SERVER_ERROR));
        }
    }

    /**
     * 国际化错误信息
     * @param code      code
     * @return          String
     */
    private String getMessage(String code){
        // Uses the code itself as the message key with an empty default, so a code missing from
        // the bundle yields an empty message rather than an exception.
        return messageSource.getMessage(code, null,"", LocaleContextHolder.getLocale());
    }

}
