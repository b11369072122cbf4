package presenter

/**
 * What the vision-window card asks of its presenter: open a deeplink in the partner app.
 */
interface VisionPresenter {
    fun openDeeplink(pkgName: String?, deeplink: String?)
}
