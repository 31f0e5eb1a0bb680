/*
 * Reads the public test's id from the "id" int extra. It then starts two separate UgcKtDataManager
 * requests: one for the head, shown by showInfo, and one for the first page of reports. Reports
 * build up in the reports list, which the inner ReportAdapter reads directly. page, hasMore and
 * loading make up the paging state shared by loadReports and the scroll listener.
 */
package com.draleren.expressnews.pribenex.publictest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager;
import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import callback.RequestCallback;
import image.ImageLoader;
import paging.PagedResult2;
import uk.co.com.belvonor.android.R;

/**
 * A public test (publicTest/report?id=): its head (title, picture, text) and the reports written
 * for it, newest first, 20 a page; scrolling to the end loads the next page.
 */
public class PublicTestDetailActivity extends SlideBackAppCompatActivity {

    private final UgcKtDataManager dataManager = new UgcKtDataManager();
    /**
     * Shared with ReportAdapter, which binds rows straight from it. It only grows, with pages
     * appended in the order they arrive.
     */
    private final ArrayList<GuidePost> reports = new ArrayList<>();
    private final ReportAdapter adapter = new ReportAdapter();
    /**
     * Reads as 0 when the extra is missing, and both requests are still made with that value.
     */
    private int publicTestId;
    /**
     * The next page to ask for, counted from 1. It advances only in onSuccess.
     */
    private int page = 1;
    /**
     * Stays false until the first page answers, so the scroll listener cannot ask for page 2
     * before page 1 has arrived.
     */
    private boolean hasMore;
    /**
     * Set before each page request and cleared in onComplete. While it is set, the scroll listener
     * starts no further request.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_test_detail);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        publicTestId = getIntent().getIntExtra("id", 0);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) returns false once the list is at its bottom. For
                // example, after page 1 returns 20 reports and says more exist, reaching the end
                // asks for page 2.
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    loadReports();
                }
            }
        });

        dataManager.getPublicTestDetail(publicTestId)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<PublicTestConvergeInfo>() {
                    @Override
                    public void onSuccess(PublicTestConvergeInfo data) {
                        showInfo(data);
                    }
                }));
        // The first page is requested without waiting for the head, and the two answers may arrive
        // in either order.
        loadReports();
    }

    private void showInfo(PublicTestConvergeInfo info) {
        if (info == null) {
            return;
        }
        ((TextView) findViewById(R.id.title_text)).setText(info.getTitle());
        ((TextView) findViewById(R.id.description_text)).setText(info.getDescription());
        ImageLoader.display(this, R.drawable.deal_placeholder, findViewById(R.id.cover_image), info.getImage());
    }

    private void loadReports() {
        loading = true;
        dataManager.getPublicTestContents(publicTestId, null, "new", page, 20)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<PagedResult2<GuidePost>>() {
                    @Override
                    public void onSuccess(PagedResult2<GuidePost> data) {
                        // When data is null, nothing is added and hasMore becomes false. When only
                        // the item list is null, hasMore still follows isMorePage. In both cases
                        // page still advances.
                        List<GuidePost> items = data != null ? data.getItems() : null;
                        if (items != null) {
                            reports.addAll(items);
                        }
                        hasMore = data != null && data.isMorePage();
                        page++;
                        // Redraws every row, because the range that was just appended is not
                        // tracked.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                }));
    }

    private class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView author;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.report_title);
                author = view.findViewById(R.id.report_author);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_test_report, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            GuidePost report = reports.get(position);
            holder.title.setText(report.getTitle());
            // A report with no author shows an empty author line.
            holder.author.setText(report.getAuthor() != null ? report.getAuthor().getName() : "");
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openPribeNexDetail(v.getContext(), report, null, null));
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }
    }
}
