/*
 * Contract for applying a HandleEnum action to a task; the implementation is chosen by
 * quartz.strategy.
 */
package cn.lansatec.task.processor;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.HandleEnum;
import cn.lansatec.task.data.dto.param.TaskModifyParam;

public interface TaskProcessor {
    LansatecResult handle(HandleEnum action, TaskModifyParam taskModifyParam);
}
