/*
 * Implements TaskService. Listings query TaskDao and TaskEveryDetailsMapper directly, using
 * PageHelper paging. Job actions delegate to the TaskProcessor bean chosen by quartz.strategy.
 * modifyJobTime checks the cron expression and description length before delegating. addCronJob
 * chains findJob, deleteJob and addJob, so it runs through whichever strategy is active.
 */
package cn.lansatec.task.service.impl;

import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.dto.param.HandleEnum;
import cn.lansatec.task.data.dto.param.TaskModifyParam;
import cn.lansatec.task.data.dto.param.TaskQueryParam;
import cn.lansatec.task.data.dto.result.TaskResult;
import cn.lansatec.task.data.entity.TaskEveryDetails;
import cn.lansatec.task.data.mapper.TaskDao;
import cn.lansatec.task.data.mapper.TaskEveryDetailsMapper;
import cn.lansatec.task.processor.TaskProcessor;
import cn.lansatec.task.sdk.dto.JobDetailResult;
import cn.lansatec.task.sdk.starter.common.TaskResponseCode;
import cn.lansatec.task.service.TaskService;
import cn.lansatec.task.service.common.AbstractService;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronExpression;
import org.quartz.Trigger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskServiceImpl extends AbstractService implements TaskService {
    @Autowired
    TaskProcessor processor;

    @Autowired
    TaskDao taskDao;

    @Autowired
    TaskEveryDetailsMapper taskEveryDetailsMapper;

    @Autowired
    ObjectMapper objectMapper;

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public LansatecResult<LansatecPageAble<TaskResult>> listTasks(TaskQueryParam dto) {
        // A missing page number defaults to 1 and a missing page size to 10.
        LansatecPageInfo page = new LansatecPageInfo(dto.getPageNum() != null ? dto.getPageNum() : 1,
                dto.getPageSize() != null ? dto.getPageSize() : 10);
        // PageHelper paging and ordering apply to the next query on this thread, so no other query
        // may run before taskDao.listTasks.
        PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
        PageHelper.orderBy("d.create_time DESC, d.job_name DESC");
        List<String> stateList = new ArrayList<>();
        // A NORMAL filter expands to WAITING, ACQUIRED and EXECUTING; PAUSED expands to PAUSED and
        // PAUSED_BLOCKED; any other non-blank state is passed unchanged; a blank state leaves the
        // list empty.
        if (Trigger.TriggerState.NORMAL.name().equals(dto.getState())) {
            stateList.add("WAITING");
            stateList.add("ACQUIRED");
            stateList.add("EXECUTING");
        } else if (Trigger.TriggerState.PAUSED.name().equals(dto.getState())) {
            stateList.add("PAUSED");
            stateList.add("PAUSED_BLOCKED");
        } else if (StringUtils.isNotBlank(dto.getState())) {
            stateList.add(dto.getState());
        }
        List<TaskResult> taskResults = taskDao.listTasks(dto.getJobName(), dto.getJobGroup(), stateList
                , dto.getJobType());

        // Stored trigger states are mapped back to TriggerState names: null and DELETED become
        // NONE, PAUSED_BLOCKED becomes PAUSED, and unlisted values such as WAITING or EXECUTING
        // become NORMAL, matching the filter expansion above.
        for (TaskResult item : taskResults) {
            if (item.getState() == null) {
                item.setState(Trigger.TriggerState.NONE.name());
            } else if (item.getState().equals("DELETED")) {
                item.setState(Trigger.TriggerState.NONE.name());
            } else if (item.getState().equals("COMPLETE")) {
                item.setState(Trigger.TriggerState.COMPLETE.name());
            } else if (item.getState().equals("PAUSED")) {
                item.setState(Trigger.TriggerState.PAUSED.name());
            } else if (item.getState().equals("PAUSED_BLOCKED")) {
                item.setState(Trigger.TriggerState.PAUSED.name());
            } else if (item.getState().equals("ERROR")) {
                item.setState(Trigger.TriggerState.ERROR.name());
            } else if (item.getState().equals("BLOCKED")) {
                item.setState(Trigger.TriggerState.BLOCKED.name());
            } else {
                item.setState(Trigger.TriggerState.NORMAL.name());
            }
        }

        // The cast holds because PageHelper returns a Page for the query it intercepted; getTotal
        // is the count across all pages, not just this one.
        Page<TaskResult> result = (Page<TaskResult>) taskResults;
        return LansatecResult.success(new LansatecPageAble<>(result, page, result.getTotal()));
    }

    @Override
    public LansatecResult addJob(TaskModifyParam param) {
        // This and the other job actions below pass the parameter straight to the active strategy
        // with the matching HandleEnum.
        return processor.handle(HandleEnum.ADD_JOB, param);
    }

    @Override
    public LansatecResult findJob(TaskModifyParam param) {
        return processor.handle(HandleEnum.GET_JOB, param);
    }

    @Override
    public LansatecResult<List<String>> listTaskGroups() {
        return LansatecResult.success(taskDao.listTaskGroups());
    }

    @Override
    public LansatecResult interruptJob(TaskModifyParam param) {
        return processor.handle(HandleEnum.INTERRUPT_JOB, param);
    }

    @Override
    public LansatecResult modifyJobTime(TaskModifyParam param) {
        // A blank expression skips validation; only a non-blank, invalid cron expression fails.
        if (StringUtils.isNotBlank(param.getExpression()) &&
                !CronExpression.isValidExpression(param.getExpression())) {
            return LansatecResult.fail(TaskResponseCode.EXPRESSION_ERROR, getMessage(TaskResponseCode.EXPRESSION_ERROR));
        }
        // 限定任务描述长度
        if (StringUtils.isNotBlank(param.getJobDescription()) &&
                param.getJobDescription().length() > 255) {
            // Length counts UTF-16 chars: a 255-char description passes and a 256-char one fails.
            return LansatecResult.fail(TaskResponseCode.DESCRIPTION_ERROR, getMessage(TaskResponseCode.DESCRIPTION_ERROR));
        }
        return processor.handle(HandleEnum.MODIFY_JOB_TIME, param);
    }

    @Override
    public LansatecResult deleteJob(TaskModifyParam param) {
        return processor.handle(HandleEnum.REMOVE_JOB, param);
    }

    @Override
    public LansatecResult pauseJob(TaskModifyParam param) {
        return processor.handle(HandleEnum.PAUSE_JOB, param);
    }

    @Override
    public LansatecResult resumeJob(TaskModifyParam param) {
        return processor.handle(HandleEnum.RESUME_JOB, param);
    }

    /***
     * 分页查询任务执行记录
     */
    @Override
    public LansatecResult<LansatecPageAble<TaskEveryDetails>> listTaskDetails(TaskQueryParam dto) {
        LansatecPageInfo page = new LansatecPageInfo(dto.getPageNum() != null ? dto.getPageNum() : 1,
                dto.getPageSize() != null ? dto.getPageSize() : 10);
        PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
        // Newest runs come first; as above, startPage and orderBy must directly precede getList.
        PageHelper.orderBy("start_time DESC");
        TaskEveryDetails queryParam = new TaskEveryDetails();
        // Only the job name filters the records; if it is null, all records are returned.
        queryParam.setJobName(dto.getJobName());

        List<TaskEveryDetails> taskDetails = taskEveryDetailsMapper.getList(queryParam);

        Page<TaskEveryDetails> result = (Page<TaskEveryDetails>) taskDetails;
        return LansatecResult.success(new LansatecPageAble<>(result, page, result.getTotal()));
    }

    @Override
    public LansatecResult<TaskModifyParam> addCronJob(TaskModifyParam taskModifyParam) {
        try {

            LansatecResult<JobDetailResult> job = this.findJob(taskModifyParam);
            if (job.isSuccess()) {
                // 远程模式下 data 经 HTTP 反序列化为 Map，统一转换为 JobDetailResult
                JobDetailResult jobDetailResult = objectMapper.convertValue(job.getData(), JobDetailResult.class);
                // Converting null data yields null, so a successful lookup with no job skips
                // deletion and goes straight to the add.
                if (jobDetailResult != null) {
                    // The existing job's description always overwrites the caller's; its
                    // expression overwrites the caller's only when it is non-blank, so a re-added
                    // job keeps its stored schedule.
                    taskModifyParam.setJobDescription(jobDetailResult.getJobDescription());
                    if (StringUtils.isNotBlank(jobDetailResult.getExpression())) {
                        taskModifyParam.setExpression(jobDetailResult.getExpression());
                    }
                    logger.info("移除已有任务{}", taskModifyParam.getJobDescription());
                    // The delete result is ignored; the add below runs regardless.
                    this.deleteJob(taskModifyParam);
                }
            } else {
                logger.info("获取任务异常，移除已有任务{}", taskModifyParam.getJobDescription());
                // A failed lookup still deletes, so any partially known job is cleared before the
                // add.
                this.deleteJob(taskModifyParam);
            }
        } catch (Exception e) {
            // Any exception, including a failed conversion, also leads to delete then add.
            logger.warn("get job error ", e);
            this.deleteJob(taskModifyParam);
        }
        // On success the returned parameter may carry the description and expression copied from
        // the old job; on failure the add's own result is returned.
        LansatecResult result = this.addJob(taskModifyParam);
        return result.isSuccess() ? LansatecResult.success(taskModifyParam) : result;
    }
}
