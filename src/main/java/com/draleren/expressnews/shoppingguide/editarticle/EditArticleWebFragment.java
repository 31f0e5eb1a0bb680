/*
 * Edits an article in a WebView page built from a string, moving data both ways through
 * JavaScript. setArticle stores the draft and pushes its title and HTML into the page, but only
 * once onPageFinished has set pageReady. onPageFinished pushes it as well, so the draft and the
 * page may arrive in either order. fetchArticle runs getArticle() in the page and builds a result
 * from article.clone(), turning local image addresses back into uploaded ones through imageUrlMap.
 * The page calls the articleEditor bridge on each input, which sets hasEdit on the web view's
 * thread.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvonor.android.databinding.EditArticleLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.renvatec.model.guide.PostDraft;

import java.util.HashMap;

import app.guide.flags.FlagPair;
import app.guide.flags.ResetEditorEvent;
import bus.EventBus;

/**
 * The new (version 2) article editor: title and rich body are edited in a web page. The page
 * answers its content on request; each answer is a fresh copy of the article with title, content
 * (HTML), text and image counts and the edit flag filled in. Every edit posts FlagPair(false, true)
 * so the screen offers "next".
 */
public class EditArticleWebFragment extends BaseSimpleFragment {

    /**
     * The article passed may be null only when fetchArticleSilently runs with silent set.
     */
    public interface ArticleCallback {
        void onArticle(PostDraft article);
    }

    /**
     * textCount is innerText with all whitespace removed, so "a b\nc" counts 3, and imageCount is
     * the number of img elements. The script calls articleEditor.onEdit, the name the bridge is
     * registered under in onViewCreated, so the two names must change together.
     */
    private static final String EDITOR_PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>body{margin:15px;font-size:16px;color:#333}#title{width:100%;border:0;font-size:20px;font-weight:bold;outline:none}"
            + "#content{min-height:300px;outline:none;margin-top:15px}img{max-width:100%}</style></head><body>"
            + "<input id=\"title\" placeholder=\"请输入标题\" maxlength=\"100\"><div id=\"content\" contenteditable=\"true\"></div>"
            + "<script>"
            + "var t=document.getElementById('title'),c=document.getElementById('content');"
            + "function edited(){articleEditor.onEdit();}"
            + "t.addEventListener('input',edited);c.addEventListener('input',edited);"
            + "function setArticle(title,content){t.value=title||'';c.innerHTML=content||'';}"
            + "function getArticle(){return {title:t.value,content:c.innerHTML,"
            + "textCount:c.innerText.replace(/\\s/g,'').length,imageCount:c.getElementsByTagName('img').length};}"
            + "</script></body></html>";

    private EditArticleLayoutBinding binding;
    private PostDraft article;
    private HashMap<String, String> imageUrlMap;
    private String rejectReason;
    /**
     * Set only in onPageFinished and cleared in onDestroyView. bindContent and
     * fetchArticleSilently both check it before touching the page.
     */
    private boolean pageReady;
    /**
     * Nothing here sets it back to false, so once a draft is marked edited or the user types, it
     * stays true for this fragment.
     */
    private boolean hasEdit;

    /**
     * All three values go into the arguments, but onCreate reads back only reject_reason.
     */
    public static EditArticleWebFragment newInstance(int articleFrom, String rejectReason, String articleId) {
        EditArticleWebFragment fragment = new EditArticleWebFragment();
        Bundle args = new Bundle();
        args.putInt("articleFrom", articleFrom);
        args.putString("articleId", articleId);
        args.putString("reject_reason", rejectReason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rejectReason = getArguments().getString("reject_reason");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = EditArticleLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRejectReason();
        binding.closeBlockReason.setOnClickListener(v -> binding.blockReasonLayout.setVisibility(View.GONE));
        // The loading bar stays until onPageFinished hides it.
        binding.customLoadingBar.showLoading();
        WebView webView = binding.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadDataWithBaseURL because a JavaScript interface only
        // appears in pages loaded after it is added.
        webView.addJavascriptInterface(new EditorBridge(), "articleEditor");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                binding.customLoadingBar.hide();
                // This covers setArticle having been called before the page finished loading.
                bindContent();
                EventBus.getInstance().post(new ResetEditorEvent());
            }
        });
        webView.loadDataWithBaseURL(null, EDITOR_PAGE, "text/html", "utf-8", null);
    }

    private void showRejectReason() {
        boolean show = !TextUtils.isEmpty(rejectReason);
        binding.blockReasonLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.blockReason.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.blockReason.setText(rejectReason);
    }

    public void setArticle(PostDraft article) {
        this.article = article;
        // getHasEdit gives a Boolean, and Boolean.TRUE.equals treats null as false. A draft
        // without the flag never clears an earlier true.
        if (article != null && Boolean.TRUE.equals(article.getHasEdit())) {
            hasEdit = true;
        }
        bindContent();
    }

    public void setImageUrlMap(HashMap<String, String> imageUrlMap) {
        this.imageUrlMap = imageUrlMap;
    }

    /** Nothing was typed since the page opened, so a new article may be left without asking. */
    public boolean canDiscard() {
        return !hasEdit;
    }

    private void bindContent() {
        // Before the page is ready this returns quietly, and onPageFinished pushes the stored
        // draft later.
        if (!pageReady || binding == null || article == null) {
            return;
        }
        // JSON.toJSONString makes each value a quoted, escaped JavaScript literal, so quotes or
        // line breaks in the title cannot break the call. A null value becomes null, which the
        // page's setArticle turns into ''.
        binding.webView.evaluateJavascript("setArticle(" + JSON.toJSONString(article.title) + ","
                + JSON.toJSONString(article.getContent()) + ")", null);
    }

    public void fetchArticle(ArticleCallback callback) {
        fetchArticleSilently(callback, false);
    }

    /**
     * An unreadable answer gives the article as last set, or null when silent (a background sync,
     * which then keeps what it has).
     */
    public void fetchArticleSilently(ArticleCallback callback, boolean silent) {
        // When the page, view or draft is missing, the callback is called at once with the stored
        // draft, or with null when silent.
        if (!pageReady || binding == null || article == null) {
            callback.onArticle(silent ? null : article);
            return;
        }
        // evaluateJavascript gives the JSON-encoded result to its callback on the UI thread, so
        // the caller's callback runs later and on that thread.
        binding.webView.evaluateJavascript("getArticle()", value -> callback.onArticle(readArticle(value, silent)));
    }

    private PostDraft readArticle(String value, boolean silent) {
        JSONObject content;
        try {
            // A result that fastjson cannot parse, or that parses to null, falls back the same way
            // as a page that is not ready.
            content = JSON.parseObject(value);
        } catch (Exception e) {
            content = null;
        }
        if (content == null) {
            return silent ? null : article;
        }
        // The page's fields are written onto article.clone(), so the field holding the draft still
        // points at the draft as last set.
        PostDraft copy = article.clone();
        copy.title = content.getString("title");
        copy.setContent(localToUploaded(content.getString("content")));
        // getIntValue gives 0 when the key is missing.
        copy.setContentTextCount(content.getIntValue("textCount"));
        copy.setImageCount(content.getIntValue("imageCount"));
        // The fragment's flag is used, so typing since setArticle shows up even when the stored
        // draft said false.
        copy.setHasEdit(hasEdit);
        return copy;
    }

    /** Images shown from their local file go back to the article under their uploaded url. */
    private String localToUploaded(String html) {
        if (html == null || imageUrlMap == null) {
            return html;
        }
        for (java.util.Map.Entry<String, String> entry : imageUrlMap.entrySet()) {
            // Keys are uploaded addresses and values are local ones, so the entry ("up1",
            // "local1") turns every "local1" in the HTML into "up1".
            html = html.replace(entry.getValue(), entry.getKey());
        }
        return html;
    }

    private class EditorBridge {
        @JavascriptInterface
        public void onEdit() {
            // JavascriptInterface methods run on a WebView background thread. The binding is read
            // into a local once because onDestroyView may null the field in the meantime, and the
            // work is posted to the web view's thread.
            EditArticleLayoutBinding current = binding;
            if (current != null) {
                current.webView.post(() -> {
                    hasEdit = true;
                    EventBus.getInstance().post(new FlagPair(false, true));
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // pageReady is cleared with the view, so later setArticle or fetch calls hand back the
        // stored draft instead of touching the destroyed page.
        binding.webView.destroy();
        binding = null;
        pageReady = false;
        super.onDestroyView();
    }
}
