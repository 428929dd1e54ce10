package api;

/**
 * Re-runs the same request once a fresh token arrives. When no token comes, the request's caller
 * gets the failure.
 */
class RetryListener implements ApiRequest.ResultCallback {

    final ApiRequest request;

    RetryListener(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (request.callback != null)
            request.callback.onError(errorCode, errorMessage == null ? "" : errorMessage);
    }

    @Override
    public void onSuccess(String body) {
        request.execute();
    }

}
