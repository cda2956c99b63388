/*
 * Models the server's JSON envelope with Lombok-generated accessors; isOk needs code 200 and
 * status true together.
 */
package com.melrimex.en.api;

import lombok.Data;

/**
 * {
 * "code": 200,
 * "msg": "操作成功",
 * "status": true,
 * "data": {}
 * }
 */
@Data
public class CommonResponse {
    private int code;
    private String msg;
    private boolean status;
    private String data;

    public boolean isOk() {
        return code == 200 && status;
    }
}
