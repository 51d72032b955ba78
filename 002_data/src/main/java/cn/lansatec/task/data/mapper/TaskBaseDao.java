/*
 * Generic data-access contract for one entity type, with rows addressed by a Long primary key.
 */
package cn.lansatec.task.data.mapper;

import java.util.List;

public interface TaskBaseDao<T> {

    T selectByPrimaryKey(Long id);

    int deleteByPrimaryKey(Long id);

    int insertSelective(T dto);

    int updateByPrimaryKeySelective(T dto);

    List<T> getList(T dto);

    int getCountSelective(T dto);
}
