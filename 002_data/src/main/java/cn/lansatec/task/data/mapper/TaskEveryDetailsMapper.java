/*
 * Inherits the generic Long-key operations for TaskEveryDetails and adds one more update that
 * takes a whole entity.
 */
package cn.lansatec.task.data.mapper;

import cn.lansatec.task.data.entity.TaskEveryDetails;

import org.springframework.stereotype.Repository;

@Repository
public interface TaskEveryDetailsMapper extends TaskBaseDao<TaskEveryDetails> {

    int updateByJobName(TaskEveryDetails dto);

}
