/*
 * Generic server reply: a status code, a message and a list of T. In the shown callers, 200 means
 * success and 301 or 302 make judgeLogin end the session.
 */
package com.jalvazo.logistics.data;

import java.util.List;

public class BaseBean<T> {

    private int status;
    private String msg;
    /**
     * A list even when one object is expected; callers read index 0.
     */
    private List<T> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
