/*
 * Collects every client setting as text: database connection values, the connection-pool type,
 * scheduler name and clustering, thread-pool and executor choices, lazy start and instance-id
 * options. Numbers and flags are strings too, so nothing here parses or checks them. Every field
 * stays null until set.
 */
package cn.lansatec.task.sdk.properties;

/**
 * sdk 客户端配置，对应 Quartz 的调度器、数据源、线程池配置
 */
public class QuartzSdkProperties {

    /**
     * The connection values match the setters of DruidConnectionProvider: driver, URL, user,
     * password, maximum connections and validation query.
     */
    private String datasourceDriver;

    private String datasourceUrl;

    private String datasourceUser;

    private String datasourcePassword;

    /**
     * Text such as "5", as the pool-type test sets it, although DruidConnectionProvider takes an
     * int. A non-numeric value is not caught here.
     */
    private String datasourceMaxConnections;

    private String datasourceValidationQuery;

    /**
     * A class name kept as text.
     */
    private String datasourceDelegateClass;

    /**
     * The pool-type test passes hikaricp, c3p0 and druid. These are the same strings held as
     * constants in DsPoolTypeConstant.
     */
    private String datasourcePoolType;

    /**
     * Quartz stores each scheduler's rows under its name in the SCHED_NAME column, so the tests
     * give every scheduler a name of its own.
     */
    private String schedulerName;

    /**
     * Flags kept as text like clustered and lazyStart below; their spellings are not checked here.
     */
    private String clustered;

    private String txIsolationLevelSerializable;

    /**
     * Class names as text, with the thread count between them as numeric text.
     */
    private String threadPoolClass;

    private String threadCount;

    private String threadExecutorClass;

    /**
     * A work-manager name, also as text.
     */
    private String threadExecutorWorkManagerName;

    private String lazyStart;

    /**
     * Either an instance id or the name of a generator class. LansatecInstanceIdGenerator is one
     * class implementing Quartz's InstanceIdGenerator.
     */
    private String instanceId;

    private String instanceIdGeneratorClass;

    public String getDatasourceDriver() {
        return datasourceDriver;
    }

    public void setDatasourceDriver(String datasourceDriver) {
        this.datasourceDriver = datasourceDriver;
    }

    public String getDatasourceUrl() {
        return datasourceUrl;
    }

    public void setDatasourceUrl(String datasourceUrl) {
        this.datasourceUrl = datasourceUrl;
    }

    public String getDatasourceUser() {
        return datasourceUser;
    }

    public void setDatasourceUser(String datasourceUser) {
        this.datasourceUser = datasourceUser;
    }

    public String getDatasourcePassword() {
        return datasourcePassword;
    }

    public void setDatasourcePassword(String datasourcePassword) {
        this.datasourcePassword = datasourcePassword;
    }

    public String getDatasourceMaxConnections() {
        return datasourceMaxConnections;
    }

    public void setDatasourceMaxConnections(String datasourceMaxConnections) {
        this.datasourceMaxConnections = datasourceMaxConnections;
    }

    public String getDatasourceValidationQuery() {
        return datasourceValidationQuery;
    }

    public void setDatasourceValidationQuery(String datasourceValidationQuery) {
        this.datasourceValidationQuery = datasourceValidationQuery;
    }

    public String getDatasourceDelegateClass() {
        return datasourceDelegateClass;
    }

    public void setDatasourceDelegateClass(String datasourceDelegateClass) {
        this.datasourceDelegateClass = datasourceDelegateClass;
    }

    public String getDatasourcePoolType() {
        return datasourcePoolType;
    }

    public void setDatasourcePoolType(String datasourcePoolType) {
        this.datasourcePoolType = datasourcePoolType;
    }

    public String getSchedulerName() {
        return schedulerName;
    }

    public void setSchedulerName(String schedulerName) {
        this.schedulerName = schedulerName;
    }

    public String getClustered() {
        return clustered;
    }

    public void setClustered(String clustered) {
        this.clustered = clustered;
    }

    public String getTxIsolationLevelSerializable() {
        return txIsolationLevelSerializable;
    }

    public void setTxIsolationLevelSerializable(String txIsolationLevelSerializable) {
        this.txIsolationLevelSerializable = txIsolationLevelSerializable;
    }

    public String getThreadPoolClass() {
        return threadPoolClass;
    }

    public void setThreadPoolClass(String threadPoolClass) {
        this.threadPoolClass = threadPoolClass;
    }

    public String getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(String threadCount) {
        this.threadCount = threadCount;
    }

    public String getThreadExecutorClass() {
        return threadExecutorClass;
    }

    public void setThreadExecutorClass(String threadExecutorClass) {
        this.threadExecutorClass = threadExecutorClass;
    }

    public String getThreadExecutorWorkManagerName() {
        return threadExecutorWorkManagerName;
    }

    public void setThreadExecutorWorkManagerName(String threadExecutorWorkManagerName) {
        this.threadExecutorWorkManagerName = threadExecutorWorkManagerName;
    }

    public String getLazyStart() {
        return lazyStart;
    }

    public void setLazyStart(String lazyStart) {
        this.lazyStart = lazyStart;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceIdGeneratorClass() {
        return instanceIdGeneratorClass;
    }

    public void setInstanceIdGeneratorClass(String instanceIdGeneratorClass) {
        this.instanceIdGeneratorClass = instanceIdGeneratorClass;
    }
}
