/*
 * Holds the string result codes put into failure results; the REST controller also uses each code
 * as the message key for its localized error text.
 */
package cn.lansatec.task.sdk.starter.common;

/**
 * 返回值code
 */
public class TaskResponseCode {

    public static final String NO_DATA            = "56002001";

    public static final String SERVER_ERROR        = "56002002";

    public static final String EXPRESSION_ERROR   = "56002003";

    public static final String DESCRIPTION_ERROR  = "56002004";

    public static final String SERVICE_UNAVAILABLE= "56002005";

    public static final String PARAM_ERROR        = "56002006";

}
