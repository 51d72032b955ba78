/*
 * Boots three Spring contexts of TaskApplication in one JVM: a local-strategy scheduler named
 * it-sched-a, plus a remote-strategy and a multi-strategy service whose simple discovery entry for
 * it-sched-a points at that scheduler's real port. Tests either post pause or resume to the /task
 * REST endpoints or call TaskService directly. They then read job state through the TaskExecClient
 * bean of whichever context actually holds the job. All jobs use group it-remote, and cleanUp
 * removes them after each test so names can be reused.
 */
package cn.lansatec.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lansatec.task.data.dto.param.TaskModifyParam;
import cn.lansatec.task.sdk.client.TaskExecClient;
import cn.lansatec.task.sdk.dto.JobDetailParam;
import cn.lansatec.task.sdk.dto.JobDetailResult;
import cn.lansatec.task.service.TaskService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.client.RestTemplate;

/**
 * 远程与集群模式：一个本地模式服务 it-sched-a，一个远程模式和一个集群模式服务，各用自己的调度器名
 */
class TaskRemoteTest {

    static final String GROUP = "it-remote";

    static ConfigurableApplicationContext scheduler;

    static ConfigurableApplicationContext remote;

    static ConfigurableApplicationContext multi;

    final RestTemplate rest = new RestTemplate();

    @BeforeAll
    static void startServices() {
        // The scheduler must start first because server.port=0 gives it a random port known only
        // once it runs. Its own discovery entry therefore points at localhost:1, and the real URI
        // is read from local.server.port for the other two contexts.
        scheduler = start("local", "it-sched-a", "http://localhost:1");
        String uri = "http://localhost:" + scheduler.getEnvironment().getProperty("local.server.port");
        remote = start("remote", "it-remote", uri);
        multi = start("multi", "it-multi", uri);
    }

    static ConfigurableApplicationContext start(String strategy, String schedulerName, String uri) {
        // Port 0 lets each context pick a free port, so three servers can run side by side.
        // it-down is registered at localhost port 1; the unreachable-service test relies on
        // forwarding to it failing.
        return new SpringApplicationBuilder(TaskApplication.class).run("--server.port=0",
                "--quartz.strategy=" + strategy,
                "--quartz.scheduler-name=" + schedulerName,
                "--spring.cloud.discovery.client.simple.instances.it-sched-a[0].uri=" + uri,
                "--spring.cloud.discovery.client.simple.instances.it-down[0].uri=http://localhost:1");
    }

    @AfterEach
    void cleanUp() {
        // Only scheduler and multi are cleaned because remote has no TaskExecClient bean, so
        // getBean would throw there. Jobs added through remote end up in the scheduler anyway.
        for (ConfigurableApplicationContext context : new ConfigurableApplicationContext[]{scheduler, multi}) {
            TaskExecClient client = context.getBean(TaskExecClient.class);
            for (JobKey key : client.getJobsByGroup(GROUP)) {
                client.removeJob(jobParam(key.getName()));
            }
        }
    }

    @AfterAll
    static void stopServices() {
        remote.close();
        multi.close();
        scheduler.close();
    }

    static void addDaily(ConfigurableApplicationContext context, String jobName) {
        TaskModifyParam param = new TaskModifyParam();
        param.setJobName(jobName);
        param.setJobGroup(GROUP);
        // Quartz cron for 03:00 every day. The tests inspect only the job's state and expression,
        // not its runs.
        param.setExpression("0 0 3 * * ?");
        param.setClazz(TestJobs.RecordingJob.class);
        // Goes through the context's own TaskService, so on scheduler or multi the job is created
        // locally, and the success code is asserted at once.
        assertTrue(context.getBean(TaskService.class).addCronJob(param).isSuccess());
    }

    static JobDetailParam jobParam(String jobName) {
        JobDetailParam param = new JobDetailParam();
        param.setJobName(jobName);
        param.setJobGroup(GROUP);
        return param;
    }

    static String state(ConfigurableApplicationContext context, String jobName) {
        // The returned state strings are compared with Quartz trigger state names such as PAUSED
        // and NORMAL.
        return context.getBean(TaskExecClient.class).getJob(jobParam(jobName)).getState();
    }

    String post(ConfigurableApplicationContext context, String action, String jobName, String schedName) {
        Map<String, Object> body = new HashMap<>();
        body.put("jobName", jobName);
        body.put("jobGroup", GROUP);
        body.put("schedName", schedName);
        String url = "http://localhost:" + context.getEnvironment().getProperty("local.server.port") + "/task/" + action;
        // Posts a JSON map and returns only its code field: "0" means success, and other values
        // carry the error code the tests compare.
        return (String) rest.postForObject(url, body, Map.class).get("code");
    }

    @Test
    void remoteForwardsActionsToTheNamedScheduler() {
        // The remote context has no local scheduler client, so every action it accepts must be
        // forwarded to the named scheduler.
        assertTrue(remote.getBeansOfType(TaskExecClient.class).isEmpty());
        addDaily(scheduler, "it-forward");

        assertEquals("0", post(remote, "pause", "it-forward", "it-sched-a"));
        assertEquals("PAUSED", state(scheduler, "it-forward"));
        assertEquals("0", post(remote, "resume", "it-forward", "it-sched-a"));
        assertEquals("NORMAL", state(scheduler, "it-forward"));
    }

    @Test
    void remoteAddCronJobReplacesTheJobKeepingItsExpressionAndDescription() {
        addDaily(scheduler, "it-readd");
        TaskModifyParam param = new TaskModifyParam();
        param.setJobName("it-readd");
        param.setJobGroup(GROUP);
        param.setSchedName("it-sched-a");
        param.setExpression("0 0 4 * * ?");
        param.setJobDescription("second");
        param.setClazz(TestJobs.RecordingJob.class);
        // The remote call reports success, yet the checks below expect the stored job to keep its
        // 03:00 expression and null description. The second expression and description therefore
        // never reach the scheduler's copy.
        assertTrue(remote.getBean(TaskService.class).addCronJob(param).isSuccess());

        JobDetailResult found = scheduler.getBean(TaskExecClient.class).getJob(jobParam("it-readd"));
        assertEquals("0 0 3 * * ?", found.getExpression());
        assertNull(found.getJobDescription());
    }

    @Test
    void remoteAnswersUnknownAndUnreachableServices() {
        // it-nowhere has no discovery entry and must yield 56002005, while it-down is registered
        // but unreachable and must yield 56002002.
        assertEquals("56002005", post(remote, "pause", "it-forward", "it-nowhere"));
        assertEquals("56002002", post(remote, "pause", "it-forward", "it-down"));
    }

    @Test
    void multiHandlesOwnOrBlankNameLocallyAndForwardsOthers() {
        addDaily(multi, "it-own");
        addDaily(scheduler, "it-other");

        // A blank schedName and multi's own name it-multi are both handled in multi's scheduler,
        // whereas it-sched-a is forwarded through discovery, as the state checks on each context
        // show.
        assertEquals("0", post(multi, "pause", "it-own", ""));
        assertEquals("PAUSED", state(multi, "it-own"));
        assertEquals("0", post(multi, "resume", "it-own", "it-multi"));
        assertEquals("NORMAL", state(multi, "it-own"));
        assertEquals("0", post(multi, "pause", "it-other", "it-sched-a"));
        assertEquals("PAUSED", state(scheduler, "it-other"));
    }
}
