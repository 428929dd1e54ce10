/*
 * Analytics reports each constant by its name(), so renaming a constant changes the text that
 * appears in the log and in crash breadcrumbs. Reordering or adding constants has no effect on
 * that text.
 */
package analytics;

/** The screens and actions the app reports through Analytics. */
public enum AnalyticsEvent {
    FirstRun, Login, SignUp, ActivationCode, TourList, TourListDemo, NewTour, NewTourDemo, TourName,
    BuildTour, EditTour, CompleteTour, DeleteTour, ExportTour, ImportTour, ExtendTour, InsufficientExtend,
    UploadTour, InsufficientTour, UploadingDialogConfirmed, SelectRoom, ViewLink, ViewDemos, ShareLink,
    CopyLink, InputFromCamera, AddedFromCamera, AddedFromCameraFailed, InputFromGallery, AddedFromGallery,
    InputMultipleFromGallery, AddedMultipleFromGallery, InputFromHuawei, AddedFromHuawei, InputFromRicoh,
    AddedFromRicoh, DownloadVrCapture
}
