/*
 * Carries one task's input and outcome between the background and UI steps. Data and extra are
 * fixed at construction, while the done flag, operation code and message are set as the task runs.
 */
package com.unionpay.uppay.task;

import com.unionpay.uppay.util.OperationCode;

public final class TaskParams {

    // done flag
    private boolean done = false;

    // the operation code
    private int operation = OperationCode.OPERATION_DO_NOTHING.code;

    // message text
    private String message;

    // the input data of the task
    private Object data;

    // extra object passed along with the data
    private Object extra;

    public TaskParams() {
    }

    public TaskParams(Object data) {
        this();
        this.data = data;
    }

    /**
     * Chains through the data constructor, so data, extra and the field defaults are all set.
     */
    public TaskParams(Object data, Object extra) {
        this(data);
        this.extra = extra;
    }

    /**
     * Once set, the flag cannot be cleared; the tasks here read it as the failure signal.
     */
    public void markDone() {
        this.done = true;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return this.operation;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public Object getExtra() {
        return this.extra;
    }

    public Object getData() {
        return this.data;
    }
}
