/*
 * Exposes task management over HTTP under /task, and each endpoint hands its input straight to
 * TaskService and returns that service's LansatecResult unchanged. GET endpoints bind
 * TaskQueryParam from query parameters. POST endpoints read a JSON TaskModifyParam body checked
 * with a Bean Validation group: GroupOne for updating, GroupTwo for interrupt, remove, pause and
 * resume. Those four control actions log the job name and group before delegating. The controller
 * keeps no state of its own beyond the logger and the injected service.
 */
package cn.lansatec.task.web.controller;

import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.task.data.VailateGroup.GroupOne;
import cn.lansatec.task.data.VailateGroup.GroupTwo;
import cn.lansatec.task.data.dto.param.TaskModifyParam;
import cn.lansatec.task.data.dto.param.TaskQueryParam;
import cn.lansatec.task.data.dto.result.TaskResult;
import cn.lansatec.task.data.entity.TaskEveryDetails;
import cn.lansatec.task.service.TaskService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 任务管理
 **/
@RestController
@RequestMapping("/task")
public class TaskController {
     /**
      * Named after the runtime class, and used only by the four GroupTwo endpoints.
      */
     private Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private TaskService taskService;

    /**
     * 分页查询任务列表
     */
    @RequestMapping(value = "/list",method=RequestMethod.GET)
    public LansatecResult<LansatecPageAble<TaskResult>> tasksList(TaskQueryParam dto){
        // Without @RequestBody, paging and filter fields are filled from URL query parameters, so
        // a request with none gives a param object with unset fields.
        return taskService.listTasks(dto);
    }



    /**
     * 任务分组
     */
    @RequestMapping(value = "/groups", method=RequestMethod.GET)
    public LansatecResult<List<String>> groupList(){
        return taskService.listTaskGroups();
    }

    /**
     *  修改任务信息
     *     要求：校验组别 GroupOne
     * @param jobParam  任务信息
     */
    @RequestMapping(value = "/update", method=RequestMethod.POST)
    public LansatecResult update(@RequestBody @Validated(value = {GroupOne.class})TaskModifyParam jobParam){
        // Only constraints declared in GroupOne on TaskModifyParam are checked, so a body failing
        // them is rejected before this call.
        return taskService.modifyJobTime(jobParam);
    }

    /**
     * 终止运行中的任务
     */
    @RequestMapping(value = "/interrupt", method=RequestMethod.POST)
    public LansatecResult interrupt(@RequestBody @Validated(value ={GroupTwo.class})TaskModifyParam jobParam){
         // Logged before delegating, so the request is recorded even if the service call fails.
         log.info("任务管理-终止任务~method:update......jobName:{}...jobGroup:{}...",
                jobParam.getJobName(),jobParam.getJobGroup());
        // Uses GroupTwo, a different constraint set from update's GroupOne, so required fields can
        // differ between the two.
        return taskService.interruptJob(jobParam);
    }


    /**
     * 删除任务
     */
    @RequestMapping(value = "/remove", method=RequestMethod.POST)
    public LansatecResult delete(@RequestBody @Validated(value ={GroupTwo.class})TaskModifyParam jobParam){
        log.info("任务管理-删除任务~method:update......jobName:{}...jobGroup:{}...",
                jobParam.getJobName(),jobParam.getJobGroup());
        return taskService.deleteJob(jobParam);
    }

    /**
     * 暂停任务
     */
    @RequestMapping(value = "/pause",method=RequestMethod.POST)
    public LansatecResult pause(@RequestBody @Validated(value = {GroupTwo.class})TaskModifyParam jobParam){
        log.info("任务管理-暂停任务~method:update......jobName:{}...jobGroup:{}...",
                jobParam.getJobName(),jobParam.getJobGroup());
        return taskService.pauseJob(jobParam);
    }

    /**
     * 恢复暂停的任务
     */
    @RequestMapping(value = "/resume", method=RequestMethod.POST)
    public LansatecResult resume(@RequestBody @Validated(value = {GroupTwo.class})TaskModifyParam jobParam){
        log.info("任务管理-恢复暂停的任务~method:update......jobName:{}...jobGroup:{}...",
                jobParam.getJobName(),jobParam.getJobGroup());
        return taskService.resumeJob(jobParam);
    }

    /**
     * 分页查询对应的job的运行情况
     */
    @RequestMapping(value = "/details",method=RequestMethod.GET)
    public LansatecResult<LansatecPageAble<TaskEveryDetails>> detailsList(TaskQueryParam dto){
        // Binds the same query parameters as the list endpoint but returns per-run details.
        return taskService.listTaskDetails(dto);
    }
}
