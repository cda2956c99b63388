package com.app.core.oss;

/**
 * Holds the object-storage account (access key pair and endpoint) and the app's HTTP interface.
 */
public class OssServer {

    static String accessKeyId;
    static String accessKeySecret;
    static String endpoint;
    static OssHttpInterface httpInterface;

    public static void setHttpInterface(OssHttpInterface httpInterface) {
        OssServer.httpInterface = httpInterface;
    }

    /** endpoint such as "http://oss-cn-beijing.aliyuncs.com"; buckets are reached as bucket.host. */
    public static void initOSS(String accessKeyId, String accessKeySecret, String endpoint) {
        OssServer.accessKeyId = accessKeyId;
        OssServer.accessKeySecret = accessKeySecret;
        OssServer.endpoint = endpoint;
    }
}
