/*
 * 替身（stub）：厂商自有库 cn.lansatec.cloud 无仓库提供，此处为按调用方编写的最小可用替代，仅含本项目调用的成员。
 */
package cn.lansatec.cloud.result;

/**
 * 统一返回结果，REST 接口的 JSON 响应体
 */
public class LansatecResult<T> {

    public static final String SUCCESS_CODE = "0";

    private String code;

    private String msg;

    private T data;

    public static <T> LansatecResult<T> success(T data) {
        LansatecResult<T> result = new LansatecResult<>();
        result.setCode(SUCCESS_CODE);
        result.setMsg("success");
        result.setData(data);
        return result;
    }

    public static <T> LansatecResult<T> fail(String code, String msg) {
        LansatecResult<T> result = new LansatecResult<>();
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
