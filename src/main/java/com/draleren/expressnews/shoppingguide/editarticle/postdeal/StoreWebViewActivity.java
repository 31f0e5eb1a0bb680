/*
 * Runs an in-app browser for choosing a store or product page as goods data; the int extra
 * actionFrom (0 to 3) picks the history cache file, the button labels and what done does. Typing
 * in the address field queries the store search API and fills the suggestion list, while an empty
 * field shows JSON history kept in the cache file. WebView callbacks keep currentUrl, shareUrl,
 * pageTitle and an error-page state in shared fields. On done the code returns the link, looks the
 * URL up as a SKU, or collects page images through the "imagelist" JavaScript bridge, screenshots
 * the page and starts the goods editor.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.search.adapter.SearchKeyRecyclerAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.renvatec.api.search.BeanSearch;
import com.renvatec.api.search.SearchApi;
import com.renvatec.api.sku.SkuDataBean;
import com.renvatec.api.sku.SkuRemoteApi;
import com.renvatec.model.guide.GuideGoods;
import com.renvatec.model.guide.ImageInfo;

import ssl.SslErrorDialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import storage.FileStore;
import com.draleren.expressnews.photo.BaseCapture;

import app.shell.ActivityStack;

import webmenu.SharePopup;
import webmenu.MenuAdapter;

import app.deeplink.DeepLinkRouter;
import wechat.WechatShareHelper;

import tag.TagItem;

import feed.Scheme;
import feed.SearchKeyword;

import share.WeiboShare;

import app.media.ImageSaver;

import app.disclosure.DisclosureApi;

import app.deal.model.SingleProductDetail;

import store.AffiliateModel;
import log.Logger;
import com.draleren.expressnews.utils.AppExecutors;

import appcheck.AppInstallChecker;

import listener.OnDmItemClickListener;

import qqshare.ShareApi;

import uk.co.com.belvonor.android.R;

/**
 * Receives onShareItemClick from the SharePopup, onDmItemClick for rows of the suggestion list and
 * onHistoryDelete from its adapter; onClick and onItemClick reach it through
 * setOnClickListener(this) and setOnItemClickListener(this) in initView.
 */
public class StoreWebViewActivity extends PribeNexBaseActivity implements
		SharePopup.Listener, OnDmItemClickListener, SearchKeyRecyclerAdapter.OnHistoryDeleteListener {

	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private EditText searchEdit;
	private ImageView backButton;
	private LinearLayout searchInputLayout;
	private EditTextWithDeleteButton searchInputWrapper;
	private TextView doneButton;
	private DmWebView webView;
	private RelativeLayout tagViewLayout;
	private TagCloudLinkView tagCloudView;
	private TextView moreTagButton;
	private RelativeLayout tagViewTitle;
	private ProgressBar progressBar;
	private GridView menuGrid;
	private SharePopup menuAdapterHelper;
	private LinearLayout webViewCover;
	/**
	 * Intent string passed on unchanged to the next screen when it is not empty.
	 */
	private String originalImages;
	/**
	 * History cache file; onCreate replaces it per actionFrom, and any value other than 1 or 3
	 * keeps this article file.
	 */
	private String cacheFileName = FileStore.ARTICLE_CACHE_DIR + "dl_edie_article_goods_file";

	/**
	 * Last progress value from the WebChromeClient, 0 to 100; shouldOverrideUrlLoading checks it
	 * for 100.
	 */
	int loadProgress;
	boolean recordShareUrlOnLoad = false;

	/**
	 * Handler message ids, numbered 1 to 6 by chaining; handleUiMessage switches on them.
	 */
	private static final int MSG_PAGE_PARSED = 1;

	private static final int MSG_SEARCH_URL = MSG_PAGE_PARSED + 1;

	private static final int MSG_TAGS_READY = MSG_SEARCH_URL + 1;

	private static final int MSG_STORES_LOADED = MSG_TAGS_READY + 1;

	private static final int MSG_STORES_FETCHED = MSG_STORES_LOADED + 1;

	private static final int MSG_REQUEST_FAILED = MSG_STORES_FETCHED + 1;

	/**
	 * URL the page was opened with or last typed; showLoadError puts it back into the address
	 * field.
	 */
	private String initialUrl = "";
	private String currentUrl = "";
	private String pageTitle = "";
	/**
	 * Copied to the clipboard, opened externally or sent as text from the share popup, and
	 * returned as disclosure.link when actionFrom is 3.
	 */
	private String shareUrl = "";//分享链接

	private final ArrayList< ImageInfo > imageUrlList = new ArrayList<>();

	/**
	 * Host names handed to the next screen; rebuilt from the tapped tag, suggestion or typed entry
	 * each time a page is picked.
	 */
	private ArrayList<String> imageloaderHostnames = new ArrayList<>();

	/**
	 * 0 and 2 use the article cache and the SKU lookup; 1 and 3 fetch hot stores, show the tag
	 * cloud and cap history at 10; 3 also makes done return the link. Read from the intent in
	 * onCreate.
	 */
	private int actionFrom = 0;

	private LinearLayoutManager layoutManager;
	private SearchKeyRecyclerAdapter searchKeyAdapter;
	
	/**
	 * Passed through to the next screen unchanged.
	 */
	private ArrayList<String> choseImgUrls = new ArrayList<String>();
	/**
	 * Backing list of the suggestion adapter: either store search results, or a title row followed
	 * by history entries, so its indexes mean different things in the two modes.
	 */
	private final ArrayList<SearchKeyword> historyKeywords = new ArrayList<SearchKeyword>();
	/**
	 * Ids already put into historyKeywords during one rebuild, used to drop repeated search
	 * results.
	 */
	private final ArrayList<String> seenKeywordIds = new ArrayList<>();
	private final List<SearchKeyword> tagKeywords = new ArrayList<SearchKeyword>();
	/**
	 * Stores from the last URL search, whose requests carry a null tag.
	 */
	private final ArrayList<AffiliateModel> searchedStores = new ArrayList<AffiliateModel>();
	/**
	 * In-memory copy of the JSON history file; index 0 is the newest entry.
	 */
	private final List<SearchKeyword> historyList = new ArrayList<SearchKeyword>();
	/**
	 * Hot stores fetched with the "stores" tag; the source of the tag cloud.
	 */
	private final ArrayList<AffiliateModel> allStores = new ArrayList<AffiliateModel>();
	/**
	 * Field text saved by the clear button so that cancelling search mode can put it back.
	 */
	private String searchBackup = "";
	/**
	 * Stores currently drawn in the tag cloud; showTagCloud(false) copies allStores into it.
	 */
	private final List<AffiliateModel> displayStores = new ArrayList<>();

	/**
	 * Goods object from the intent, created on demand before the editor is started.
	 */
	private GuideGoods articleProduct;

	/**
	 * Comma-separated entries from AppPrefs; a URL containing any non-empty entry is refused
	 * instead of loaded.
	 */
	private final ArrayList<String> blockedKeywords = new ArrayList<>();

	/**
	 * Up to 40 distinct image URLs reported by the page script.
	 */
	private final List<String> pageImageUrls = new ArrayList<>();

	/**
	 * Volatile because the bridge method runs on a WebView background thread; set before the
	 * script is injected so only one getImages call is accepted per collection.
	 */
	private volatile boolean awaitingPageImages = false;

    /**
     * Handles the more-tags, done and back buttons. Done has three meanings: with actionFrom 3 it
     * returns shareUrl at once; in search mode it acts as cancel; otherwise 0 and 2 look the page
     * up as a SKU and other values go straight to image collection.
     */
    @Override
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.store_tag_more) {
			if (tagCloudView != null){
				isShowAllStore = true;
				moreTagButton.setVisibility(View.GONE);
				// -1 lifts the three-line limit set in initView so every tag is drawn.
				tagCloudView.setInitMaxLines(-1);
				tagCloudView.drawTags();
			}
		} else if (id == R.id.store_done) {
			if (actionFrom == 3) {
				Intent intent = new Intent();
				intent.putExtra("disclosure.link", shareUrl);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			doneClicked = true;
			if (!isSearchMode) {
				if (actionFrom == 0 || actionFrom == 2) {
					loadSkuInfo();
				} else {
					handler.sendEmptyMessage(MSG_PAGE_PARSED);
				}
			} else {
				// Cancel: leave search mode and, if the field was emptied by the clear button,
				// restore the saved text.
				hideKeyboard();
				setSearchMode(false);
				if (!TextUtils.isEmpty(searchBackup)
						&& TextUtils.isEmpty(searchEdit.getText().toString())) {
					searchEdit.setText(searchBackup);
				}
			}
		} else if (id == R.id.back_btn){
			finish();
		}
    }

	/**
	 * Set from the intent or the more button; keeps the tag cloud unlimited and the more button
	 * hidden.
	 */
	boolean isShowAllStore = false;
	boolean isSearchMode = false;
	boolean doneClicked = false;
	/**
	 * URL last loaded through searchUrl; edits start a store search only once this is set and the
	 * field differs from it.
	 */
	String lastSearchText = "";

	/**
	 * Returns false so the touch still scrolls the list after the keyboard is hidden.
	 */
	private boolean onRecyclerTouch(View v, MotionEvent event) {
		hideKeyboard();
		return false;
	}

	/**
	 * Saving the text before clearing lets the done button, acting as cancel, restore it.
	 */
	private void onClearTextClick(View v) {
		searchBackup = searchEdit.getText().toString();
		searchEdit.setText("");
		searchInputWrapper.requestFocus();
		toggleKeyboard(1);
		setSearchMode(true);
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
		String query = searchEdit.getText().toString();
		currentUrl = query;
		shareUrl = query;
		if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
			currentUrl = "http://" + currentUrl;
			shareUrl = currentUrl;
			initialUrl = currentUrl;
		}
		if (!TextUtils.isEmpty(currentUrl)) {
			SearchKeyword keyword = new SearchKeyword();
			keyword.setId(currentUrl);
			keyword.setStr(currentUrl);
			keyword.setUrl(currentUrl);
			keyword.setDomain(currentUrl);
			addHistory(keyword, keyword.getId(), false);
			if (historyKeywords.size() > 0) {
				if (imageloaderHostnames != null) {
					imageloaderHostnames.clear();
				} else {
					imageloaderHostnames = new ArrayList<>();
				}
				// Collects the domain of every row now shown in the suggestion list onto the new
				// entry.
				for (SearchKeyword item : historyKeywords) {
					imageloaderHostnames.add(item.getDomain());
				}
				keyword.setImageloaderHostnames(imageloaderHostnames);
			}
			handler.sendEmptyMessage(MSG_TAGS_READY);
		}
		return false;
	}

	/**
	 * Entering the field switches to search mode; the clear button shows only while focused and
	 * non-empty.
	 */
	private void onSearchFocusChanged(View clearBtn, View v, boolean hasFocus) {
		if (hasFocus) {
			setSearchMode(true);
		}
		searchEdit.setGravity(hasFocus ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
		clearBtn.setVisibility(hasFocus && searchEdit.getText().toString().length() > 0
				? View.VISIBLE : View.GONE);
	}

	/**
	 * Wires views, listeners and the WebView, and ends by loading currentUrl through
	 * initWebSettings, so currentUrl must already hold the start address. History is read before
	 * the list adapter is attached, and failures there are only printed.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		RecyclerView searchList = (RecyclerView) findViewById(R.id.ptr_recyclerview);
		try {
		    loadHistory();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		searchList.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		searchList.setLayoutManager(layoutManager);
		searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

		});
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		// The adapter shows historyKeywords directly, so each later change to that list needs
		// refresh() to be seen.
		searchKeyAdapter = new SearchKeyRecyclerAdapter(this, historyKeywords, 6);
		searchKeyAdapter.setup();
		searchKeyAdapter.setLoadMoreEnabled(false);
		searchKeyAdapter.setOnHistoryDeleteListener(this);
		searchKeyAdapter.setOnDmItemClickListener(this);
		searchList.setAdapter(searchKeyAdapter);
		doneButton = (TextView) findViewById(R.id.store_done);
		doneButton.setEnabled(false);
		doneButton.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		backButton = (ImageView) findViewById(R.id.back_btn);
		searchInputLayout = (LinearLayout) findViewById(R.id.search_input_layout);
		searchInputLayout.setOnClickListener(this);
		searchInputWrapper = (EditTextWithDeleteButton) findViewById(R.id.search_input);
		searchEdit = searchInputWrapper.getEditText();
		searchEdit.setHint(
				AppPrefs.isChinaNewsEnabled(this) ? "输入网站名称或地址" : "Enter a website name or address");
		// The plain hint set above is replaced by this copy, whose span draws the hint at 12 dip
		// while typed text stays 14 sp.
		String hint = AppPrefs.isChinaNewsEnabled(this) ? "输入网站名称或地址" : "Enter a website name or address";
		SpannableString ss = new SpannableString(hint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchEdit.setHint(new SpannedString(ss));
		searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);

		View clearTextButton = searchInputWrapper.getClearTextButton();
		clearTextButton.setOnClickListener(v -> onClearTextClick(v));
		searchEdit.setOnEditorActionListener((v, actionId, event)
				-> onEditorAction(v, actionId, event));
		// Moves the cursor to the end of a preloaded URL.
		if (!TextUtils.isEmpty(currentUrl)) {
			searchEdit.setText(currentUrl);
			Editable spannable = searchEdit.getText();
			Selection.setSelection(spannable, spannable.length());
		}
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs for programmatic setText too, so currentUrl follows every change of the field,
			// including those made by the WebView callbacks; a non-empty field may start a store
			// search and an empty one shows history.
			@Override
			public void afterTextChanged(Editable editable) {
				currentUrl = editable.toString();
				if (editable.length() > 0) {
					onSearchTextChanged();
				} else {
					showHistory();
				}
			}
		});
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.load_bar);
		webView = (DmWebView) findViewById(R.id.webview);
		webView.setDrawingCacheEnabled(true);
		webView.requestFocusFromTouch();

		WebSettings webViewSetting = webView.getSettings();
	    // JavaScript must stay on for collectPageImages, and the bridge name "imagelist" must
	    // match window.imagelist in that script.
	    webViewSetting.setJavaScriptEnabled(true);
	    webViewSetting.setAllowFileAccess(true);
		webViewSetting.setBuiltInZoomControls(false);
		webViewSetting.setAllowFileAccessFromFileURLs(false);
		webViewSetting.setAllowUniversalAccessFromFileURLs(false);
		webViewSetting.setMixedContentMode(0);
		webView.addJavascriptInterface(new ImageListBridge(StoreWebViewActivity.this), "imagelist");

		RelativeLayout webViewLayout = (RelativeLayout) findViewById(R.id.web_layout);
		webViewCover = (LinearLayout) findViewById(R.id.webview_cover);
		menuAdapterHelper = new SharePopup(this, this);
		menuGrid = (GridView) findViewById(R.id.buttom_menu_layout);
		menuGrid.setOnItemClickListener(this);
		// Bottom menu grid; onItemClick maps its positions 0 to 3 to back, forward, reload and the
		// share popup.
		menuGrid.setAdapter(new MenuAdapter(this, 0, webView));

		webView.setWebViewClient(new WebViewClient() {

			// Copies a real page title into pageTitle and into loadErrorText unless the error page
			// is already shown ("error_done"). For an error page, a title equal to lastErrorText
			// is only marked done, while any other error draws the error page. A non-error page
			// whose URL starts with the prefix below is replaced by a fixed home page with
			// navigation re-enabled.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if(!"data:text/html;charset=utf-8;base64,".equals(view.getTitle())) {
					pageTitle = view.getTitle();
					if(!"error_done".equals(loadErrorText)){
						loadErrorText = pageTitle;
					}
				}
				if(isErrorPage()){
					if(lastErrorText.equals(loadErrorText)) {//点击返回或者重新加载
						loadErrorText = "error_done";
					} else {
						showLoadError();
					}
				} else {
					if(url.startsWith("openapp.jdmobile")) {
						canNavigate = true;
						loadErrorText = "";
						webView.loadUrl("https://www.jd.com");
						try {
							searchEdit.clearFocus();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			// Any new navigation leaves search mode so the cover over the page is removed.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				setSearchMode(false);
			}

			// The dialog, which receives the handler, is shown only while the activity is alive.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (!(isFinishing() || destroyed)) {
					new SslErrorDialogHelper(view, handler, error).show();
				}
			}

			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("shopapp://")) {
					Scheme scheme = new Scheme();
					scheme.scheme = url;
					DeepLinkRouter.routeRequest(StoreWebViewActivity.this, scheme);
					return true;
				}
				if(!url.startsWith("http")) {
					return true;
				}
				shareUrl =  currentUrl = url;
				if(!searchEdit.getText().toString().equals(currentUrl)) {
					searchEdit.setText(currentUrl);
				}

				if(recordShareUrlOnLoad && loadProgress == 100) {
					recordShareUrlOnLoad = false;
					shareUrl = url;
				}
				getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
		        return super.shouldOverrideUrlLoading(view, url);
		    }

			// Records the error description on API 23 and up unless the error page is already
			// showing; if it classifies as an error, the sentinel is set first, which stops later
			// title updates from overwriting loadErrorText, and the error page is drawn.
			@Override
		    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		        super.onReceivedError(view, request, error);
		        if(!"error_done".equals(loadErrorText) && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
		            loadErrorText = "" + error.getDescription();
                }
		        if(isErrorPage()) {
		        	loadErrorText = "error_done";
					showLoadError();
				}
		    }

			// Callback for older API levels with the same logic, plus a log line.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			    if(!"error_done".equals(loadErrorText)) {
                    loadErrorText = description;
                }
				if(isErrorPage()) {
					loadErrorText = "error_done";
					showLoadError();
				}
				Logger.log(StoreWebViewActivity.class.getSimpleName() + "加载失败");
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			// At 100 the bars hide and done is enabled unless the page is an error page; during a
			// load done is disabled. At 0 the current title decides whether navigation is allowed,
			// and since canNavigate also gates setDoneEnabled an error page keeps done off.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				loadProgress = newProgress;
				if (newProgress == 100) {
					loadingBar.hide();
					progressBar.setProgress(0);
					progressBar.setVisibility(View.GONE);

					setDoneEnabled(!isErrorPage());
					// The menu adapter is rebuilt after each finished load.
					menuGrid.setAdapter(new MenuAdapter(
							StoreWebViewActivity.this, 0, webView));
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
					if(newProgress == 0){
						loadErrorText = view.getTitle();
						if(isErrorPage()) {
							canNavigate = false;
						} else {
							canNavigate = true;
							loadErrorText = "";
						}
					}
					setDoneEnabled(false);
				}
				super.onProgressChanged(view, newProgress);
			}

			// Each title other than the data-URI prefix also updates currentUrl, shareUrl and the
			// field from webView.getUrl().
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(!"data:text/html;charset=utf-8;base64,".equals(view.getTitle())) {
					shareUrl = currentUrl = webView.getUrl();
					searchEdit.setText(currentUrl);
					pageTitle = view.getTitle();
					if(!"error_done".equals(loadErrorText)){
						loadErrorText = view.getTitle();
					}
				}
			}

		});
		
		initWebSettings();
		
		tagViewLayout = (RelativeLayout) findViewById(R.id.store_tagview_layout);
		tagViewTitle = (RelativeLayout) findViewById(R.id.store_tagview_title);
		moreTagButton = (TextView) findViewById(R.id.store_tag_more);
		moreTagButton.setOnClickListener(this);
		tagCloudView = (TagCloudLinkView) findViewById(R.id.store_tagview);
		tagCloudView.setShowFirstPadding(false);
		// Collapsed to three lines unless the intent asked for all stores.
		if(!isShowAllStore) {
			tagCloudView.setInitMaxLines(3);
		}

		searchEdit.setOnFocusChangeListener((v, hasFocus) ->
				onSearchFocusChanged(clearTextButton, v, hasFocus));
	}

	/**
	 * Cleared on error pages; blocks back, forward, reload, the back key and the done button.
	 */
	boolean canNavigate = true;
	/**
	 * Last page title or error description, or the sentinel "error_done" once the error page is
	 * shown; onResume resets it to empty.
	 */
	String loadErrorText = "";
	/**
	 * loadErrorText at the time the error page was drawn; a later page finishing with this same
	 * text is not treated as a new error.
	 */
	String lastErrorText = "";
	/**
	 * Also clears focus, which through the focus listener recenters the field text.
	 */
	protected void hideKeyboard() {
		KeyboardUtils.hideKeyboard(this);
		searchEdit.clearFocus();
	}

	private void toggleKeyboard(int show) {
		if (show > 0) {
			KeyboardUtils.showKeyboard(this);
		} else {
			hideKeyboard();
		}
	}

	/**
	 * lastSearchText is set before setText so the text watcher sees no change and does not start a
	 * store search. The WebView loads currentUrl, which the watcher has just set to the same text;
	 * callers pass currentUrl. Empty input is ignored.
	 */
	private void searchUrl(String url) {
		if(!TextUtils.isEmpty(url)){
			canNavigate = true;
			lastSearchText = url;
			searchEdit.setText(url);
			Editable spannable = searchEdit.getText();
			Selection.setSelection(spannable, spannable.length());
			hideKeyboard();
			setSearchMode(false);
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initData() {
	}

	/**
	 * Shows the progress dialog, arms the bridge and injects a script. The script takes each img
	 * src, or data-src, prefixes paths not starting with http by the page origin, loads them and
	 * keeps those wider and taller than 90 px; once every image has loaded or failed it calls
	 * window.imagelist.getImages with the kept URLs, or at once with an empty array when the page
	 * has no images. The bridge closes the dialog.
	 */
	private void collectPageImages() {
		pageImageUrls.clear();

		showProgressDialog();
		awaitingPageImages = true;
		webView.loadUrl("javascript:(function getImgs(){var imgs = document.getElementsByTagName(\"img\"); console.log('all imgs get imgs' + imgs);\n" +
                "var imgUrls = [], tmpImgUrls = [], tmpUrl, count = 0, urlPrefix = location.protocol + '://' + location.host + '/';\n" +
                "var MIN_IMG_WIDTH = 90, MIN_IMG_HEIGHT = 90;\n" +
                "console.log('all imgs get imgUrls' + imgUrls);\n" +
                "function imgSel(src, callback){\n" +
                "   console.log('all imgs get imgSel' + src);\n" +
                "   var img = new Image();\n" +
                "   img.src = src;\n" +
                "   console.log('all imgs get img.src' + src);\n" +
                "   img.onload = function () {\n" +
                "     setTimeout(function() {\n" +
                "         callback && callback({\n" +
                "             width: img.width,\n" +
                "             height: img.height\n" +
                "         });\n" +
                "     }, 0);\n" +
                "   };\n" +
                "   img.onerror = function () {\n" +
                "     setTimeout(function() {\n" +
                "         console.log('all imgs get error');\n" +
                "         callback && callback();\n" +
                "     }, 0);\n" +
                "   }\n" +
                "}\n" +
                "for(var i = 0; i < imgs.length; i++){\n" +
                "    console.log('all imgs get for' + imgs);\n" +
                "    tmpUrl = imgs[i].src || imgs[i].getAttribute('data-src');\n" +
                "    if(tmpUrl && tmpUrl.indexOf('http') != 0) {\n" +
                "          console.log('all imgs get tmpUrl' + tmpUrl);\n" +
                "          tmpUrl = urlPrefix + tmpUrl;\n" +
                "    }\n" +
                "    tmpUrl && tmpImgUrls.push(tmpUrl);\n" +
				"    console.log('all imgs get tmpUrl' + tmpUrl);\n"+
                "}\n"+
				" if(!tmpImgUrls || !tmpImgUrls.length) { window.imagelist.getImages(tmpImgUrls);}\n" +
				"tmpImgUrls.forEach(function (url, index) {\n" +
                "    console.log('all imgs get forEach' + url);\n" +
				"    imgSel(url, function (data) {\n" +
                "          count++;\n" +
                "          if(data && data.width > MIN_IMG_WIDTH && data.height > MIN_IMG_HEIGHT) {\n" +
                "                 imgUrls.push({url: url, width: data.width, height: data.height});\n" +
                "          }\n" +
                "          if(count == tmpImgUrls.length) {\n" +
                "                 console.log('all imgs get done');\n" +
				"                 window.imagelist.getImages(imgUrls.map(function (item) { return item.url; })); " +
                "          }\n" +
				"      })\n" +
				"});\n" +
				"})()");
	}

	/**
	 * Marks each item as a history entry in place and returns them in a new list; null or empty
	 * input gives an empty list.
	 */
	private ArrayList<SearchKeyword> toHistoryList(List<SearchKeyword> list, boolean isHistory) {
		ArrayList<SearchKeyword> imgList = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (SearchKeyword item : list) {
				item.setHistorylist(isHistory);
				imgList.add(item);
			}
		}
		return imgList;
	}

	/**
	 * 是否是首页
	 */
	private  boolean isHomePage() {
		Uri myUri = Uri.parse(currentUrl);
		String scheme = myUri.getScheme();
		String host = myUri.getHost();
		if(currentUrl.equals(scheme + "://" + host + "/")) {
			return true;
		}
		return false;
	}

	/**
	 * Created on first use and disposed in onDestroy.
	 */
	private SkuRemoteApi skuApi;
	/**
	 * The dialog cannot be cancelled while the lookup runs; the "sp_info" tag routes both
	 * onResponse and onError to onSkuInfoLoaded.
	 */
	private void loadSkuInfo() {
		if (skuApi == null) {
			skuApi = new SkuRemoteApi();
		}
		setProgressCancelable(false);
		showProgressDialog();
		skuApi.queryByUrl(currentUrl, this, "sp_info");
	}

	/**
	 * A successful response with data goes to addStoreToArticle; a null, failed or empty response
	 * falls back to image collection through MSG_PAGE_PARSED.
	 */
	private void onSkuInfoLoaded(SkuDataBean skuInfoResponse) {
		if (skuInfoResponse != null && skuInfoResponse.isSuccess() && skuInfoResponse.getData() != null) {
			dismissProgressDialog();
			SingleProductDetail sp = skuInfoResponse.getData();
			addStoreToArticle(sp);
		} else {
			handler.sendEmptyMessage(MSG_PAGE_PARSED);
		}
	}

	/**
	 * Refuses a product whose spId is already in the spIds extra, and clears the price for
	 * actionFrom 2. All incoming extras are forwarded to the editor, and a RESULT_OK from it
	 * (request 21281) closes this screen with the same result.
	 */
	private void addStoreToArticle(@NonNull SingleProductDetail sp) {
		ArrayList<String> spIds = getIntent().getStringArrayListExtra("spIds");
		if (spIds != null && spIds.contains(sp.spId)) {
			ToastUtils.show(getString(R.string.sp_already_added));
			return;
		}

		GuideGoods guideGoods = GuideGoods.fromSp(sp, actionFrom == 2);
		if (actionFrom == 2) {
			guideGoods.setPrice(null);
		}

		Intent intent = EditGoodActivity.createIntent(this, guideGoods,
				getIntent().getExtras());
		startActivityForResult(intent, 21281);
	}

	private void stripAmazonPrefix(GuideGoods goods) {
		if (goods == null) return;
		String title = goods.getTitle();
		if (TextUtils.isEmpty(title)) return;
		// Removes a leading store domain, matched letter by letter in either case with any
		// character in place of the dot, when it is followed by ":" or " | ".
		goods.setTitle(title.replaceAll("^[Aa][Mm][Aa][Zz][Oo][Nn].[Cc][Oo][Mm](:|( \\| ))", ""));
	}

	/**
	 * Falls back to the WebView title, or to the app name when the WebView is null.
	 */
	private String getPageTitle() {
		return (pageTitle == null || TextUtils.isEmpty(pageTitle))
				? (webView != null ? webView.getTitle() : getResources().getString(R.string.app_name_CN))
				: pageTitle;
	}

	/**
	 * True when loadErrorText is set, is not one of the two timeout codes, and equals one of the
	 * fixed error titles or the data-URI prefix, or contains "error" or "Error" after its first
	 * character. The index test makes "Error 404" give false while "Page error" gives true, and
	 * the sentinel "error_done" also gives false.
	 */
	private boolean isErrorPage() {
		String javascriptDataUri = "data:text/html;charset=utf-8;base64,";
		if(!TextUtils.isEmpty(loadErrorText) && !"net::ERR_TIMED_OUT".equals(loadErrorText)
				&&!"net::ERR_CONNECTION_TIMED_OUT".equals(loadErrorText)
				&& ("网页无法打开".equals(loadErrorText) ||"找不到网页".equals(loadErrorText)
				|| "about:blank".equals(loadErrorText) ||"404".equals(loadErrorText)
				|| loadErrorText.indexOf("error") > 0 || loadErrorText.indexOf("Error") > 0
				|| javascriptDataUri.equals(loadErrorText))){
			return true;
		}
		return false;
	}

	/**
	 * Puts initialUrl back in the field, disables navigation and done, and loads a local HTML page
	 * with the error image in place of the site. lastErrorText records the error so onPageFinished
	 * can tell this page from a new failure.
	 */
	private void showLoadError() {
		setSearchMode(false);
		lastErrorText = loadErrorText;
		searchEdit.setText(initialUrl);
		try{
			canNavigate = false;
			setDoneEnabled(false);
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.html_template_format_begin_to_textview))
					.append("<center><br><br><br><br><br><br><br><img src='file:///android_res/drawable/show_error.png' width=165; height=142;></img></center>")
					.append(getString(R.string.html_template_end));
			RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			webView.setLayoutParams(webParams);
			webView.loadDataWithBaseURL(null,sb.toString(), "text/html",  "utf-8", null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 21281) {
			setResult(resultCode, data);
			finish();
		} else if (resultCode == RESULT_OK && requestCode == 21280
				&& data != null) {
			if (data.hasExtra("url")) {
				String link = data.getStringExtra("url");
				currentUrl = link;
				shareUrl = currentUrl;
				initialUrl = currentUrl;
				if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
					currentUrl = "http://" + currentUrl;
					shareUrl = currentUrl;
					initialUrl = currentUrl;
				}
				handler.sendEmptyMessage(MSG_TAGS_READY);
			}
		}
	}

	/**
	 * Done is on only when asked for and navigation is allowed.
	 */
	private void setDoneEnabled(boolean enabled) {
		doneButton.setEnabled(enabled && canNavigate);
	}

	/**
	 * MSG_TAGS_READY refuses a URL containing a blocked entry with a dialog, else loads it.
	 * MSG_STORES_LOADED rebuilds the suggestion list from search results, MSG_STORES_FETCHED draws
	 * the tag cloud once laid out, and MSG_REQUEST_FAILED shows a toast.
	 */
	@Override
	protected void handleUiMessage(Message message) {
		switch (message.what) {
			case MSG_PAGE_PARSED:
				collectPageImages();
				break;
			case MSG_SEARCH_URL:
				break;
			case MSG_TAGS_READY:
				{
					boolean found = false;
					for (String keyword : blockedKeywords) {
						if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(currentUrl)
								&& currentUrl.contains(keyword)) {
							found = true;
							break;
						}
					}
					if (found) {
						new AlertDialog.Builder(StoreWebViewActivity.this,
								androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
								.setMessage("不支持此链接，请更换链接")
								.setPositiveButton(getString(R.string.confirm),
										(dialog, which) -> onDialogIgnored(dialog, which))
								.create()
								.show();
					} else {
						searchUrl(currentUrl);
					}
					break;
				}
			case MSG_STORES_LOADED:
				try {
					historyKeywords.clear();
					seenKeywordIds.clear();
					tagKeywords.clear();
					if (!TextUtils.isEmpty(currentUrl)) {
						// showTagCloud(true) does not copy allStores, and displayStores was just
						// cleared, so for actionFrom 1 and 3 it hides the tag layout while results
						// are listed.
						tagViewLayout.setVisibility(View.GONE);
						displayStores.clear();
						if (actionFrom == 1 || actionFrom == 3 ) {
							showTagCloud(true);
						}

						if (searchedStores.size() > 0) {
							tagKeywords.clear();
							for (AffiliateModel item : searchedStores) {
								SearchKeyword kw = new SearchKeyword();
								kw.setStr(item.getDomain());
								kw.setUrl(item.getUrl());
								kw.setId(item.getId());
								kw.setDomain(item.getDomain());
								tagKeywords.add(kw);
							}
						}
						// Keeps the first store for each id; for example results with ids a, b, a
						// list only a and b.
						for (SearchKeyword item : tagKeywords) {
							if (!seenKeywordIds.contains(item.getId())) {
								historyKeywords.add(item);
								seenKeywordIds.add(item.getId());
							}
						}
						if (searchKeyAdapter != null) {
							searchKeyAdapter.setLoadMoreEnabled(false);
							searchKeyAdapter.refresh();
						}
					} else {
						showHistory();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_STORES_FETCHED:
				if (actionFrom == 1 || actionFrom == 3) {
					tagViewLayout.setVisibility(View.VISIBLE);
					// The tag cloud is drawn only after the title row has a measured height, and
					// the listener removes itself so it runs once.
					tagViewTitle.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (tagViewTitle.getHeight() > 0) {
								showTagCloud(false);
								ActivityUtils.removeOnGlobalLayoutListener(tagViewTitle.getViewTreeObserver(), this);
							}
						}
					});
				}
				break;
			case MSG_REQUEST_FAILED:
				ToastUtils.show(AppPrefs.isChinaNewsEnabled(this) ? "数据出错" : "error");
				break;
			default:
				break;
		}
	}

	/**
	 * The button needs no action because the dialog closes itself when it is tapped.
	 */
	private static void onDialogIgnored(DialogInterface dialog, int which) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.goods_web_webview_layout);

		if (SystemBarsKt.hasStatusBar(this)) {
			// Extends the top bar by the status bar height and pads its content below it.
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.top_layout);
			layout.getLayoutParams().height = getStatusBarHeight()
					+ getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			layout.setPadding(0, getStatusBarHeight(), 0, 0);
			setTranslucentStatusBar(true);
		}

		currentUrl = getIntent().getStringExtra("url");
		pageTitle = getIntent().getStringExtra("title");
		if(currentUrl != null) {
			if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
				currentUrl = "http://" + currentUrl;
			}
		} else {
			currentUrl = "";
		}
		if(getIntent().hasExtra("isShowAllStore")) {
			isShowAllStore = getIntent().getBooleanExtra("isShowAllStore", false);
		}
		if(getIntent().hasExtra("imageloaderHostnames")){
			imageloaderHostnames = getIntent().getStringArrayListExtra("imageloaderHostnames");
		}
		if(getIntent().hasExtra("actionFrom")){
			actionFrom = getIntent().getIntExtra("actionFrom", 0);
		}
		if(getIntent().hasExtra("articleProduct")) {
			articleProduct = (GuideGoods)getIntent().getSerializableExtra("articleProduct");
		}
		if(getIntent().hasExtra("originalimages")) {
			originalImages = getIntent().getStringExtra("originalimages");
		}
		if (actionFrom == 0 || actionFrom == 2) {
			cacheFileName = FileStore.ARTICLE_CACHE_DIR + "dl_edie_article_goods_file";
		} else if (actionFrom == 1) {
			cacheFileName = FileStore.DISCLOSURE_CACHE_DIR + "dl_edie_disclousre_goods_file";
		} else if (actionFrom == 3) {
			cacheFileName = FileStore.DISCLOSURE_CACHE_DIR + "dl_edit_disclosure_goods_to_get_link_temp_file";
		}
		if(getIntent().hasExtra("choseImgUrls")) {
			choseImgUrls = (ArrayList<String>)getIntent().getSerializableExtra("choseImgUrls");
		}
		canNavigate = true;
		initialUrl = shareUrl = currentUrl;

		// Entries are split on commas and not trimmed; empty entries are skipped by the
		// MSG_TAGS_READY check.
		String blackListStr = AppPrefs.getDisclosureBlackList(this);
		if (!TextUtils.isEmpty(blackListStr)) {
			blockedKeywords.clear();
			String[] arr = blackListStr.split(",");
			blockedKeywords.addAll(Arrays.asList(arr));
		}

		initPage(0);
		if (actionFrom == 1 || actionFrom ==3) {
			fetchStores();
		}
	}

	private void fetchStores() {
		new DisclosureApi(this.getApplicationContext()).hotStores(this, "stores");
	}

	/**
	 * Acts only when the cover's visibility actually changes, so repeated calls leave the bar
	 * alone. Search mode shows the cover over the page, hides the bottom menu and back button and
	 * turns done into a white cancel; leaving it restores them and labels done by actionFrom.
	 * Sizes are dp times App.density, so 26 dp at density 3 is 78 px.
	 */
	private void setSearchMode(boolean mode) {
		isSearchMode = mode;
		try {
			if (mode) {
				if (webViewCover != null && webViewCover.getVisibility() != View.VISIBLE) {
					webViewCover.setVisibility(View.VISIBLE);
					if (bottomLayout.getVisibility() != View.GONE) {
						bottomLayout.setVisibility(View.GONE);
					}
					if (backButton.getVisibility() != View.GONE) {
						backButton.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							(int) (App.density * 26));
					params.addRule(RelativeLayout.RIGHT_OF, R.id.back_btn);
					params.addRule(RelativeLayout.LEFT_OF, R.id.store_done_layout);
					params.setMargins(
							(int) (App.density * 10), (int) (App.density * 10), (int) (App.density * 10),
							(int) (App.density * 10));
					searchInputLayout.setLayoutParams(params);
					doneButton.setBackgroundResource(R.drawable.bg_white);
					doneButton.setBackgroundColor(getResources().getColor(R.color.white));
					doneButton.setTextColor(getResources().getColor(R.color.dm_text_main));
					doneButton.setText(AppPrefs.isChinaNewsEnabled(this) ? "取消" : "Canncel");
					doneButton.setEnabled(true);
					doneButton.getPaint().setFakeBoldText(true);
				}
			} else {
				if (webViewCover != null && webViewCover.getVisibility() != View.GONE) {
					webViewCover.setVisibility(View.GONE);
					if (bottomLayout.getVisibility() != View.VISIBLE) {
						bottomLayout.setVisibility(View.VISIBLE);
					}
					if (backButton.getVisibility() != View.VISIBLE) {
						backButton.setVisibility(View.VISIBLE);
					}
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							(int) (App.density * 26));
					params.addRule(RelativeLayout.RIGHT_OF, R.id.back_btn);
					params.addRule(RelativeLayout.LEFT_OF, R.id.store_done_layout);
					params.setMargins(0, (int) (App.density * 10), (int) (App.density * 10),
							(int) (App.density * 10));
					searchInputLayout.setLayoutParams(params);
					doneButton.setBackgroundResource(
							R.drawable.bg_ad_tips_pink3_selector);
					doneButton.setTextColor(getResources().getColor(R.color.white));
					doneButton.setText(actionFrom == 1 || actionFrom == 3 ? "保存" : "添加");
					setDoneEnabled(true);
					doneButton.getPaint().setFakeBoldText(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleRequestMessage(Message message) {
		super.handleRequestMessage(message);
		handler.sendEmptyMessage(7);
	}

	@Override
	public void onDmItemClick(int position) {
		hideKeyboard();
		setSearchMode(false);
		SearchKeyword keyword;
		if (!TextUtils.isEmpty(currentUrl)) {
			if (historyKeywords.size() > position) {
				keyword = historyKeywords.get(position);
				if (keyword != null) {
					if (imageloaderHostnames != null) {
						imageloaderHostnames.clear();
					} else {
						imageloaderHostnames = new ArrayList<>();
					}
					imageloaderHostnames.add(keyword.getDomain());
				}
			} else {
				keyword = null;
			}
		} else if (historyList.size() >= position && position > 0) {
			// position 0 is the history title row
			keyword = historyList.get(position - 1);
			if (keyword != null) {
				if (imageloaderHostnames != null) {
					imageloaderHostnames.clear();
				} else {
					imageloaderHostnames = new ArrayList<>();
				}
				if (!TextUtils.isEmpty(keyword.getDomain())) {
					imageloaderHostnames.add(keyword.getDomain());
				} else {
					imageloaderHostnames.addAll(keyword.getImageloaderHostnames());
				}
			}
		} else {
			keyword = null;
		}
		if (keyword != null) {
			try {
				// History is reloaded from the file before the change and again after it, so the
				// in-memory list matches what was saved.
				loadHistory();
				addHistory(keyword, keyword.getId(), false);
				loadHistory();
				if (searchKeyAdapter != null) {
					searchKeyAdapter.setLoadMoreEnabled(false);
					searchKeyAdapter.refresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentUrl = keyword.getUrl();
			if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
				currentUrl = "http://" + currentUrl;
			}
			handler.sendEmptyMessage(MSG_TAGS_READY);
		}
	}

	/**
	 * An empty value clears all history and deletes the file; otherwise the entry whose id equals
	 * the value is removed and the rest saved.
	 */
	@Override
	public void onHistoryDelete(String url) {
		try {
			if (TextUtils.isEmpty(url)) {
				FileStore.deleteFile(cacheFileName);
				historyList.clear();
			} else {
				addHistory(null, url, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tag routes the result: "sp_info" is a SKU lookup; "stores" is the hot store list filling
	 * allStores; another store search response fills searchedStores. String.valueOf turns a null
	 * tag into "null", so searches sent with a null tag fall to the instanceof check. onRequestEnd
	 * runs for every case except the SKU lookup.
	 */
	@Override
	public void onResponse(Object data, Object ext) {
		if ("sp_info".equals(ext)) {
			onSkuInfoLoaded((SkuDataBean) data);
			return;
		}
		onRequestEnd();
		if ("stores".equals(String.valueOf(ext))) {
			BeanSearch.StoreSearchResponse rsp = (BeanSearch.StoreSearchResponse) data;
			if (rsp != null && rsp.getResponseData() != null) {
				allStores.clear();
				ArrayList<AffiliateModel> list = rsp.getResponseData().getStores();
				if (list != null) {
					allStores.addAll(list);
				}
				handler.sendEmptyMessage(MSG_STORES_FETCHED);
			} else {
				handler.sendEmptyMessage(MSG_REQUEST_FAILED);
			}
		} else if (data instanceof BeanSearch.StoreSearchResponse) {
			BeanSearch.StoreSearchResponse rsp = (BeanSearch.StoreSearchResponse) data;
			if (rsp.getResponseData() != null) {
				searchedStores.clear();
				ArrayList<AffiliateModel> list = rsp.getResponseData().getStores();
				if (list != null) {
					searchedStores.addAll(list);
				}
				handler.sendEmptyMessage(MSG_STORES_LOADED);
			} else {
				handler.sendEmptyMessage(MSG_REQUEST_FAILED);
			}
		}
	}

	/**
	 * A SKU lookup error takes the same fallback as an empty response.
	 */
	@Override
	public void onError(Object data, Object ext) {
		if ("sp_info".equals(ext)) {
			onSkuInfoLoaded(null);
			return;
		}
		super.onError(data, ext);
		handler.sendEmptyMessage(7);
	}

	/**
	 * Replaces historyList with the cache file's UTF-8 JSON array; a missing, empty or unparsable
	 * file leaves it empty, since it is cleared first.
	 */
	private void loadHistory() {
		byte[] bytes = FileStore.readBytes(cacheFileName);
		String jsonStr = null;
		historyList.clear();
		try {
			if (bytes != null) {
				jsonStr = new String(bytes, "utf-8");
			}
			if (!TextUtils.isEmpty(jsonStr)) {
				List<SearchKeyword> list = JSON.parseArray(jsonStr, SearchKeyword.class);
				if (list != null) {
					historyList.addAll(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty list deletes the file instead of writing an empty array.
	 */
	public void saveHistory() {
		if (historyList != null && historyList.size() > 0) {
		    String jsonStr = JSON.toJSONString(historyList);
		    if (!TextUtils.isEmpty(jsonStr)) {
		    	FileStore.writeBytes(cacheFileName, jsonStr.getBytes());
		    }
		} else {
			FileStore.deleteFile(cacheFileName);
		}
	}
	
	/**
	 * Moves an entry to the front, or with isDelete only removes it, then saves. For actionFrom 1
	 * and 3 a full list of 10 drops its last entry first, so adding a new id keeps 10. The scan
	 * has no break, so only the last entry with the id is removed; a null keywordId throws inside
	 * the try and nothing is saved.
	 */
	private void addHistory(SearchKeyword keyword, String keywordId, boolean isDelete) {
		try {
		    int size = historyList.size();
			if (!isDelete && (actionFrom == 1 || actionFrom == 3) && size >= 10) {
				historyList.remove(size - 1);
			}
			int find = -1;
			for (int i = 0; i < historyList.size(); i++) {
			    if (keywordId.equals(historyList.get(i).getId())) {
			        find = i;
			    }
			}
			if (find >= 0) {
				historyList.remove(find);
			}
			if (!isDelete) {
				historyList.add(0, keyword);
			}
		    saveHistory();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * For actionFrom 1 and 3 the tag cloud is also shown once laid out. With no saved history the
	 * suggestion list is left as it was; otherwise it becomes a title row followed by the history,
	 * which is why onDmItemClick subtracts one.
	 */
	private void showHistory() {
		try {
			if (actionFrom == 1 || actionFrom == 3) {
				tagViewLayout.setVisibility(View.VISIBLE);
				tagViewTitle.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (tagViewTitle.getHeight() > 0) {
							showTagCloud(false);
							ActivityUtils.removeOnGlobalLayoutListener(tagViewTitle.getViewTreeObserver(), this);
						}
					}
				});
			}
			loadHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (historyList == null || historyList.size() == 0) {
			return;
		}
		historyKeywords.clear();
        SearchKeyword title = new SearchKeyword();
        title.setStr(actionFrom != 1 && actionFrom != 3 ? "历史记录" : "最近搜索");
        title.setHistorylist(true);
        historyKeywords.add(title);
        historyKeywords.addAll(toHistoryList(historyList, true));
        if (searchKeyAdapter != null) {
            searchKeyAdapter.setLoadMoreEnabled(false);
            searchKeyAdapter.refresh();
        }
	}
	
	/**
	 * true keeps whatever displayStores holds, false first copies allStores into it; an empty
	 * result hides the layout. The more button appears when drawTags() returns true and not all
	 * stores were requested.
	 */
	public void showTagCloud(boolean defaultSearch) {
		if (!defaultSearch && allStores.size() > 0) {
			displayStores.clear();
			displayStores.addAll(allStores);
		}
		if (displayStores == null || displayStores.size() <= 0) {
			tagViewLayout.setVisibility(View.GONE);
			return;
		}
		tagViewLayout.setVisibility(View.VISIBLE);
		try {
			List<TagItem> list = new ArrayList< TagItem >();
			for (AffiliateModel affiliate : displayStores) {
				list.add(new TagItem(affiliate.getId(), affiliate.getName(), affiliate.getUrl()));
			}
			tagCloudView.setTags(list);
			if (tagCloudView.drawTags() && !isShowAllStore) {
				moreTagButton.setVisibility(View.VISIBLE);
			} else {
				moreTagButton.setVisibility(View.GONE);
			}
			tagCloudView.setOnTagSelectListener((TagCloudLinkView tagCloudLinkView, TagItem stag, int position) -> onTagSelected(tagCloudLinkView, stag, position));
			RelativeLayout.LayoutParams rvp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rvp.addRule(RelativeLayout.BELOW, R.id.store_tagview_title);
			tagCloudView.setLayoutParams(rvp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the tag text as both host name and domain and its id as the history id, then loads the
	 * tag URL as given, without adding a scheme.
	 */
	private void onTagSelected(TagCloudLinkView tagCloudLinkView, TagItem stag, int position) {
		if (imageloaderHostnames != null) {
			imageloaderHostnames.clear();
		} else {
			imageloaderHostnames = new ArrayList<>();
		}
		imageloaderHostnames.add(stag.getText());
		try {
			loadHistory();
			SearchKeyword keyword = new SearchKeyword();
			keyword.setStr(stag.getText());
			keyword.setUrl(stag.getUrl());
			keyword.setId(String.valueOf(stag.getId()));
			keyword.setDomain(stag.getText());
			addHistory(keyword, String.valueOf(stag.getId()), false);
			loadHistory();
			if (searchKeyAdapter != null) {
				searchKeyAdapter.setLoadMoreEnabled(false);
				searchKeyAdapter.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentUrl = stag.getUrl();
		handler.sendEmptyMessage(MSG_TAGS_READY);
	}

	/**
	 * Skipped while a request is running. Searches stores for currentUrl, passing 10 and a null
	 * tag so the answer reaches the searchedStores branch of onResponse; the boolean is true
	 * except for actionFrom 1 and 3.
	 */
	@Override
	protected void requestData(int errorCode) {
		if (isRequesting()) {
			return;
		}
		onRequestStart();
		SearchApi api = new SearchApi();
		api.getStoreList(currentUrl, actionFrom != 1 && actionFrom != 3, 10, this,null);
	}
	
	/**
	 * Clears the error text so coming back to the screen starts without an old error state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadErrorText = "";
	}

	/**
	 * Hides and destroys the WebView and disposes the SKU API if it was created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.setVisibility(View.GONE);
		webView.removeAllViews();
		webView.destroy();
		ActivityStack.getInstance().removeActivity(this);
		if (skuApi != null) {
			skuApi.dispose();
		}
	}

	/**
	 * Turns on DOM storage, content and file access and the wide viewport, syncs cookies, then
	 * loads currentUrl and hides the keyboard; any failure is only printed.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initWebSettings() {
		try {
			WebSettings ws = webView.getSettings();
			
			 try {
				 	ws.setDomStorageEnabled(true);
					ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
				    ws.setAllowFileAccess(true);
				    ws.setPluginState(WebSettings.PluginState.ON);
				    ws.setAllowContentAccess(true);
				    ws.setAllowFileAccess(true);
					ws.setAllowFileAccessFromFileURLs(false);
					ws.setAllowUniversalAccessFromFileURLs(false);
				    ws.setJavaScriptCanOpenWindowsAutomatically(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			ws.setUseWideViewPort(true);
			// 页面自适应手机屏幕
			ws.setLoadWithOverviewMode(true);

			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().sync();

			webView.loadUrl(currentUrl);
			hideKeyboard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system chooser for plain text, with pageTitle as subject and shareUrl followed by
	 * a fixed promotional text as body.
	 */
	private void shareByText() {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, pageTitle);
		email.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl + " \n\n\n示例导购shopapp.example: 即时整合英国折扣促销优惠、英国购物攻略、海淘信息的中文社交导购网站。24小时滚动更新各类美妆、时尚、电子、家居等购物折扣。");
		startActivity(Intent.createChooser(email, "折扣分享"));
	}

	/**
	 * Returns without sharing when the QQ app check fails; the share is started on the UI thread
	 * and its result goes to QqShareListener.
	 */
	private void shareToQq() {
		if (!AppInstallChecker.checkQq(this)) {
			return;
		}
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", getPageTitle());
		bundle.putString("summary", getPageTitle() + " (Android客户端下载地址:http://t.cn/YOUR_SHORT_LINK )");
		bundle.putString("targetUrl", currentUrl);
		final ShareApi api = ShareApi.create("YOUR_QQ_APP_ID", this);
		runOnUiThread(() -> shareViaQq(api, bundle));
	}

	private void shareViaQq(ShareApi api, Bundle bundle) {
		api.shareToQq(this, bundle, new QqShareListener(this));
	}

	private void shareToSocial() {
		WeiboShare.send(StoreWebViewActivity.this, getPageTitle() + "。详情请看:" + currentUrl + " (来自 @示例导购  Android客户端下载地址:https://app.adjust.com/YOUR_TRACKER_TOKEN )");
	}

	/**
	 * Both go through the permission check and the WeChat web-page share, differing only in the
	 * flag passed last.
	 */
	private void shareStore() {
		runWithStoragePermission(false);
	}

	private void favoriteStore() {
		runWithStoragePermission(true);
	}

	/**
	 * Positions 0 to 6: copy link, open externally, text share, WeChat share, WeChat share with
	 * flag true, Weibo, QQ.
	 */
	@Override
	public void onShareItemClick(int position) {
		switch (position) {
			case 0:
				ClipboardUtils.copy(this, shareUrl, "已经复制到粘贴板");
				break;
			case 1:
				DeepLinkRouter.openExternalUrl(shareUrl, this);
				break;
			case 2:
				shareByText();
				break;
			case 3:
				shareStore();
				break;
			case 4:
				favoriteStore();
				break;
			case 5:
				shareToSocial();
				break;
			case 6:
				shareToQq();
				break;
			default:
				break;
		}

	}

	/**
	 * Does nothing when the permissions are not granted; otherwise the share is built on a
	 * background executor.
	 */
	private void runWithStoragePermission(boolean andActionDone) {
		boolean granted = AppInstallChecker.checkPermissions(this, AppInstallChecker.PERMISSIONS);
		if (!granted) return;
		AppExecutors.execute(() -> shareStoreInBackground(andActionDone));
	}

	private void shareStoreInBackground(boolean andActionDone) {
		WechatShareHelper.getInstance(this).shareWebPage(currentUrl, getPageTitle(),null, andActionDone);
	}

	/**
	 * Back also stops at the site root (isHomePage); all three navigation items do nothing while
	 * canNavigate is false, and position 3 opens the share popup over the top bar.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
			case 0:
				if(canNavigate && webView.canGoBack() && !isHomePage()) {
					webView.goBack();
				}
				break;
			case 1:
				if(canNavigate && webView.canGoForward()) {
					webView.goForward();
				}
				break;
			case 2:
				if(canNavigate) {
					webView.reload();
				}
				break;
			case 3:
				menuAdapterHelper.show(topLayout);
				break;

			default:
				break;
		}
	}
	
	/**
	 * The back key is always consumed: it walks web history when allowed, otherwise closes the
	 * screen.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack() && canNavigate && !isHomePage()) {
				webView.goBack();
			} else {
				finish();
			}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * JavaScript bridge registered as "imagelist"; the context argument is not kept.
	 */
	public class ImageListBridge {

		public ImageListBridge(Context context) {
		}

		private static void triggerScreenshot(StoreWebViewActivity activity) {
			activity.captureScreenshotAndOpenEditor();
		}

		/**
		 * Ignores calls unless a collection is pending, then disarms it. Duplicates are removed
		 * through a HashSet, which drops the page order, and at most 40 URLs are kept; an empty
		 * array leaves pageImageUrls as cleared by collectPageImages. The screenshot step is
		 * posted to the handler.
		 */
		@JavascriptInterface
		@SuppressWarnings("unused")
		public void getImages(String[] imageArray) {
			if (!awaitingPageImages) {
				return;
			}
			awaitingPageImages = false;
			try {
				List<String> tmpImgUrls = Arrays.asList(imageArray);
				HashSet<String> set = new HashSet<>(tmpImgUrls);
				tmpImgUrls = new ArrayList<>(set);
				if (tmpImgUrls.size() > 0) {
					pageImageUrls.clear();
					if (tmpImgUrls.size() > 40) {
						pageImageUrls.addAll(tmpImgUrls.subList(0, 40));
					} else {
						pageImageUrls.addAll(tmpImgUrls);
					}
				}
				dismissProgressDialog();
				handler.post(() -> triggerScreenshot(StoreWebViewActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves a JPEG of the WebView under the public Pictures folder; a failure leaves the path null
	 * and the editor starts without it. The result goes to EditGoodActivity when no page images
	 * were found for actionFrom 0 or 2, otherwise to ChoseGoodsImg1, both with request 21281.
	 */
	private void captureScreenshotAndOpenEditor() {
		String bitmapPath;
		try {
			Bitmap bitmap = BaseCapture.captureView(webView, Bitmap.Config.ARGB_8888);
			//保存Bitmap
			String filename = "disclosure_screen_capture_cache_" + System.currentTimeMillis() + ".jpg";
			String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "shopapp";
			FileStore.ensureDirectory(new File(dirPath));

			bitmapPath = ImageSaver.saveBitmap(this, bitmap, filename, dirPath);
		} catch (Exception e) {
			e.printStackTrace();
			bitmapPath = null;
		}

        try {
            // If the incoming product had temporary images for another URL, both those and the
            // newly collected page images are cleared, so this page is passed on with no images.
            if(articleProduct != null && !TextUtils.isEmpty(articleProduct.getUrl())
                    && !(webView.getUrl().equals(articleProduct.getUrl()))
					&& articleProduct.getTempImgUrls().size() > 0) {
				articleProduct.getTempImgUrls().clear();
				pageImageUrls.clear();
			}
			if(articleProduct == null) {
				articleProduct = new GuideGoods();
			}
			// lastUrl is compared before url is overwritten with the current page.
			articleProduct.setSameUrl(articleProduct.getLastUrl().equals(webView.getUrl()));
			articleProduct.setUrl(webView.getUrl());
			articleProduct.setTitle(pageTitle);
			articleProduct.setImageUrlList(imageUrlList);
			articleProduct.setTempImgUrls(pageImageUrls);
			stripAmazonPrefix(articleProduct);
			Uri myUri = Uri.parse(webView.getUrl());
			String host = myUri.getHost();
			articleProduct.setStore(host);

			Intent intent = new Intent();
			intent.putExtra("articleProduct", articleProduct);
			Intent callIntent = getIntent();
			if (callIntent.hasExtra("spIds")) {
				intent.putExtra("spIds", callIntent.getStringArrayListExtra("spIds"));
			}
			intent.putExtra("actionFrom", actionFrom);
			intent.putExtra("imageloaderHostnames", imageloaderHostnames);
			intent.putExtra("choseImgUrls", choseImgUrls);
			if(!TextUtils.isEmpty(originalImages)) {
				intent.putExtra("originalimages", originalImages);
			}
			if(!TextUtils.isEmpty(bitmapPath)) {
				intent.putExtra("key.screen.shoot.capture.cache", bitmapPath);
			}
			if(pageImageUrls.size() == 0 && (actionFrom == 0 || actionFrom == 2)) {
				intent.setClass(this, EditGoodActivity.class);
				startActivityForResult(intent, 21281);
			} else {
				intent.setClass(this, ChoseGoodsImg1.class);
				startActivityForResult(intent, 21281);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Compares the field with lastSearchText ignoring one trailing slash, so ".../a/" and ".../a"
	 * count as equal and only a real difference starts a store search. Nothing happens while
	 * lastSearchText is empty, that is before the first searchUrl.
	 */
	private void onSearchTextChanged() {
		try {
			String newValue = searchEdit.getText().toString();
			String oldValue = lastSearchText;
			if (!TextUtils.isEmpty(oldValue) && oldValue.endsWith("/")) {
				oldValue = oldValue.substring(0, oldValue.length() - 1);
			}
			if (!TextUtils.isEmpty(newValue) && newValue.endsWith("/")) {
				newValue = newValue.substring(0, newValue.length() - 1);
			}
            if (!TextUtils.isEmpty(oldValue) && !oldValue.equals(newValue)) {
                currentUrl = searchEdit.getText().toString();
                requestData(0);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
