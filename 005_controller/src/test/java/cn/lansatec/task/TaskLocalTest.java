/*
 * Drives the service end to end against a real database and scheduler named it-local. Jobs are
 * created directly through TaskService or over HTTP through TestRestTemplate, then checked through
 * the Quartz tables, the task_every_details table, TaskService.findJob and the list endpoints.
 * Every job uses the group it-local and a name starting with it-. That lets cleanUp remove every
 * job and record after each test. Responses are read as raw maps, so response codes are compared
 * as strings such as "0".
 */
package cn.lansatec.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lansatec.task.data.dto.param.TaskModifyParam;
import cn.lansatec.task.data.entity.TaskEveryDetails;
import cn.lansatec.task.data.mapper.TaskEveryDetailsMapper;
import cn.lansatec.task.sdk.client.TaskExecClient;
import cn.lansatec.task.sdk.dto.JobDetailResult;
import cn.lansatec.task.service.TaskService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 本地模式：真实上下文、MariaDB 与调度器
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "quartz.scheduler-name=it-local")
class TaskLocalTest {

    /**
     * Every job made here uses this group, and cleanUp and the list queries select by it.
     */
    static final String GROUP = "it-local";

    /**
     * Fires at 03:00 daily, so jobs added with it do not run during a test.
     */
    static final String DAILY = "0 0 3 * * ?";

    @Autowired
    TaskService taskService;

    @Autowired
    TaskExecClient client;

    @Autowired
    TaskEveryDetailsMapper taskEveryDetailsMapper;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    TestRestTemplate rest;

    @AfterEach
    void cleanUp() {
        // Deletes through TaskService rather than the client, using a key-only parameter built
        // from the job name and GROUP.
        for (JobKey key : client.getJobsByGroup(GROUP)) {
            taskService.deleteJob(param(key.getName(), null, null));
        }
        // The LIKE pattern covers every job name used here, including it-details-other, whose row
        // this class also inserts.
        jdbcTemplate.update("DELETE FROM task_every_details WHERE job_name LIKE 'it-%'");
    }

    /**
     * Group is always GROUP. Operations that only need the key pass null for class and expression.
     */
    static TaskModifyParam param(String jobName, Class<?> clazz, String expression) {
        TaskModifyParam param = new TaskModifyParam();
        param.setJobName(jobName);
        param.setJobGroup(GROUP);
        param.setClazz(clazz);
        param.setExpression(expression);
        return param;
    }

    /**
     * Request body for the HTTP endpoints. HashMap keeps keys whose value is null, so they are
     * still sent.
     */
    static Map<String, Object> body(String jobName, String expression, String jobDescription) {
        Map<String, Object> body = new HashMap<>();
        body.put("jobName", jobName);
        body.put("jobGroup", GROUP);
        body.put("expression", expression);
        body.put("jobDescription", jobDescription);
        return body;
    }

    /**
     * Polls up to 150 times at 100 ms, about 15 seconds. The final assert re-checks once, so a
     * condition that turns true on the last try still passes.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    Map<String, Object> post(String path, Object body) {
        return rest.postForObject(path, body, Map.class);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> page(String query) {
        // The query must start with "&". For example, page("&state=PAUSED") requests
        // /task/list?jobGroup=it-local&state=PAUSED and returns its data object.
        return (Map<String, Object>) rest.getForObject("/task/list?jobGroup=" + GROUP + query, Map.class).get("data");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> first(Map<String, Object> page) {
        // Throws IndexOutOfBoundsException when the page has no rows.
        return ((List<Map<String, Object>>) page.get("list")).get(0);
    }

    int records(String jobName, int jobStatus) {
        // Counts records of one job in one status: 0, 1 or 2 as listed on TaskEveryDetails.
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM task_every_details WHERE job_name = ? AND job_status = ?",
                Integer.class, jobName, jobStatus);
    }

    JobDetailResult find(String jobName) {
        // Returns null once the job no longer exists, which the one-shot and remove tests rely on.
        return (JobDetailResult) taskService.findJob(param(jobName, null, null)).getData();
    }

    void addDaily(String jobName) {
        assertTrue(taskService.addCronJob(param(jobName, TestJobs.RecordingJob.class, DAILY)).isSuccess());
    }

    @Test
    void addCronJobStoresFiresAndRecordsEachRun() throws Exception {
        // Fires every second, so at least two successful records appear within the await limit.
        TaskModifyParam param = param("it-cron", TestJobs.RecordingJob.class, "* * * * * ?");
        param.setJobDescription("every second");
        param.setNeedListener(true);
        assertTrue(taskService.addCronJob(param).isSuccess());

        // The row sits under SCHED_NAME 'it-local', the scheduler name set in the @SpringBootTest
        // properties.
        assertEquals("* * * * * ?", jdbcTemplate.queryForObject("SELECT CRON_EXPRESSION FROM QRTZ_CRON_TRIGGERS"
                + " WHERE SCHED_NAME = 'it-local' AND TRIGGER_NAME = 'it-cron' AND TRIGGER_GROUP = ?", String.class, GROUP));
        assertEquals("every second", find("it-cron").getJobDescription());
        // 任务由 AbstractJob 注入依赖后执行，每次执行由监听器记录为成功
        await(() -> records("it-cron", 1) >= 2);
        // Any one record will do; each must end no earlier than it starts and carry both
        // addresses.
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM task_every_details WHERE job_name = 'it-cron' LIMIT 1");
        assertTrue((Long) row.get("end_time") >= (Long) row.get("start_time"));
        assertNotNull(row.get("ip_address"));
        assertNotNull(row.get("mac_address"));
    }

    @Test
    void addCronJobAgainKeepsStoredExpressionAndDescription() {
        TaskModifyParam param = param("it-again", TestJobs.RecordingJob.class, DAILY);
        param.setJobDescription("first");
        taskService.addCronJob(param);

        TaskModifyParam again = param("it-again", TestJobs.RecordingJob.class, "0 0 4 * * ?");
        again.setJobDescription("second");
        assertTrue(taskService.addCronJob(again).isSuccess());

        JobDetailResult found = find("it-again");
        assertEquals(DAILY, found.getExpression());
        assertEquals("first", found.getJobDescription());
    }

    @Test
    void addCronJobReportsAFailedAdd() {
        // An unparseable cron expression makes addCronJob return code 56002002 rather than
        // success.
        assertEquals("56002002", taskService.addCronJob(param("it-bad", TestJobs.RecordingJob.class, "not a cron")).getCode());
    }

    @Test
    void addJobWithoutExpressionRunsOnceAndRecordsFailure() throws Exception {
        TaskModifyParam param = param("it-once", TestJobs.FailingJob.class, null);
        param.setNeedListener(true);
        assertTrue(taskService.addJob(param).isSuccess());

        await(() -> records("it-once", 2) == 1);
        await(() -> find("it-once") == null);
        assertEquals(1, TestJobs.runs("it-once"));
    }

    @Test
    void listPagesFiltersAndMapsStatesNewestFirst() {
        addDaily("it-list-a");
        addDaily("it-list-b");
        taskService.pauseJob(param("it-list-a", null, null));

        Map<String, Object> page = page("&pageNum=1&pageSize=1");
        assertEquals(2, page.get("totalRows"));
        assertEquals(1, ((List<?>) page.get("list")).size());
        assertEquals("it-list-b", first(page).get("jobName"));
        assertEquals(DAILY, first(page).get("expression"));

        Map<String, Object> paused = first(page("&state=PAUSED"));
        assertEquals("it-list-a", paused.get("jobName"));
        assertEquals("PAUSED", paused.get("state"));
        Map<String, Object> normal = page("&state=NORMAL");
        assertEquals("it-list-b", first(normal).get("jobName"));
        assertEquals("NORMAL", first(normal).get("state"));
        assertEquals(1, normal.get("totalRows"));
        // Both jobs use cron triggers, so the CRON filter counts 2 and SIMPLE counts 0.
        assertEquals(2, page("&jobType=CRON").get("totalRows"));
        assertEquals(0, page("&jobType=SIMPLE").get("totalRows"));
        // "list-a" finds it-list-a, so the list's name filter matches part of a name.
        assertEquals("it-list-a", first(page("&jobName=list-a")).get("jobName"));
    }

    @Test
    void groupsListTheJobGroups() {
        addDaily("it-group");
        assertTrue(((List<?>) rest.getForObject("/task/groups", Map.class).get("data")).contains(GROUP));
    }

    @Test
    void updateChangesExpressionAndDescription() {
        addDaily("it-update");
        assertEquals("0", post("/task/update", body("it-update", "0 0 4 * * ?", "changed")).get("code"));

        JobDetailResult found = find("it-update");
        assertEquals("0 0 4 * * ?", found.getExpression());
        assertEquals("changed", found.getJobDescription());
        assertEquals("0 0 4 * * ?", first(page("&jobName=it-update")).get("expression"));
    }

    @Test
    void updateRefusesInvalidInput() {
        addDaily("it-update");
        assertEquals("56002003", post("/task/update", body("it-update", "not a cron", null)).get("code"));
        assertEquals("56002004", post("/task/update", body("it-update", DAILY, "d".repeat(256))).get("code"));
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/task/update", body("", DAILY, null), Map.class).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/task/update", body("it-update", "", null), Map.class).getStatusCode());
        assertEquals(DAILY, find("it-update").getExpression());
    }

    @Test
    void pauseAndResume() {
        addDaily("it-pause");
        assertEquals("0", post("/task/pause", body("it-pause", null, null)).get("code"));
        assertEquals("PAUSED", first(page("&jobName=it-pause")).get("state"));
        assertEquals("0", post("/task/resume", body("it-pause", null, null)).get("code"));
        assertEquals("NORMAL", first(page("&jobName=it-pause")).get("state"));
    }

    @Test
    void interruptSucceedsWhenIdleAndFailsForRunningPlainJob() throws Exception {
        addDaily("it-idle");
        assertEquals("0", post("/task/interrupt", body("it-idle", null, null)).get("code"));

        // Replaced before the job is added, so the SlowJob run counts down this fresh latch.
        TestJobs.slowStarted = new CountDownLatch(1);
        TaskModifyParam param = param("it-slow", TestJobs.SlowJob.class, null);
        param.setNeedListener(true);
        taskService.addJob(param);
        assertTrue(TestJobs.slowStarted.await(15, TimeUnit.SECONDS));
        // 执行中的记录状态为 0
        assertEquals(1, records("it-slow", 0));
        assertEquals("56002002", post("/task/interrupt", body("it-slow", null, null)).get("code"));
    }

    @Test
    void removeDeletesTheJob() {
        addDaily("it-remove");
        assertEquals("0", post("/task/remove", body("it-remove", null, null)).get("code"));
        assertEquals(0, page("&jobName=it-remove").get("totalRows"));
        assertNull(find("it-remove"));
    }

    @Test
    void detailsArePagedNewestFirst() {
        // Fixed start time. It is larger than Integer.MAX_VALUE, so the JSON number comes back as
        // a Long and can equal start + 2 below.
        long start = 4102444800000L;
        for (int i = 0; i < 3; i++) {
            TaskEveryDetails details = new TaskEveryDetails();
            details.setId("it-details-" + i);
            details.setJobName("it-details");
            details.setStartTime(start + i);
            details.setJobStatus(1);
            taskEveryDetailsMapper.insertSelective(details);
        }
        // This row's name contains "it-details", yet totalRows is 3. So the records query matches
        // jobName exactly, unlike the list's partial match.
        TaskEveryDetails other = new TaskEveryDetails();
        other.setId("it-details-other");
        other.setJobName("it-details-other");
        other.setStartTime(start + 3);
        taskEveryDetailsMapper.insertSelective(other);
        @SuppressWarnings("unchecked")
        Map<String, Object> page = (Map<String, Object>) rest.getForObject("/task/details?pageNum=1&pageSize=2&jobName=it-details", Map.class).get("data");
        assertEquals(2, ((List<?>) page.get("list")).size());
        assertEquals(3, page.get("totalRows"));
        // Newest first: start times start, start+1 and start+2 come back with start+2 at the top.
        assertEquals(start + 2, first(page).get("startTime"));
    }

    @Test
    void handleEndpointActsLikeTheLocalCalls() {
        addDaily("it-handle");
        @SuppressWarnings("unchecked")
        Map<String, Object> job = (Map<String, Object>) post("/task/handle/getJob", body("it-handle", null, null)).get("data");
        assertEquals(DAILY, job.get("expression"));
        assertEquals("0", post("/task/handle/pauseJob", body("it-handle", null, null)).get("code"));
        assertEquals("PAUSED", find("it-handle").getState());
    }

    @Test
    void handleEndpointRefusesBadRequests() {
        addDaily("it-handle");
        assertEquals("56002006", post("/task/handle/getJob", body("", null, null)).get("code"));
        assertEquals("56002001", post("/task/handle/getJob", body("it-missing", null, null)).get("code"));
        assertEquals("56002003", post("/task/handle/modifyJobTime", body("it-handle", "not a cron", null)).get("code"));
        assertEquals("56002004", post("/task/handle/modifyJobTime", body("it-handle", DAILY, "d".repeat(256))).get("code"));
        assertEquals("56002002", post("/task/handle/noSuchAction", body("it-handle", null, null)).get("code"));
    }
}
