/*
 * Holds one parsed envelope with no logic of its own. In this document callers branch only on
 * statusCode: RegisterFragment reads result as the verification key when it is 1, and
 * ResetPasswordFragment also treats -14 apart.
 */
package com.garrolix.model;

/**
 * The server envelope {Status, ErrorMessage, Result}; status 1 is success.
 */
public class HttpResponse {

    private int statusCode;
    private String errorMessage;
    private String result;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
