/*
 * Quartz job classes for the tests, sharing one static counter map keyed by job name. RecordingJob
 * counts a run only when Spring has injected TaskService into it. FailingJob counts a run and then
 * throws. SlowJob releases a latch when it starts and then sleeps three seconds. Tests read counts
 * through runs and wait on slowStarted.
 */
package cn.lansatec.task;

import cn.lansatec.task.sdk.starter.job.AbstractJob;
import cn.lansatec.task.service.TaskService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 测试用任务
 */
public class TestJobs {

    /**
     * 每个任务名的执行次数
     */
    public static final Map<String, AtomicInteger> RUNS = new ConcurrentHashMap<>();

    /**
     * Volatile so a test can install a fresh latch before scheduling SlowJob; the job counts down
     * whichever latch is current when it starts.
     */
    public static volatile CountDownLatch slowStarted = new CountDownLatch(1);

    public static int runs(String jobName) {
        // An unknown job name gives 0 without inserting an entry, because the default counter is
        // never stored in RUNS.
        return RUNS.getOrDefault(jobName, new AtomicInteger()).get();
    }

    /**
     * 依赖注入的任务，未注入时失败
     */
    public static class RecordingJob extends AbstractJob {

        @Autowired
        TaskService taskService;

        @Override
        public void execute(JobExecutionContext context) throws JobExecutionException {
            // A null field means the job instance was not autowired; throwing instead of counting
            // leaves the run count at zero, so that case can be detected.
            if (taskService == null) {
                throw new JobExecutionException("taskService not autowired");
            }
            // computeIfAbsent creates one counter per name atomically, so overlapping runs of the
            // same job increment the same AtomicInteger.
            RUNS.computeIfAbsent(context.getJobDetail().getKey().getName(), k -> new AtomicInteger()).incrementAndGet();
        }
    }

    public static class FailingJob implements Job {

        @Override
        public void execute(JobExecutionContext context) throws JobExecutionException {
            // The run is counted before the exception, so tests can tell that the job did execute
            // even though Quartz sees a failure.
            RUNS.computeIfAbsent(context.getJobDetail().getKey().getName(), k -> new AtomicInteger()).incrementAndGet();
            throw new JobExecutionException("failed on purpose");
        }
    }

    public static class SlowJob implements Job {

        @Override
        public void execute(JobExecutionContext context) {
            slowStarted.countDown();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that a scheduler shutdown which interrupts this
                // thread is still visible after the sleep ends early.
                Thread.currentThread().interrupt();
            }
        }
    }
}
