/*
 * Implements PropertiesDecoder as a pass-through, where each decode method returns its input as a
 * String unchanged.
 */
package cn.lansatec.task.sdk.starter.security;

/**
 * 提供默认的配置属性解码器
 *
 */
public class DefaultPropertiesDecoder implements PropertiesDecoder {
    @Override
    public String urlDecode(CharSequence param) {
        // A null param throws NullPointerException, since toString is called on it directly.
        return param.toString();
    }

    @Override
    public String usernameDecode(CharSequence param) {
        return param.toString();
    }

    @Override
    public String passwordDecode(CharSequence param) {
        return param.toString();
    }
}
