/*
 * Starts the Spring Boot service without Spring Boot's own Quartz auto-configuration. Under the
 * data.mapper package, only interfaces that carry @Repository are registered as MyBatis mappers,
 * and one shared RestTemplate bean is provided.
 */
package cn.lansatec.task;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.quartz.QuartzAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Repository;
import org.springframework.web.client.RestTemplate;

/**
 * 任务管理服务启动类，调度器由 TaskExecClient 创建，不使用 Spring Boot 自带的 Quartz 配置
 */
@SpringBootApplication(exclude = QuartzAutoConfiguration.class)
@MapperScan(basePackages = "cn.lansatec.task.data.mapper", annotationClass = Repository.class)
public class TaskApplication {

    public static void main(String[] args) {
        SpringApplication.run(TaskApplication.class, args);
    }

    /**
     * 远程模式下转发任务操作到目标服务
     */
    @Bean
    public RestTemplate restTemplate() {
        // Built with the no-argument constructor, so Spring's default request factory and message
        // converters apply.
        return new RestTemplate();
    }
}
