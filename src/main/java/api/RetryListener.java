package api;

/**
 * Re-runs the same request once a fresh token arrives. onError does nothing.
 */
class RetryListener implements ApiRequest.ResultCallback {

    final ApiRequest request;

    RetryListener(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(String body) {
        request.execute2();
    }

}
