/*
 * Declares the callback methods an embedder implements to hear about search terms and the search
 * panel, reader-mode and picture-mode content, navigation entries, custom views, autofill and
 * clipboard prompts, translation, renderer state and hybrid views. No method has a body, so an
 * implementation must define every one, including each overload of a shared name. Where an answer
 * is needed after the call, the callback receives one of the four nested single-method interfaces
 * and replies through it. Every member carries an ApiInfo version, and each type is marked @Keep.
 */
package com.vivo.v5.interfaces;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ApiInfo;
import com.vivo.v5.extension.ExtensionClient;

import java.util.Map;

@Keep
public interface IExtensionClient {
    /**
     * The ApiInfo version differs from method to method; only the values 0, 20000, 21101 and 22000
     * appear in this interface, and overloads sharing one name can carry different values.
     */
    @ApiInfo(version = 20000)
    void onSearchTermResolved(String searchTerm, String displayText, String searchUrl, boolean isResolved);

    @ApiInfo(version = 20000)
    void onShowSearchPanel(String text);

    @ApiInfo(version = 21101)
    void notifyToChangeNavigationEntry(boolean change);

    @ApiInfo(version = 0)
    void addPictureModeImage(String imageUrl);

    @ApiInfo(version = 0)
    void onTouchEventAck(MotionEvent motionEvent, boolean handled, boolean isScroll, boolean isFling);

    @ApiInfo(version = 0)
    void onTtsInitialized(boolean success);

    @ApiInfo(version = 0)
    void requestSwitchTab(int tabIndex);

    /**
     * The chosen values are handed back by calling onReceiveValue on the ValueCallback, not
     * through a return value, so the answer may come after this method has returned.
     */
    @ApiInfo(version = 0)
    void showFileChooser(ValueCallback<String[]> valueCallback, String acceptType, boolean capture);

    @ApiInfo(version = 0)
    void callbackSetReaderModeBackgroundColor(int color);

    /**
     * handleWebSearch is overloaded: this form adds an int type and carries version 20000, while
     * the text-only form further down carries version 0; both return a boolean.
     */
    @ApiInfo(version = 20000)
    boolean handleWebSearch(int type, String text);

    @ApiInfo(version = 0)
    void onNewNavigationEntryAdded(int index);

    @ApiInfo(version = 0)
    void onNavigationEntryIndexChangedByBackForward(int index);

    @ApiInfo(version = 0)
    void onFillCodeSuccessed(boolean success);

    @ApiInfo(version = 0)
    boolean onHideCustomView();

    @ApiInfo(version = 0)
    void onMainFrameHeadersReceived(String url, boolean isMainFrame);

    @ApiInfo(version = 20000)
    boolean shouldOverrideUrlLoading(String url, boolean isMainFrame);

    @ApiInfo(version = 0)
    void didFirstMessageForFrame();

    @ApiInfo(version = 20000)
    void notifyProgressEnd();

    @ApiInfo(version = 0)
    void readerModeRetryLoad();

    @ApiInfo(version = 0)
    void gotoPictureMode(String url, String imageUrl);

    @ApiInfo(version = 0)
    void readerModeCurrentPage(int page);

    @ApiInfo(version = 0)
    void didLoadInSameDocument(String url, int type);

    @ApiInfo(version = 21101)
    void onPageChanged(String status, int currentNavigationIndex, String urlList, int code);

    @ApiInfo(version = 0)
    AlertDialog.Builder createInnerDialogBuilder(boolean[] options);

    @ApiInfo(version = 20000)
    void onOpenInSameWebView(String url);

    @ApiInfo(version = 0)
    void displayReaderModeMenu(boolean show);

    @ApiInfo(version = 20000)
    void onCloseSearchPanel();

    @ApiInfo(version = 0)
    void readerModeCurrentPageAndOffset(int page, int offsetX, int offsetY);

    @ApiInfo(version = 0)
    void registerAutofillText(int type);

    /**
     * gotoReaderMode has three forms: no arguments here, (boolean, String) at version 20000, and
     * (boolean, String, Bundle) at version 0; all three must be implemented.
     */
    @ApiInfo(version = 0)
    void gotoReaderMode();

    /**
     * onShowCustomView has two overloads that differ only in the callback type, the nested
     * CustomViewCallback here and ExtensionClient.CustomViewCallback below, so a call passing a
     * bare null as the third argument fails to compile as ambiguous.
     */
    @ApiInfo(version = 0)
    boolean onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback);

    @ApiInfo(version = 0)
    void readerModeInfo(String title, String url, String prevUrl, String nextUrl, String catalogUrl, int type);

    @ApiInfo(version = 0)
    void documentAvailableInMainFrame();

    @ApiInfo(version = 0)
    void sendReaderModeNovelListInfo(String info, int count);

    @ApiInfo(version = 0)
    void onLoadPreReadPage(String url);

    @ApiInfo(version = 0)
    boolean onShowCustomView(View view, int requestedOrientation, ExtensionClient.CustomViewCallback customViewCallback);

    @ApiInfo(version = 20000)
    void onRendererUnresponsive();

    @ApiInfo(version = 0)
    void openLinkInNewWebView(String url, String referrer, String frameUrl);

    @ApiInfo(version = 0)
    void onReceivedQRCodeResultFromLongPress(String result);

    @ApiInfo(version = 0)
    void didFirstFrameOnResume();

    @ApiInfo(version = 20000)
    void hasPageMode(int mode, String frameUrl);

    @ApiInfo(version = 20000)
    void inPageMode(int mode, String frameUrl);

    /**
     * hasReaderMode likewise has three forms: no arguments, (isMainFrame, frameUrl) at version
     * 20000, and the same pair plus a Bundle at version 0.
     */
    @ApiInfo(version = 0)
    void hasReaderMode();

    @ApiInfo(version = 20000)
    void hasReaderMode(boolean isMainFrame, String frameUrl);

    @ApiInfo(version = 20000)
    boolean shouldOverrideOpenInSameWebView(String url);

    @ApiInfo(version = 20000)
    void onClearWebDeclaimState();

    @ApiInfo(version = 0)
    void handleWebShare(String url);

    @ApiInfo(version = 0)
    boolean onRenderProcessGone();

    @ApiInfo(version = 20000)
    void onNotifyWebDeclaimEnable(boolean enable);

    @ApiInfo(version = 20000)
    int requestPermissionStatus(String origin, String permission);

    @ApiInfo(version = 20000)
    void onTopControlsChanged(float top, float contentOffsetY);

    @ApiInfo(version = 0)
    boolean handleGotoUrl(String url);

    @ApiInfo(version = 21101)
    void onRestoreFromBackForwardCache(String url, String originalUrl);

    @ApiInfo(version = 21101)
    void onPageSwapStart();

    @ApiInfo(version = 21101)
    void onPageSwapFinish();

    @ApiInfo(version = 20000)
    void onResourceSniffed(String url);

    /**
     * This onTopControlsChanged inserts bottom between top and contentOffsetY; in the two-float
     * overload above the second float is contentOffsetY, so the second argument means different
     * things in the two forms.
     */
    @ApiInfo(version = 0)
    void onTopControlsChanged(float top, float bottom, float contentOffsetY);

    /**
     * The account details are supplied later through the AccountAutofillCallback argument, whose
     * single method takes a username and the password as bytes.
     */
    @ApiInfo(version = 20000)
    void promptAccountAutofill(String url, String userName, boolean isLogin, AccountAutofillCallback callback);

    @ApiInfo(version = 20000)
    void onBlockForBackendPreload(int failCode);

    /**
     * The hybrid-view callbacks (created, property changed, destroyed) all carry version 22000 and
     * each receives the FrameLayout of the view concerned.
     */
    @ApiInfo(version = 22000)
    void onHybridViewDestroyed(FrameLayout view);

    @ApiInfo(version = 0)
    boolean onPromptUserToSavePassword();

    @ApiInfo(version = 20000)
    void onBeforeUrlRequest(String baseUrl, Bitmap baseElementBitmap);

    @ApiInfo(version = 22000)
    void onHybridViewCreated(FrameLayout view, String url);

    @ApiInfo(version = 0)
    void onSetPageJointCurrentFrameUrl(String url);

    @ApiInfo(version = 0)
    void onReceivedResponseStatus(int statusCode, int errorCode);

    @ApiInfo(version = 0)
    boolean handleWebSearch(String text);

    /**
     * The user's decision comes back through ClipboardReadCallback.invoke, which carries the
     * origin, whether reading is allowed and whether to retain the permission.
     */
    @ApiInfo(version = 20000)
    void onClipboardReadPermissionsShowPrompt(String url, ClipboardReadCallback callback);

    /**
     * Headers arrive as a Map<String, String>, so each header name maps to a single value.
     */
    @ApiInfo(version = 20000)
    void onReceivedHeaders(String url, boolean isMainFrame, int nativeErrorCode, Map<String, String> headers);

    @ApiInfo(version = 20000)
    void gotoReaderMode(boolean uploadState, String currentFrameUrl);

    @ApiInfo(version = 20000)
    void notifyTranslateResult(int type, String originString, String destString, int errTime);

    @ApiInfo(version = 20000)
    void notifyTextTranslateClick(String text);

    @ApiInfo(version = 0)
    void gotoReaderMode(boolean isMainFrame, String frameUrl, Bundle msg);

    /**
     * This readerModeInfo overload inserts siteName before type; with six String parameters in a
     * row, the types do not catch arguments passed in the wrong order.
     */
    @ApiInfo(version = 0)
    void readerModeInfo(String title, String url, String prevUrl, String nextUrl, String catalogUrl, String siteName, int type);

    @ApiInfo(version = 0)
    void hasReaderMode(boolean isMainFrame, String frameUrl, Bundle bundle);

    @ApiInfo(version = 0)
    void onSaveImageFailed(String filePath, String imageUrl, String mimeType, String errorMessage);

    @ApiInfo(version = 20000)
    void poorExperienceNotice(int pause, int gap, int threshold);

    @ApiInfo(version = 20000)
    void notifyTranslateEnable(boolean enable);

    @ApiInfo(version = 22000)
    void onHybridViewPropertyChanged(FrameLayout view, int width, int height, float scale, String url);

    @ApiInfo(version = 0)
    void onSaveImageCompleted(String filePath, String imageUrl, String mimeType, String fileName, long size);

    @Keep
    public interface ClipboardReadCallback {
        @ApiInfo(version = 20000)
        void invoke(String origin, boolean isAllowed, boolean retainPermission);
    }

    @Keep
    public interface CheckAccountsCallback {
        @ApiInfo(version = 20000)
        void onGetAutofillAccounts(int count);
    }

    @Keep
    public interface AccountAutofillCallback {
        /**
         * The password arrives as a byte array, not as a String.
         */
        @ApiInfo(version = 20000)
        void onGetAccountDetail(String username, byte[] password);
    }

    @Keep
    public interface CustomViewCallback {
        @ApiInfo(version = 0)
        void onCustomViewHidden();
    }

    @ApiInfo(version = 21101)
    void onRendererDidNavigate();

    /**
     * The result is reported through CheckAccountsCallback.onGetAutofillAccounts as an int count.
     */
    @ApiInfo(version = 20000)
    void checkAutofillAccounts(String url, String userName, CheckAccountsCallback callback);

    @ApiInfo(version = 20000)
    void clearPageMode(int type);
}
