/*
 * Adapts a Druid pool to Quartz's ConnectionProvider. The setters collect the settings, initialize
 * builds and starts the pool from them, getConnection borrows from it and shutdown closes it.
 * initialize has to run before the other two, since dataSource is null until then.
 */
package cn.lansatec.task.sdk.datasource;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.quartz.utils.ConnectionProvider;

/**
 * 基于 Druid 连接池的 Quartz 数据源，由 Quartz 按 org.quartz.dataSource.clusterDS.* 配置调用 setter 后初始化
 */
public class DruidConnectionProvider implements ConnectionProvider {

    private String driver;

    private String url;

    private String user;

    private String password;

    private int maxConnections;

    private String validationQuery;

    private DruidDataSource dataSource;

    @Override
    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    @Override
    public void shutdown() {
        dataSource.close();
    }

    @Override
    public void initialize() throws SQLException {
        dataSource = new DruidDataSource();
        dataSource.setDriverClassName(driver);
        dataSource.setUrl(url);
        dataSource.setUsername(user);
        dataSource.setPassword(password);
        // Zero, the field's value when never set, and negatives leave Druid's own maximum in
        // place.
        if (maxConnections > 0) {
            dataSource.setMaxActive(maxConnections);
        }
        // Null leaves Druid's default validation behaviour.
        if (validationQuery != null) {
            dataSource.setValidationQuery(validationQuery);
        }
        dataSource.init();
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * Named setURL, so the bean property, and the configuration key that reaches it, is URL in
     * capitals.
     */
    public void setURL(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setValidationQuery(String validationQuery) {
        this.validationQuery = validationQuery;
    }
}
