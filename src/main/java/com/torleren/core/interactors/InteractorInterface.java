package com.torleren.core.interactors;

/**
 * Interface class that will be implemented by interactors
 * in the app.
 *
 */
public interface InteractorInterface<REQ, RESP> {

    /**
     * In the implementations here, at most one of these is called per execute. Some filters call
     * neither.
     */
    interface Response<R> {
        void onSuccess(R response);
        void onFailed(Throwable t);
    }

    /**
     * Convert request into a response. This method includes an async behaviour by passing the result
     * into callback when the process is terminated.
     *
     * @param request Request object to be used.
     * @param response Response callback object that will be invoked at the end of the processing.
     */
    void execute(REQ request, Response<RESP> response);
}
