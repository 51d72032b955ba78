/*
 * Pairs each task operation with a method-name string; getName returns that string, e.g.
 * "modifyJobTime", while name() still gives the constant's name.
 */
package cn.lansatec.task.data.dto.param;

/**
 * 任务操作，name 为 TaskExecClient 中对应的方法名
 */
public enum HandleEnum {

    ADD_JOB("addJob"),
    GET_JOB("getJob"),
    INTERRUPT_JOB("interruptJob"),
    MODIFY_JOB_TIME("modifyJobTime"),
    REMOVE_JOB("removeJob"),
    PAUSE_JOB("pauseJob"),
    RESUME_JOB("resumeJob");

    private final String name;

    HandleEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
