/*
 * Service contract for scheduled tasks: paged listing of tasks and of run records, listing task
 * groups, and job actions (add, find, interrupt, reschedule, delete, pause and resume), each
 * wrapped in a LansatecResult.
 */
package cn.lansatec.task.service;

import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.TaskModifyParam;
import cn.lansatec.task.data.dto.param.TaskQueryParam;
import cn.lansatec.task.data.dto.result.TaskResult;
import cn.lansatec.task.data.entity.TaskEveryDetails;

import java.util.List;

public interface TaskService {
    LansatecResult<LansatecPageAble<TaskResult>> listTasks(TaskQueryParam dto);
    LansatecResult<List<String>> listTaskGroups();
    LansatecResult addJob(TaskModifyParam param);
    LansatecResult findJob(TaskModifyParam param);
    LansatecResult interruptJob(TaskModifyParam param);
    LansatecResult modifyJobTime(TaskModifyParam param);
    LansatecResult deleteJob(TaskModifyParam param);
    LansatecResult pauseJob(TaskModifyParam param);
    LansatecResult resumeJob(TaskModifyParam param);

    LansatecResult<LansatecPageAble<TaskEveryDetails>> listTaskDetails(TaskQueryParam dto);

    /**
     * Replaces any existing job matching the parameter with a new one and returns the parameter
     * used for the add.
     */
    LansatecResult<TaskModifyParam> addCronJob(TaskModifyParam taskModifyParam);
}
