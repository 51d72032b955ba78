/*
 * Strategy used when quartz.strategy is remote: every action is forwarded over HTTP, so each
 * request needs a schedName that discovery can resolve.
 */
package cn.lansatec.task.processor;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.HandleEnum;
import cn.lansatec.task.data.dto.param.TaskModifyParam;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * 远程client模式
 *
 */
@ConditionalOnProperty(name = "quartz.strategy", havingValue = "remote")
@Service("taskProcessor")
public class RemoteTaskProcessor extends AbstractTaskProcessor implements TaskProcessor {


    @Override
    public LansatecResult handle(HandleEnum action, TaskModifyParam jobParam) {
        return super.handleForRemote(action, jobParam);
    }
}
