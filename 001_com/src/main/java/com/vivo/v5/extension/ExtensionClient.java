/*
 * Supplies a default implementation of IExtensionClient in which each callback from the web engine
 * does nothing or returns a fixed answer, so an embedder can extend it and override only the
 * callbacks it needs. Boolean handlers return false, object-returning handlers return null, and
 * the permission query returns -1. The file chooser answers its callback with null. The one method
 * with real logic is the interface-typed custom-view entry: it wraps the engine's callback in the
 * nested CustomViewCallback and forwards to an overridable overload, so subclasses work only with
 * that nested type. The class holds no fields, so its instances share no state.
 */
package com.vivo.v5.extension;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IExtensionClient;

import java.util.Map;

@Keep
public class ExtensionClient implements IExtensionClient {

    /**
     * Declared final so subclasses cannot replace the interface-typed entry. They override the
     * CustomViewCallback overload below, and this method always reaches that overload.
     */
    @Override
    public final boolean onShowCustomView(android.view.View view, int requestedOrientation, final IExtensionClient.CustomViewCallback viewCallback) {
        // Wraps the engine's callback in an anonymous CustomViewCallback and returns whatever the
        // overload returns. The view and the requestedOrientation value pass through unchanged.
        return onShowCustomView(view, requestedOrientation, new CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                // A null viewCallback is allowed. In that case onCustomViewHidden becomes a no-op
                // instead of throwing NullPointerException.
                if(viewCallback != null) {
                    viewCallback.onCustomViewHidden();
                }
            }
        });
    }

    /**
     * The default answer is false. The callback is neither stored nor invoked, so
     * onCustomViewHidden is never sent from this class.
     */
    @Override
    public boolean onShowCustomView(View view,int o, CustomViewCallback customViewCallback) {
        return false;
    }

    @Override
    public void onHybridViewCreated(FrameLayout frameLayout, String tag) {

    }

    @Override
    public void onHybridViewPropertyChanged(FrameLayout hybridLayer, int value, int property, float method, String targetName) {

    }

    @Override
    public void onHybridViewDestroyed(FrameLayout frameLayout) {

    }

    /**
     * Returns null and leaves the block array untouched, so any value a caller placed in it stays
     * as it was.
     */
    @Override
    public AlertDialog.Builder createInnerDialogBuilder(boolean[] block) {
        return null;
    }

    @Override
    public void registerAutofillText(int eType) {

    }

    @Override
    public void onNewNavigationEntryAdded(int topIndex) {

    }

    @Override
    public void onNavigationEntryIndexChangedByBackForward(int topIndex) {

    }

    @Override
    public boolean handleGotoUrl(String url) {
        return false;
    }

    @Override
    public void showFileChooser(ValueCallback<String[]> filePathCallback, String acceptType, boolean isCapture) {
        // Sends null as the selected paths whenever a callback is given, so the request gets an
        // answer that holds no files. acceptType and isCapture are not read, and a null callback
        // is skipped silently.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    @Override
    public void onTopControlsChanged(float topControlsOffsetYPix, float topContentOffsetYPix) {

    }

    /**
     * Three-argument overload that also ignores its offsets. Neither onTopControlsChanged form
     * forwards to the other, so overriding one leaves calls to the other empty.
     */
    @Override
    public void onTopControlsChanged(float topControlsOffsetYPix, float topContentOffsetYPix, float height) {
    }

    @Override
    public void displayReaderModeMenu(boolean isInReaderMode) {

    }

    @Override
    public void onClearWebDeclaimState() {

    }

    @Override
    public void onNotifyWebDeclaimEnable(boolean enable) {

    }


    /**
     * The three gotoReaderMode overloads, like the three hasReaderMode overloads below, are
     * independent empty methods; none delegates to another.
     */
    @Override
    public void gotoReaderMode() {

    }

    @Override
    public void gotoReaderMode(boolean toNativeReader, String url) {

    }

    @Override
    public void gotoReaderMode(boolean toNativeReader, String url, Bundle params) {

    }

    @Override
    public void hasReaderMode() {

    }

    @Override
    public void hasReaderMode(boolean isCurPage, String url) {

    }

    @Override
    public void hasReaderMode(boolean isCurPage, String url, Bundle params) {

    }

    @Override
    public void callbackSetReaderModeBackgroundColor(int color) {

    }

    @Override
    public void readerModeInfo(String title, String coverUrl, String bookId, String novelListUrl, String source, int currentSource) {

    }

    @Override
    public void readerModeInfo(String title, String coverUrl, String bookId, String novelListUrl, String source1, String source2, int currentSource) {

    }

    @Override
    public void sendReaderModeNovelListInfo(String jsonStr, int data) {

    }
    @Override
    public void readerModeCurrentPage(int currentPage) {
    }

    @Override
    public void notifyTranslateEnable(boolean enable) {

    }

    @Override
    public void notifyTranslateResult(int result, String url, String language, int code2) {

    }

    /**
     * Neither checkAutofillAccounts nor promptAccountAutofill invokes the callback it receives.
     */
    @Override
    public void checkAutofillAccounts(String host, String url, IExtensionClient.CheckAccountsCallback result) {
    }

    @Override
    public void promptAccountAutofill(String host, String url, boolean isManualTrigger, IExtensionClient.AccountAutofillCallback details) {
    }

    @Override
    public void readerModeCurrentPageAndOffset(int currentPage, int currentOffset, int totalNum) {
    }

    @Override
    public void readerModeRetryLoad() {

    }

    @Override
    public void notifyProgressEnd() {

    }

    @Override
    public void inPageMode(int mode, String url) {

    }

    @Override
    public void clearPageMode(int mode) {

    }

    @Override
    public void hasPageMode(int mode, String url) {

    }

    @Override
    public boolean onPromptUserToSavePassword() {
        return false;
    }

    /**
     * Returns -1 for every type and url pair, whatever the arguments.
     */
    @Override
    public int requestPermissionStatus(String type, String url) {
        return -1;
    }

    @Override
    public void openLinkInNewWebView(String url, String href, String title) {

    }

    @Override
    public void onOpenInSameWebView(String urlOrAnchor) {

    }

    /**
     * clipboardReadCallback is never invoked here.
     */
    @Override
    public void onClipboardReadPermissionsShowPrompt(String host, final ClipboardReadCallback clipboardReadCallback) {
    }

    @Override
    public void notifyTextTranslateClick(String text) {

    }

    @Override
    public void onSetPageJointCurrentFrameUrl(String url) {

    }

    @Override
    public void onCloseSearchPanel() {
    }

    @Override
    public void onShowSearchPanel(String panelContatiner) {

    }

    @Override
    public void didFirstFrameOnResume() {

    }

    @Override
    public void documentAvailableInMainFrame() {

    }

    /**
     * The default result is false, matching the other boolean hooks in this class.
     */
    @Override
    public boolean onRenderProcessGone() {
        return false;
    }

    @Override
    public void onPageChanged(String url, int event, String reason, int flags) {

    }

    @Override
    public void onTtsInitialized(boolean initialized) {

    }

    @Override
    public void didFirstMessageForFrame() {

    }

    @Override
    public void didLoadInSameDocument(String path, int statusCode) {

    }

    @Override
    public void onMainFrameHeadersReceived(String url, boolean hsts) {

    }

    @Override
    public void addPictureModeImage(String url) {

    }

    @Override
    public void gotoPictureMode(String originUrlAndTitle, String currentUrl) {

    }

    @Override
    public void onPageSwapStart() {

    }

    @Override
    public void onPageSwapFinish() {

    }

    @Override
    public boolean shouldOverrideOpenInSameWebView(String urlOrAnchor) {
        return false;
    }

    @Override
    public void onReceivedQRCodeResultFromLongPress(String father) {

    }

    @Override
    public boolean onHideCustomView() {
        return false;
    }

    @Override
    public void handleWebShare(String content) {}

    @Override
    public void onBeforeUrlRequest(String url, Bitmap favicon) {

    }

    @Override
    public void onTouchEventAck(MotionEvent e, boolean consumed, boolean sync, boolean isSecondTouch) {

    }

    /**
     * Both handleWebSearch overloads return false, and neither calls the other.
     */
    @Override
    public boolean handleWebSearch(String url) {
        return false;
    }

    @Override
    public boolean handleWebSearch(int types, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, boolean hasUserGesture) {
        return false;
    }

    @Override
    public void notifyToChangeNavigationEntry(boolean add) {
    }

    @Override
    public void onRendererDidNavigate() {

    }

    @Override
    public void onRendererUnresponsive() {

    }

    @Override
    public void onFillCodeSuccessed(boolean isAutoFillCode) {
    }

    @Override
    public void onLoadPreReadPage(String startUrl) {
    }

    @Override
    public void onRestoreFromBackForwardCache(String startUrl, String page) {
    }

    @Override
    public void onReceivedResponseStatus(int statusCode, int isMainFrame) {
    }

    @Override
    public void onReceivedHeaders(String url, boolean hasUserGesture, int rendererPid, Map<String, String> headers) {

    }

    @Override
    public void onResourceSniffed(String msg) {
    }

    @Override
    public void onSearchTermResolved(String searchUrl, String searchTerm, String eventTime, boolean isRunning) {

    }

    @Override
    public void onBlockForBackendPreload(int networkType) {
    }

    @Override
    public void onSaveImageCompleted(String imageUrl, String alt, String title, String name, long size) {
    }

    @Override
    public void onSaveImageFailed(String description, String title, String name, String fileUrl) {
    }

    @Override
    public void requestSwitchTab(int index) {
    }

    @Override
    public void poorExperienceNotice(int navigationType, int isChecked, int flag) {
    }

    @Keep
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
