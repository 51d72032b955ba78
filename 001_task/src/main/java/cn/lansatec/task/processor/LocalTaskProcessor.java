/*
 * Strategy used when quartz.strategy is local: registered as the taskProcessor bean, it runs every
 * action on the in-process TaskExecClient.
 */
package cn.lansatec.task.processor;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.HandleEnum;
import cn.lansatec.task.data.dto.param.TaskModifyParam;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 *  本地模式
 *
 */
@ConditionalOnProperty(name = "quartz.strategy", havingValue = "local")
@Service("taskProcessor")
public class LocalTaskProcessor extends AbstractTaskProcessor implements TaskProcessor {


    @Override
    public LansatecResult handle(HandleEnum action, TaskModifyParam taskModifyParam) {
        // schedName is not checked, so a request naming another scheduler still runs locally.
        return super.handleForLocal(action, taskModifyParam);
    }
}
