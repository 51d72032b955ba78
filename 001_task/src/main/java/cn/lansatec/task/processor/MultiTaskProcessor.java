/*
 * Strategy used when quartz.strategy is multi: each request is routed either to the in-process
 * scheduler or to a remote scheduler service, based on schedName.
 */
package cn.lansatec.task.processor;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.HandleEnum;
import cn.lansatec.task.data.dto.param.TaskModifyParam;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * 集群模式
 *
 */
@ConditionalOnProperty(name = "quartz.strategy", havingValue = "multi")
@Service("taskProcessor")
public class MultiTaskProcessor extends AbstractTaskProcessor implements TaskProcessor {


    @Override
    public LansatecResult handle(HandleEnum action, TaskModifyParam jobParam) {

        // 指定了其他调度器时转发到远程，否则本地处理
        if (!StringUtils.isBlank(jobParam.getSchedName())
                && !jobParam.getSchedName().equals(client.getProperties().getSchedulerName())) {
            // For example, schedName "B" with local scheduler name "A" is forwarded to the service
            // named "B".
            return super.handleForRemote(action, jobParam);
        }
        // A blank schedName, or one equal to the local scheduler's name, is handled in-process.
        return super.handleForLocal(action, jobParam);
    }
}
