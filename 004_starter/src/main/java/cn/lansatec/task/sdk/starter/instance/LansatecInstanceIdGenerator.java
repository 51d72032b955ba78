/*
 * Builds a Quartz scheduler instance id from the local host name, a hyphen and
 * LansatecDateUtils.getUUID(); a failed host lookup becomes a SchedulerException.
 */
package cn.lansatec.task.sdk.starter.instance;

import cn.lansatec.cloud.utils.LansatecDateUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.quartz.SchedulerException;
import org.quartz.spi.InstanceIdGenerator;

/**
 * 调度器实例ID生成器：主机名加随机串，保证每个节点唯一
 */
public class LansatecInstanceIdGenerator implements InstanceIdGenerator {

    @Override
    public String generateInstanceId() throws SchedulerException {
        try {
            return InetAddress.getLocalHost().getHostName() + "-" + LansatecDateUtils.getUUID();
        } catch (UnknownHostException e) {
            throw new SchedulerException("Couldn't get host name!", e);
        }
    }
}
