/*
 * 替身（stub）：厂商自有库 cn.lansatec.cloud 无仓库提供，此处为按调用方编写的最小可用替代，仅含本项目调用的成员。
 */
package cn.lansatec.cloud.utils;

import java.util.UUID;

/**
 * 工具类
 */
public class LansatecDateUtils {

    /**
     * 生成不带横线的32位UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
