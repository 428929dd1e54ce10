package com.google.vr.sdk.widgets.pano;

/**
 * Stands in for the Google VR SDK's panorama event listener (not served). The stand-in
 * {@link VrPanoramaView} calls it when an image can't be shown.
 */
public abstract class VrPanoramaEventListener {
    /**
     * Only onLoadError exists here, while the SDK's listener also has onLoadSuccess, onClick and
     * onDisplayModeChanged.
     */
    public abstract void onLoadError(String errorMessage);
}
