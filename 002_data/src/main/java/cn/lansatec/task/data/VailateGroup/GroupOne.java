package cn.lansatec.task.data.VailateGroup;

/**
 * Validation group marker.
 */
public interface GroupOne {
}
