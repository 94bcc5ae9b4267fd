/*
 * Connects WebView chrome events and page file requests to the host Activity. Progress and title
 * changes go to the XWebView's life callback, and the dialog, console and icon hooks only log.
 * File requests from onShowFileChooser or the chooseFile methods store their callback and post a
 * chooser to the UI thread. The chooser offers a content picker plus camera capture into tempFile.
 * The Activity must pass its results to handleActivityResult, which delivers the chosen Uri to the
 * stored callbacks.
 */
package com.quararen.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.quararen.imagepicker.ImageChooseHelper;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.constans.FileConstants;
import com.quararen.ut.helper.RequestCodeCreator;

import java.io.File;
import java.lang.ref.WeakReference;

class XWebChromeClient extends WebChromeClient {
	private static final String TAG = "XWebView";
	/**
	 * Static, so every instance shares the same two request codes, generated once when the class
	 * loads.
	 */
	private static final int chooserRequestCode = RequestCodeCreator.generate();
	private static final int secondaryRequestCode = RequestCodeCreator.generate();

	/**
	 * Each holds the latest callback stored by an entry point, and handleActivityResult reads it
	 * when the chooser result arrives.
	 */
	private ValueCallback<Uri[]> filePathCallback = null;
	private ValueCallback<Uri> uriCallback = null;

	/**
	 * A weak reference keeps the client from holding the Activity alive; showChooser checks it on
	 * every use.
	 */
	private final WeakReference<Context> contextRef;
	private final File tempFile;

	public XWebChromeClient(Context context) {
		this.contextRef = new WeakReference<>(context);

		long timestamp = SystemClock.elapsedRealtime();
		// Both parts use the same elapsed time, so a value of 12345 gives "tmp_12345-12345". The
		// file is fixed for this instance and reused by every chooser launch.
		tempFile = new File(FileConstants.TEMP_DIR, "tmp_" + timestamp + "-" + timestamp);
	}

	/**
	 * Returns true for either of this class's request codes so the caller knows the result was
	 * consumed. An existing temp file wins over intent data, because it only exists after a camera
	 * capture. Intent data is used only with RESULT_OK.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (chooserRequestCode == requestCode) {
			// Nothing is waiting, but the result still belongs to this client, so it is consumed.
			if (filePathCallback == null && uriCallback == null) {
				return true;
			}

			Uri uri = null;

			if (tempFile.exists()) {
				uri = Uri.fromFile(tempFile);
			} else if (Activity.RESULT_OK == resultCode && data != null) {
				uri = data.getData();
			}

			LogUtil.tag(TAG).debug( ", [onActivityResult], file: " + (uri == null ? "null" : uri.toString()));

			if (filePathCallback != null) {
				// Passing a null array when no Uri was found tells WebView the selection was
				// cancelled.
				filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
			}

			if (uriCallback != null) {
				uriCallback.onReceiveValue(uri);
			}

			return true;
		} else if (secondaryRequestCode == requestCode) {
			return true;
		}

		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.tag(TAG).debug( "[onProgressChanged], newProgress: " + newProgress);
		// Only an XWebView carries a life callback; other WebViews are just logged.
		if (view instanceof XWebView) {
			XWebView webView = (XWebView) view;
			if (null != webView.getLifeCallback()) {
				webView.getLifeCallback().onProgressChanged(newProgress);
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		LogUtil.tag(TAG).debug("[onReceivedTitle], title: " + title);
		if (view instanceof XWebView) {
			XWebView webView = (XWebView) view;
			if (null != webView.getLifeCallback()) {
				webView.getLifeCallback().onReceivedTitle(title);
			}
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		LogUtil.tag(TAG).debug( ", [onReceivedIcon], icon: " + icon);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		LogUtil.tag(TAG).debug( ", [onReceivedTouchIconUrl], url: " + url + ", precomposed: " + precomposed);
	}

	@Override
	public void onCloseWindow(WebView window) {
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		LogUtil.tag(TAG).debug(  ", [onJsAlert], url: " + url + ", message: " + message);
		// Returning false leaves the dialog to WebView's default handling, as the confirm, prompt
		// and unload hooks below also do.
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		LogUtil.tag(TAG).debug(  ", [onJsConfirm], url: " + url + ", message: " + message);
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		LogUtil.tag(TAG).debug(  ", [onJsPrompt], url: " + url + ", message: " + message + ", defaultValue: " + defaultValue);
		return false;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		LogUtil.tag(TAG).debug(  ", [onJsBeforeUnload], url: " + url + ", message: " + message);
		return false;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		LogUtil.tag(TAG).debug(  ", [onConsoleMessage], messageLevel: " + consoleMessage.messageLevel() + ", message: " + consoleMessage.message() + ", sourceId: " + consoleMessage.sourceId() + ", lineNumber: " + consoleMessage.lineNumber());
		return false;
	}

	@Override
	public void onRequestFocus(WebView view) {
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		this.filePathCallback = filePathCallback;

		launchChooser();
		return true;
	}

	public void chooseFile(ValueCallback<Uri> uriValueCallback) {
		chooseFileWithType(uriValueCallback, "");
	}

	/**
	 * Delegates with empty type and capture strings and logs any Throwable instead of passing it
	 * to the caller.
	 */
	public void chooseFileWithType(ValueCallback uriValueCallback, String acceptType) {

		try {
			chooseFileWithTypeAndCapture(uriValueCallback, "", "");
		} catch (Throwable e) {
			LogUtil.error(e.getMessage());
		}
	}

	/**
	 * Stores the callback, then opens the same chooser that onShowFileChooser uses.
	 */
	public void chooseFileWithTypeAndCapture(ValueCallback<Uri> uriValueCallback, String acceptType, String capture) {
		this.uriCallback = uriValueCallback;

		launchChooser();
	}

	private static Intent createImageCaptureIntent(File output) {
		final Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Deleting first means the file can only exist later if the camera wrote it, which
		// handleActivityResult relies on.
		output.delete();
		// The camera app gets a FileProvider content Uri under the picker's authority, with read
		// and write grants added.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AppCache.getContext(), ImageChooseHelper.INSTANCE.fileProviderAuthority(), output));
		imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return imageCaptureIntent;
	}

	private Intent createSoundRecordIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	private static Intent createChooserIntent(Intent... initialIntents) {
		final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		// These intents appear beside the targets of EXTRA_INTENT in the chooser.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
		return chooserIntent;
	}

	private void launchChooser() {
		// Posting to the UI thread lets callers on any thread start the chooser.
		MainThreadHelper.runOnUiThread(() -> showChooser());
	}

	private void showChooser() {
		// The chooser needs a live Activity for startActivityForResult; otherwise it is not shown.
		if (contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
			return;
		}

		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		// Allows any MIME type, limited to content that can be opened as a stream.
		contentSelectionIntent.setType("*/*");

		final Intent chooserIntent = createChooserIntent(
				createImageCaptureIntent(tempFile)
		);

		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, contextRef.get().getString(R.string.chooser_title));

		((Activity) contextRef.get()).startActivityForResult(chooserIntent, chooserRequestCode);
	}
}
