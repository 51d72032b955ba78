/*
 * Binds configuration keys under the quartz prefix into plain string fields that QuartzTaskConfig
 * copies into the SDK's properties. The bean is registered only when the quartz.strategy
 * placeholder does not equal remote. Its presence in turn enables QuartzTaskConfig, so setting the
 * strategy to remote turns off the local client setup. All values are kept as strings. Defaults
 * apply to maxConnections, validationQuery, strategy, lazyStart, instanceId and the instance id
 * generator; the other fields stay null until bound.
 */
package cn.lansatec.task.sdk.starter.config.init.properties;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnExpression("!'${quartz.strategy}'.equals('remote')")
@ConfigurationProperties(prefix = QuartzTaskProperties.PREFIX_PROPERTIES)
public class QuartzTaskProperties {

	/**
	 * Used as the binding prefix, so keys take the form quartz.url or quartz.maxConnections.
	 */
	static final String PREFIX_PROPERTIES = "quartz";
	// 连接数据库的驱动
	private String driver;
	// 连接数据库的url
	private String url;
	// 连接数据库的用户名
	private String user;
	// 连接数据库的密码
	private String password;
	// 控制调度的最大连接数 默认20
	private String maxConnections = "20";
	// 验证查询
	private String validationQuery = "SELECT 1";

	/**
	 * These fields carry no default and reach the SDK as null when the matching key is not
	 * configured.
	 */
	private String schedulerName;
	private String clustered;
	private String delegateClass;
	private String txIsolationLevelSerializable;
	private String threadPoolClass;
	private String threadCount;
	private String threadExecutorClass;
	private String threadExecutorWorkManagerName;
	private String poolType;
	/**
	 * QuartzTaskConfig does not copy this value into the SDK properties; whether the bean exists
	 * depends on the quartz.strategy expression instead.
	 */
	private String strategy = "LOCAL";
	/**
	 * Passed to the SDK as the string "0" unless configured.
	 */
	private String lazyStart = "0";
	private String instanceId = "AUTO";
	/**
	 * Held only as a class name string; nothing here loads or checks the class.
	 */
	private String instanceIdGeneratorClass = "cn.lansatec.task.sdk.starter.instance.LansatecInstanceIdGenerator";
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMaxConnections() {
		return maxConnections;
	}

	public void setMaxConnections(String maxConnections) {
		this.maxConnections = maxConnections;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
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

	public String getDelegateClass() {
		return delegateClass;
	}

	public void setDelegateClass(String delegateClass) {
		this.delegateClass = delegateClass;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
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

	public String getPoolType() {
		return poolType;
	}

	public void setPoolType(String poolType) {
		this.poolType = poolType;
	}

    public String getLazyStart() {
        return lazyStart;
    }

    public void setLazyStart(String lazyStart) {
        this.lazyStart = lazyStart;
    }

	public String getInstanceIdGeneratorClass() {
		return instanceIdGeneratorClass;
	}

	public void setInstanceIdGeneratorClass(String instanceIdGeneratorClass) {
		this.instanceIdGeneratorClass = instanceIdGeneratorClass;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
}
