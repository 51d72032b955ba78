package cn.lansatec.task.sdk.starter.security;

/**
 * 配置属性解码器
 */
public interface PropertiesDecoder {

    /**
     * Url解码
     *
     * @param paramStr 入参字符串
     * @return url字符串
     */
    String urlDecode(CharSequence paramStr);

    /**
     * 用户名解码
     *
     * @param paramStr 入参字符串
     * @return 用户名字符串
     */
    String usernameDecode(CharSequence paramStr);

    /**
     * 密码解码
     *
     * @param paramStr 入参字符串
     * @return 密码字符串
     */
    String passwordDecode(CharSequence paramStr);
}
