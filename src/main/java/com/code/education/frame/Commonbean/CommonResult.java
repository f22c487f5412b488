package com.code.education.frame.Commonbean;

/**
 * Envelope of every server answer: success, resultCode (-4/-5: the token failed), msg, the
 * payload in obj or data, and total where a count is answered. Subclasses narrow getObj or
 * getData to their payload.
 */
public class CommonResult {

    private boolean success;
    private int resultCode;
    private String msg;
    private Object obj;
    private Object data;
    private Long total;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
