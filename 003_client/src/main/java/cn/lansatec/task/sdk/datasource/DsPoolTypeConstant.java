package cn.lansatec.task.sdk.datasource;

/**
 * 调度器数据源连接池类型
 */
public class DsPoolTypeConstant {

    /**
     * Quartz 自带的 HikariCP 连接池，默认
     */
    public static final String DATA_SOURCE_TYPE_HIKARI = "hikaricp";

    /**
     * Quartz 自带的 c3p0 连接池
     */
    public static final String DATA_SOURCE_TYPE_C3P0 = "c3p0";

    /**
     * Druid 连接池
     */
    public static final String DATA_SOURCE_TYPE_DRUID = "druid";

    /**
     * Druid 连接池的 Quartz ConnectionProvider 实现类
     */
    public static final String DATA_SOURCE_DRUID_CLASS = "cn.lansatec.task.sdk.datasource.DruidConnectionProvider";
}
