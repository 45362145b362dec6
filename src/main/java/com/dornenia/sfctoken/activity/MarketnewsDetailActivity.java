/*
 * Shows one news article: the "id" intent extra is fetched from the news-detail endpoint, and the
 * article HTML is rewritten with Jsoup so that images fit the screen width before it is loaded
 * into the web view. A missing id, a non-success message or a network failure shows a toast and
 * closes the activity. Zoom gestures are enabled while the on-screen zoom buttons stay hidden.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketnewsDetailActivity extends MyBaseActivity {
    @Bind(R.id.ac_market_news_detail)
    WebView acMarketNewsDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mnewsdetail;
    }

    @Override
    public void handleContentView(View root) {
        super.handleContentView(root);

        ButterKnife.bind(this);


        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.textColorWhite, 50, 13, 13));
        setLeftTitle(getResources().getString(R.string.行情资讯), R.color.textColorBlack, 17);
        setLeftIcon(R.drawable.back);

        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onMiddleClick() {

            }
        });

        // An empty or absent id shows a toast and closes the screen before any request is made.
        if (getIntent() != null) {
            String newsId = getIntent().getStringExtra("id");
            if (StringUtils.isNotEmpty(newsId)) {
                loadNews(newsId);
            } else {
                ToastUtil.showQuick("资讯详情获取失败");
                finish();
            }
        }


        // loadNews only enqueues the request, so these settings are applied before the response's
        // HTML reaches the web view.
        acMarketNewsDetail.getSettings().setBuiltInZoomControls(true);//显示放大缩小
        acMarketNewsDetail.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮

        acMarketNewsDetail.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }


    private void loadNews(String id) {

        Call<BaseResBean<NewsBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).getNewsDetail(id);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<NewsBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<NewsBean>> call, Response<BaseResBean<NewsBean>> response) {
                // The HUD is dismissed before the destroyed check, so it is hidden even if the
                // activity is already gone.
                BaseResBean<NewsBean> baseResBean = response.body();
                String msg = ApiClient.resolveMessage(baseResBean);

                dismissProgressHud();

                if (destroyed) {
                    return;
                }

                if (!response.isSuccessful()) return;
                if (response.body() == null) {
                    return;
                }

                // A non-success message closes the screen rather than leaving an empty page
                // behind.
                if (!"请求成功".equals(msg)) {
                    ToastUtil.showQuick(msg);
                    finish();

                    return;
                }
                NewsBean newsBean = baseResBean.getOut_data();
                // With a null base URL the formatted HTML is loaded as data, declared as text/html
                // in UTF-8.
                acMarketNewsDetail.loadDataWithBaseURL(null, formatHtml(newsBean.getContent()), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(Call<BaseResBean<NewsBean>> call, Throwable t) {
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                ToastUtil.showQuick("资讯详情获取失败");
                finish();

            }
        });
    }

    /**
     * 设置html页面图片显示比例
     */
    private String formatHtml(String content) {
        // Every img tag gets width="100%" and height="auto", so an image 1200 pixels wide is
        // scaled down to the web view's width and keeps its aspect ratio. Jsoup wraps a fragment
        // in html, head and body elements, and doc.toString returns that full document.
        Document doc = Jsoup.parse(content);
        //防止图片过大导致页面出现横向滚动条的问题
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        String html = doc.toString();
        return html;
    }
}
