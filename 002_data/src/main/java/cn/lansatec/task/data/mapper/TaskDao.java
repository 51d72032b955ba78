/*
 * Task list and group queries, bound through MyBatis and registered as a Spring repository.
 */
package cn.lansatec.task.data.mapper;

import cn.lansatec.task.data.dto.result.TaskResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TaskDao {

    List<TaskResult> listTasks(@Param("jobName") String name, @Param("jobGroup") String group, @Param("stateList") List<String> stateList, @Param("jobType") String jobType);

    List<String> listTaskGroups();
}
