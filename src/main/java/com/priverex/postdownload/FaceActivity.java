/*
 * Logs the user in through a WebView on the login page under appState.webRoot, then turns the
 * captured session into a stored account. LoginWebViewClient checks each URL and, after each page
 * load, the WebView cookie string; once CookieHelper reports a login, it splits the cookies,
 * collects them into the shared cookies list and pulls out userId and sessionId. fetchUserInfo
 * then sends one profile request with those cookies, guarded by requestSent. onSuccess saves the
 * profile in Helper, persists the cookies to per-user SharedPreferences and finishes with
 * RESULT_OK, while onError shows the message and clears the guard.
 */
package com.priverex.postdownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callback.CookieHelper;
import app.callback.ResponseHandler;
import app.download.NetworkClient;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.ui.LoadingDialog;
import app.util.Helper;
import app.util.MediaDownloader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FaceActivity extends AppCompatActivity implements ResponseHandler.ResponseListener {

	SharedPreferences cookiePrefs;
	/**
	 * Filled by both login paths in LoginWebViewClient, sent by the OkHttp cookie jar, and written
	 * to preferences in onSuccess; all three share this one list.
	 */
	List<Cookie> cookies;

	Toolbar toolbar;

	MediaDownloader appState = MediaDownloader.getInstance();
	WebView webView;
	String userId;
	String sessionId;
	/**
	 * Copied from appState.apiRoot when the activity is constructed; a later change to apiRoot is
	 * not seen here.
	 */
	String apiBaseUrl = appState.apiRoot;
	LoadingDialog loadingDialog;

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and only leaves the screen when there is no
		// earlier page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.face);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loadingDialog = new LoadingDialog(FaceActivity.this);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		webView = (WebView) findViewById(R.id.webview);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

		setupWebView();

		for (int i = 0; i < toolbar.getChildCount(); i++) {
			final View v = toolbar.getChildAt(i);
			if (v instanceof TextView) {
				final TextView tv = (TextView) v;
				if (tv.getText().equals(toolbar.getTitle())) {
					tv.setTypeface(appState.typefaceLight);
					break;
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	private void setupWebView() {
		// cookies starts empty on each setup, and onSuccess persists whatever has been collected
		// here by then.
		cookies = new ArrayList<>();
		new CookieHelper(this).clearCookies(this);

		webView.setWebViewClient(new LoginWebViewClient());
		// From KitKat on the WebView draws in a hardware layer, otherwise in a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		Configuration configuration = getResources().getConfiguration();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Text zoom follows the system font scale; for example, a fontScale of 1.5 gives
			// setTextZoom(150).
			settings.setTextZoom((int) (100 * configuration.fontScale));
		}
		getSupportActionBar().setTitle("Login with Instagram");
		webView.loadUrl(appState.webRoot + "accounts/login/");

		// A scale of 0 leaves the initial zoom to the WebView's default.
		webView.setInitialScale(0);
		webView.requestFocus();
		webView.requestFocusFromTouch();
	}

	private class LoginWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Both branches forward the request URL to handleUrl.
				return handleUrl(webView, request.getUrl().toString());
			}
			return handleUrl(webView, request.getUrl().toString());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleUrl(view, url);
		}

		/**
		 * Returning true in every case means the WebView never follows a link on its own; any page
		 * change happens through the explicit view.loadUrl calls here. The Instagram app's store
		 * link is swallowed without loading anything, and the Facebook OAuth dialog is redirected
		 * back to the login page.
		 */
		private boolean handleUrl(WebView view, String url) {
			if (!url.contains("play.google.com/store/apps/details?id=com.instagram.android")) {
				if (url.contains("https://m.facebook.com/v2.2/dialog/oauth?channel")) {
					view.loadUrl(appState.webRoot + "accounts/login/");
					return true;
				}
				view.loadUrl(url);
				final CookieHelper cookieHelper = new CookieHelper(FaceActivity.this);
				// Only a URL that CookieHelper treats as logged in is parsed: loading is stopped
				// and the URL text is split on ";" as if it were a cookie header.
				if (cookieHelper.isLoggedIn(url)) {
					view.stopLoading();
					String[] separatedCookies = url.split(";");
					for (String separatedCookie : separatedCookies) {
						try {
							// A piece that fails to parse is printed and skipped, but the id and
							// session checks below still run on it.
							final Cookie cookie = Cookie.parse(HttpUrl.get(new URL(apiBaseUrl)).resolve("/"), separatedCookie);
							if (!cookies.contains("csrftoken")) {
								cookies.add(cookie);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (separatedCookie.contains("ds_user_id=")) {
							// For example, the piece " ds_user_id=123" becomes " 123" and then
							// "123" once the spaces are removed.
							userId = separatedCookie.replace("ds_user_id=", "");
							userId = userId.replace(" ", "");
						}

						// Any piece containing "sessionid" is taken; only the "sessionid=" prefix
						// and the spaces are stripped from it.
						if (separatedCookie.contains("sessionid")) {
							sessionId = separatedCookie.replace("sessionid=", "");
							sessionId = sessionId.replace(" ", "");
						}
					}
					System.out.println("WWWWW aCall : 1");
					fetchUserInfo();
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			final CookieHelper cookieHelper = new CookieHelper(FaceActivity.this);
			// The signup-code page and the bare login page are skipped; on other pages the login
			// is read from the WebView's cookie store for that URL.
			if (!url.contains(appState.webRoot + "accounts/signup/?code=") && !url.equals(appState.webRoot + "accounts/login/")) {
				final String cookiesString = CookieManager.getInstance().getCookie(url);
				// All three conditions must hold, so a cookie string without ds_user_id= never
				// starts the request, even if other cookies are present.
				if (!TextUtils.isEmpty(cookiesString) && cookiesString.contains("ds_user_id=") && cookieHelper.isLoggedIn(cookiesString)) {
					final String[] separatedCookies = cookiesString.split(";");
					for (final String separatedCookie : separatedCookies) {
						try {
							final Cookie cookie = Cookie.parse(HttpUrl.get(new URL(apiBaseUrl)).resolve("/"), separatedCookie);
							if (!cookies.contains("csrftoken")) {
								cookies.add(cookie);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (separatedCookie.contains("ds_user_id=")) {
							userId = separatedCookie.replace("ds_user_id=", "");
							userId = userId.replace(" ", "");
						}

						if (separatedCookie.contains("sessionid")) {
							sessionId = separatedCookie.replace("sessionid=", "");
							sessionId = sessionId.replace(" ", "");
						}
					}
					System.out.println("WWWWW aCall : 2");
					// This path and handleUrl can both reach fetchUserInfo; requestSent keeps this
					// to one request until onError resets it.
					fetchUserInfo();
				}
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Set when the profile request is sent and cleared only by onError.
	 */
	boolean requestSent = false;

	// Stores the session cookie and requests the logged-in user's profile once
	void fetchUserInfo() {
		System.out.println("WWWWW aCall");
		if (!requestSent) {
			// Built from whatever userId and sessionId the most recently parsed cookie string set.
			Helper.setCookie("ds_user_id="+userId+"; sessionid="+sessionId+";");
			System.out.println("WWWWW aCall 1");
			final String userInfoUrl = apiBaseUrl + "users/" + userId + "/info/";
			// Set before the request goes out, so a second page that finishes while it is in
			// flight does not send another.
			requestSent = true;
			loadingDialog.show();
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// Before it proceeds, each outgoing request is replaced by the one
			// NetworkClient.addHeaders builds from the chain.
			builder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					NetworkClient networkClient = new NetworkClient();
					Request request = networkClient.addHeaders(chain);
					return chain.proceed(request);
				}
			});
			// Every request gets the shared cookies list regardless of URL, and response cookies
			// are dropped, so only cookies captured from the WebView are sent.
			builder.cookieJar(new CookieJar() {
				@Override
				public List<Cookie> loadForRequest(HttpUrl url) {
					return cookies;
				}

				@Override
				public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				}
			});
			OkHttpClient client = builder.build();
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(userInfoUrl);
			// Sent asynchronously, with this activity as the ResponseHandler listener and request
			// code 1; the callbacks below switch to the UI thread themselves.
			client.newCall(requestBuilder.build()).enqueue(new ResponseHandler(this, 1));
		}
	}

	@Override
	public void onSuccess(String response, int requestCode) {
		FaceActivity.this.runOnUiThread(() -> {
			loadingDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A "fail" status shows the server message and leaves requestSent true, so later
				// pages do not send the request again.
				if (jsonObject.getString("status").equals("fail")) {
					Toast.makeText(FaceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					Helper.setFullName(jsonObject.getJSONObject("user").getString("full_name"));
					Helper.setProfilePicUrl(jsonObject.getJSONObject("user").getString("profile_pic_url"));
					Helper.setUserId(jsonObject.getJSONObject("user").getString("pk"));
					Helper.setLoggedIn(true);
					Helper.setUserName(jsonObject.getJSONObject("user").getString("username"));

					// A ds_user cookie holding the username is added before saving, so the stored
					// set includes it.
					String userNameCookie = ("ds_user="+Helper.getUserName()+"; path=/");
					final Cookie cookie = Cookie.parse(HttpUrl.get(new URL(apiBaseUrl)).resolve("/"), userNameCookie);
					cookies.add(cookie);
					// There is one preferences file per account: a username of " Some_User" is
					// lowercased and trimmed to give COOKIE_PREF_some_user.
					cookiePrefs = getSharedPreferences(("COOKIE_PREF_"+Helper.getUserName().toLowerCase(Locale.getDefault()).trim()), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = cookiePrefs.edit();
					if (cookies.size() > 0) {
						for (int i=0; i<cookies.size(); i++) {
							// Each cookie is stored under its index as the key ("0", "1", ...),
							// and cookie_count records how many there are, which is what a reader
							// needs to load them back.
							editor.putString(String.valueOf(i), cookies.get(i).toString());
						}
					}
					editor.putInt("cookie_count", cookies.size());
					// commit() writes synchronously, so the cookies are stored before RESULT_OK is
					// set and the screen closes.
					editor.commit();
					setResult(RESULT_OK);
					finish();
				}
			} catch (Exception e) {
				// If a JSON field is missing or a cookie fails to parse, the screen stays open
				// with the dialog already dismissed.
				e.printStackTrace();
			}

		});
	}

	@Override
	public void onError(String message) {
		// Lets the next finished page send the request again.
		FaceActivity.this.runOnUiThread(() -> {
			loadingDialog.dismiss();
			requestSent = false;
			Toast.makeText(FaceActivity.this, message, Toast.LENGTH_SHORT).show();
		});
	}
}
