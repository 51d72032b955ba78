/*
 * Runs the same round trip once per connection-pool type. It builds a TaskExecClient from
 * properties naming the pool, adds a cron job and reads its expression back through getJob. The
 * finally block then removes the job and shuts the client down. Each run uses its own scheduler
 * name, so the three runs keep separate rows in the shared Quartz tables.
 */
package cn.lansatec.task.sdk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.lansatec.task.sdk.dto.JobDetailParam;
import cn.lansatec.task.sdk.properties.QuartzSdkProperties;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * 各连接池类型的调度器都能在 MariaDB 中保存并读回任务
 */
class TaskExecClientPoolTypeTest {

    /**
     * Public and static with an implicit no-argument constructor, so Quartz can create it by
     * reflection. It does nothing because only storage is checked.
     */
    public static class NoOpJob implements Job {

        @Override
        public void execute(JobExecutionContext context) {
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"hikaricp", "c3p0", "druid"})
    void poolTypeStoresAndReadsBackAJob(String poolType) {
        QuartzSdkProperties properties = new QuartzSdkProperties();
        properties.setDatasourceDriver("com.mysql.cj.jdbc.Driver");
        properties.setDatasourceUrl("jdbc:mysql://127.0.0.1:3306/test");
        properties.setDatasourceUser("root");
        properties.setDatasourcePassword("");
        properties.setDatasourceMaxConnections("5");
        properties.setDatasourceValidationQuery("SELECT 1");
        // For example, druid gives scheduler name it-pool-druid.
        properties.setSchedulerName("it-pool-" + poolType);
        properties.setDatasourcePoolType(poolType);
        TaskExecClient client = new TaskExecClient(properties);

        JobDetailParam param = new JobDetailParam();
        param.setClazz(NoOpJob.class);
        param.setJobName("it-pool");
        param.setJobGroup("it-pool");
        // 03:00 every day, so the job is not expected to fire while the test runs.
        param.setExpression("0 0 3 * * ?");
        try {
            client.addJob(param);
            assertEquals("0 0 3 * * ?", client.getJob(param).getExpression());
        } finally {
            client.removeJob(param);
            client.shutdown();
        }
    }
}
